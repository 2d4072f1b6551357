/*
 * List row that shows the empty-state widget. It finds the EmptyView in the item layout, shows it
 * with the given hint and hint id, and exposes the widget's text view so callers can change it
 * later.
 */
package com.pt.leo.ui.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pt.leo.R;
import com.pt.leo.ui.itemview.LifecycleViewHolder;
import com.pt.leo.ui.widget.EmptyView;

public class EmptyViewHolder extends LifecycleViewHolder {

    public TextView emptyTextView;

    public EmptyViewHolder(@NonNull View itemView,String hint,int hintId) {
        super(itemView);
        EmptyView emptyView = itemView.findViewById(R.id.empty_view);
        emptyTextView = emptyView.findViewById(R.id.empty_view_text);
        // LoadingViewHolder calls the one-argument show(true); this holder passes false together
        // with the hint.
        emptyView.show(false,hint,hintId);
    }
}
