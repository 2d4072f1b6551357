// Stands in for me.leo.recyclerviewadaper.ItemViewClickListener (the maker's RendererRecyclerViewAdapter fork).
package me.leo.recyclerviewadaper;

import android.view.View;

public interface ItemViewClickListener<T> {
    void onViewClicked(View view, T item, int position);
}
