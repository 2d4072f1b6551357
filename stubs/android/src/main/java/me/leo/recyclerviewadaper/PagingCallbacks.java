// Stands in for me.leo.recyclerviewadaper.PagingCallbacks (the maker's RendererRecyclerViewAdapter fork):
// RendererRecyclerViewAdapter calls onLoadMore() when its load-more row is bound, unless isLoading() or hasLoadedAllItems().
package me.leo.recyclerviewadaper;

public interface PagingCallbacks {
    void onLoadMore();

    boolean isLoading();

    boolean hasLoadedAllItems();
}
