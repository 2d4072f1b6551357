// Stands in for com.ethanhua.skeleton.Skeleton (ethanhua Skeleton) for RecyclerViews: show() puts an adapter of
// count() rows of the load() layout on the list (no shimmer: shimmer/angle/frozen/color/duration have no effect);
// hide() restores the adapter() given.
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class Skeleton {

    public static Builder bind(RecyclerView recyclerView) {
        return new Builder(recyclerView);
    }

    public static class Builder {
        private final RecyclerView mRecyclerView;
        private RecyclerView.Adapter mActualAdapter;
        /**
         * Until count() and load() are called these stay 0, so show() gives no rows; the library
         * instead defaults to 10 rows of its own skeleton item layout.
         */
        private int mItemCount;
        private int mItemLayout;

        Builder(RecyclerView recyclerView) {
            mRecyclerView = recyclerView;
        }

        public Builder adapter(RecyclerView.Adapter adapter) {
            mActualAdapter = adapter;
            return this;
        }

        public Builder count(int itemCount) {
            mItemCount = itemCount;
            return this;
        }

        public Builder load(int itemLayout) {
            mItemLayout = itemLayout;
            return this;
        }

        public Builder shimmer(boolean shimmer) {
            return this;
        }

        public Builder angle(int angle) {
            return this;
        }

        public Builder frozen(boolean frozen) {
            return this;
        }

        public Builder color(int colorRes) {
            return this;
        }

        public Builder duration(int duration) {
            return this;
        }

        public SkeletonScreen show() {
            int itemCount = mItemCount;
            int itemLayout = mItemLayout;
            mRecyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                @NonNull
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false)) {
                    };
                }

                @Override
                public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                }

                @Override
                public int getItemCount() {
                    return itemCount;
                }
            });
            RecyclerView.Adapter actualAdapter = mActualAdapter;
            return () -> mRecyclerView.setAdapter(actualAdapter);
        }
    }
}
