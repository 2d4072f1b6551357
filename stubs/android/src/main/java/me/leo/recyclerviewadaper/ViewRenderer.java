// Stands in for me.leo.recyclerviewadaper.ViewRenderer (the maker's RendererRecyclerViewAdapter fork):
// creates and binds the view holders of one model class (matched by exact class).
package me.leo.recyclerviewadaper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

public abstract class ViewRenderer<M extends ItemModel, VH extends ViewHolder> {
    final Class<M> mType;
    Context mContext;

    public ViewRenderer(@NonNull Class<M> type) {
        mType = type;
    }

    public ViewRenderer(@NonNull Class<M> type, Context context) {
        mType = type;
        mContext = context;
    }

    public abstract void bindView(@NonNull M model, @NonNull VH holder);

    @NonNull
    public abstract VH createViewHolder(ViewGroup parent);

    public void viewRecycled(@NonNull ViewHolder holder) {
    }

    /** The context given to the constructor, else the one of the list the first holder was created in. */
    public Context getContext() {
        return mContext;
    }

    protected View inflate(@LayoutRes int layout, ViewGroup parent) {
        return inflate(layout, parent, false);
    }

    protected View inflate(@LayoutRes int layout, ViewGroup parent, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, attachToRoot);
    }
}
