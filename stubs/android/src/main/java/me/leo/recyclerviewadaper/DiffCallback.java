// Stands in for me.leo.recyclerviewadaper.DiffCallback (the maker's RendererRecyclerViewAdapter fork):
// areItemsTheSame/areContentsTheSame, used by RendererRecyclerViewAdapter.setItems through DiffUtil.
package me.leo.recyclerviewadaper;

import androidx.recyclerview.widget.DiffUtil;

public abstract class DiffCallback<T> extends DiffUtil.ItemCallback<T> {
}
