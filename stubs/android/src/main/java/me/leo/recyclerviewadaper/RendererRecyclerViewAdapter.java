// Stands in for me.leo.recyclerviewadaper.RendererRecyclerViewAdapter (the maker's fork of RendererRecyclerViewAdapter
// with paging): one ViewRenderer per model class; setItems diffs through the DiffCallback; an optional load-more model
// is shown as the last row, and binding that row calls PagingCallbacks.onLoadMore (unless loading or all loaded).
package me.leo.recyclerviewadaper;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class RendererRecyclerViewAdapter<M extends ItemModel, VH extends ViewHolder> extends RecyclerView.Adapter<VH> {
    private final List<ViewRenderer> mRenderers = new ArrayList<>();
    private List<M> mItems = new ArrayList<>();
    private DiffCallback<M> mDiffCallback;
    private M mLoadMoreModel;
    private boolean mShowLoadMore;
    private PagingCallbacks mPagingCallbacks;

    public void setDiffCallback(DiffCallback<M> diffCallback) {
        mDiffCallback = diffCallback;
    }

    public void registerRenderer(ViewRenderer renderer) {
        mRenderers.add(renderer);
    }

    public void setItems(List<M> items) {
        List<M> newItems = new ArrayList<>(items);
        if (mShowLoadMore && mLoadMoreModel != null) {
            newItems.add(mLoadMoreModel);
        }
        List<M> oldItems = mItems;
        mItems = newItems;
        if (mDiffCallback == null) {
            notifyDataSetChanged();
            return;
        }
        DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldItems.size();
            }

            @Override
            public int getNewListSize() {
                return newItems.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                return mDiffCallback.areItemsTheSame(oldItems.get(oldPosition), newItems.get(newPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                return mDiffCallback.areContentsTheSame(oldItems.get(oldPosition), newItems.get(newPosition));
            }
        }).dispatchUpdatesTo(this);
    }

    public void setLoadMoreModel(M loadMoreModel) {
        mLoadMoreModel = loadMoreModel;
    }

    public void showLoadMore() {
        if (!mShowLoadMore && mLoadMoreModel != null) {
            mShowLoadMore = true;
            mItems.add(mLoadMoreModel);
            notifyItemInserted(mItems.size() - 1);
        }
    }

    public void hideLoadMore() {
        if (mShowLoadMore && mLoadMoreModel != null) {
            mShowLoadMore = false;
            int position = mItems.size() - 1;
            mItems.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void setPagingCallbacks(PagingCallbacks pagingCallbacks) {
        mPagingCallbacks = pagingCallbacks;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        Class type = mItems.get(position).getClass();
        for (int i = 0; i < mRenderers.size(); i++) {
            if (mRenderers.get(i).mType == type) {
                return i;
            }
        }
        throw new IllegalStateException("No ViewRenderer registered for " + type.getName());
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewRenderer renderer = mRenderers.get(viewType);
        if (renderer.mContext == null) {
            renderer.mContext = parent.getContext();
        }
        return (VH) renderer.createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        M item = mItems.get(position);
        mRenderers.get(holder.getItemViewType()).bindView(item, holder);
        if (item == mLoadMoreModel) {
            // posted: the load may update the list, which RecyclerView refuses during a layout pass
            holder.itemView.post(this::loadMoreIfNeeded);
        }
    }

    private void loadMoreIfNeeded() {
        if (mShowLoadMore && mPagingCallbacks != null
                && !mPagingCallbacks.isLoading() && !mPagingCallbacks.hasLoadedAllItems()) {
            mPagingCallbacks.onLoadMore();
        }
    }

    @Override
    public void onViewRecycled(@NonNull VH holder) {
        mRenderers.get(holder.getItemViewType()).viewRecycled(holder);
    }
}
