/*
 * Binds LocalMediaInfo items to square grid cells through the multitype ItemViewBinder API.
 * onCreateViewHolder inflates the cell and forces its width and height to the size from
 * getItemSize. onBindViewHolder then hands the item to the cell's LocalMediaItemView and routes
 * its thumbnail and close clicks to the listener given to the constructor. When that listener is
 * null, no click handlers are set at all.
 */
package com.pt.leo.ui.itemview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pt.leo.App;
import com.pt.leo.R;
import com.pt.leo.ui.data.LocalMediaInfo;
import com.pt.leo.util.ScreenSizeUtils;
import com.pt.leo.util.ViewUtil;

import me.drakeet.multitype.ItemViewBinder;

public class LocalMediaItemViewBinder extends ItemViewBinder<LocalMediaInfo, LocalMediaItemViewBinder.MediaItemVH> {
    public LocalMediaItemViewBinder(onMediaItemClickListener mediaItemClickListener) {
        mMediaItemClickListener = mediaItemClickListener;
    }

    /**
     * Set once in the constructor and may be null; onBindViewHolder checks it before wiring
     * clicks.
     */
    private onMediaItemClickListener mMediaItemClickListener;

    public static final class MediaItemVH extends RecyclerView.ViewHolder {

        LocalMediaItemView mLocalMediaItemView;

        public MediaItemVH(@NonNull View itemView) {
            super(itemView);
            mLocalMediaItemView = itemView.findViewById(R.id.media_item_view);
        }
    }

    @NonNull
    @Override
    protected MediaItemVH onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.local_media_item, parent, false);
        ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
        final int size = getItemSize();
        // Width and height get the same value, so every cell is square. getLayoutParams is
        // non-null here because the layout was inflated against parent.
        layoutParams.width = layoutParams.height = size;
        root.setLayoutParams(layoutParams);
        return new MediaItemVH(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull MediaItemVH holder, @NonNull LocalMediaInfo item) {
        holder.mLocalMediaItemView.bindMedia(item);
        if (mMediaItemClickListener != null) {
            // The position is read when the click happens, not when the item is bound, so it
            // follows later moves. It can be RecyclerView.NO_POSITION (-1) if the item has been
            // removed.
            holder.mLocalMediaItemView.setThumbnailClickListener((view) -> mMediaItemClickListener.onThumbnailClicked(view, item, holder.getAdapterPosition()));
            holder.mLocalMediaItemView.setCloseClickListener((view) -> mMediaItemClickListener.onCloseClicked(view, item, holder.getAdapterPosition()));
        }
    }

    // Three items per row, minus horizontal padding and spacing
    private int getItemSize() {
        // Example on a 1080 px wide screen at density 3: 14 dp is 42 px, so (1080 - 84 - 40) / 3 =
        // 956 / 3 = 318 after integer division. The 40 is taken in raw pixels, not dp.
        return (ScreenSizeUtils.getInstance(App.getContext()).getScreenWidth() - ViewUtil.dpToPx(App.getContext(), 14) * 2 - 40) / 3;
    }

    public interface onMediaItemClickListener {
        void onThumbnailClicked(View view, LocalMediaInfo item, int position);
        void onCloseClicked(View view, LocalMediaInfo item, int position);
    }
}
