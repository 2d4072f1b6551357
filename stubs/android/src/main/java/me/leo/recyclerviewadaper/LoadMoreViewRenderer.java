// Stands in for me.leo.recyclerviewadaper.LoadMoreViewRenderer (the maker's RendererRecyclerViewAdapter fork):
// renders the adapter's load-more model as a progress row (the adapter runs the PagingCallbacks when it binds it).
package me.leo.recyclerviewadaper;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class LoadMoreViewRenderer<M extends ItemModel> extends ViewRenderer<M, ViewHolder> {

    public LoadMoreViewRenderer(@NonNull Class<M> type) {
        super(type);
    }

    @Override
    public void bindView(@NonNull M model, @NonNull ViewHolder holder) {
    }

    @NonNull
    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        FrameLayout row = new FrameLayout(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = (int) (8 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(0, padding, 0, padding);
        row.addView(new ProgressBar(parent.getContext()), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return new ViewHolder(row);
    }
}
