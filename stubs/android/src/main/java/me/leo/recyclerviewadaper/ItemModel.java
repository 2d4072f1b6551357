// Stands in for me.leo.recyclerviewadaper.ItemModel (the maker's RendererRecyclerViewAdapter fork): a list item model.
package me.leo.recyclerviewadaper;

public interface ItemModel {
}
