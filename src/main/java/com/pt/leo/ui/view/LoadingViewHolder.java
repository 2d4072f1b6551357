/*
 * List row that finds the EmptyView in its item layout and calls show(true) on it once, at
 * construction, with no hint text.
 */
package com.pt.leo.ui.view;

import android.view.View;

import androidx.annotation.NonNull;

import com.pt.leo.R;
import com.pt.leo.ui.itemview.LifecycleViewHolder;
import com.pt.leo.ui.widget.EmptyView;

public class LoadingViewHolder extends LifecycleViewHolder {

    public LoadingViewHolder(@NonNull View itemView) {
        super(itemView);
        // itemView must contain R.id.empty_view; otherwise findViewById returns null and the next
        // line throws a NullPointerException.
        EmptyView emptyView = itemView.findViewById(R.id.empty_view);
        emptyView.show(true);
    }
}
