/*
 * Lays out up to nine adapter-built image tiles in a grid. setImagesData trims the list, picks the
 * column count from its size, takes each tile from a reuse pool, and has the adapter bind it.
 * onMeasure then sizes the cells from the inner width, gap and column count, and onLayout places
 * them row by row using the cell size saved during measuring. A non-null adapter must be set
 * before setImagesData gets a non-empty list, because tiles are created and bound through it.
 */
package com.pt.leo.ui.widget.ninegridimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格图片：1 张按设定的单图尺寸显示，2、4 张每行 2 张，其余每行 3 张，最多 9 张
 */
public class NineGridImageView<T> extends ViewGroup {
    private static final int MAX_SIZE = 9;

    private NineGridImageViewAdapter<T> mAdapter;
    private List<T> mImagesData = new ArrayList<>();
    /**
     * Pool of tiles indexed by position. It only grows, except when setAdapter(null) clears it, so
     * tile i is reused across data sets and keeps the click listeners it got when it was created.
     */
    private final List<ImageItemView> mImageViews = new ArrayList<>();
    private int mGap;
    /**
     * A width or height of 0 or less turns single-image sizing off; one image then falls into the
     * grid path with one column and fills the full inner width as a square.
     */
    private int mSingleImgWidth = -1;
    private int mSingleImgHeight = -1;
    private int mSingleImgMaxWidth = -1;
    private int mColumnCount;
    /**
     * Cell side computed in onMeasure and read by onLayout for positions; for a single sized image
     * it holds that image's width instead.
     */
    private int mGridSize;

    public NineGridImageView(Context context) {
        super(context);
    }

    public NineGridImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(@Nullable NineGridImageViewAdapter<T> adapter) {
        mAdapter = adapter;
        if (adapter == null) {
            removeAllViews();
            mImageViews.clear();
            mImagesData = new ArrayList<>();
        }
    }

    public void setImagesData(List<T> imagesData) {
        // Longer lists keep only their first nine items through subList, a view of the caller's
        // list; shorter lists are kept as the same object.
        mImagesData = imagesData.size() > MAX_SIZE ? imagesData.subList(0, MAX_SIZE) : imagesData;
        int size = mImagesData.size();
        // Example: 2 or 4 images give 2 columns (4 becomes a 2x2 block), 1 gives 1, and 3 or 5 to
        // 9 give 3; an empty list also gets 3 but measures to a height of 0.
        mColumnCount = size == 2 || size == 4 ? 2 : size == 1 ? 1 : 3;
        // Children are detached first and pool tiles 0 to size-1 are added back in order, so
        // pooled tiles beyond the new size stay in the pool but are not shown.
        removeAllViews();
        for (int i = 0; i < size; i++) {
            ImageItemView itemView = getImageView(i);
            addView(itemView);
            mAdapter.onDisplayImage(getContext(), itemView, mImagesData.get(i), size);
        }
        requestLayout();
    }

    private ImageItemView getImageView(int position) {
        if (position < mImageViews.size()) {
            return mImageViews.get(position);
        }
        ImageItemView itemView = mAdapter.generateImageView(getContext());
        // The listeners read mImagesData when clicked, not when created, so a reused tile reports
        // its fixed position within the current data set.
        itemView.setOnClickListener(v -> mAdapter.onItemImageClick(getContext(), itemView.getImageView(), position, mImagesData));
        itemView.setOnLongClickListener(v -> mAdapter.onItemImageLongClick(getContext(), itemView.getImageView(), position, mImagesData));
        mImageViews.add(itemView);
        return itemView;
    }

    /**
     * @param size 单张图片的边长，-1 表示按宽度铺满
     */
    public void setSingleImgSize(int size) {
        setSingleImgSize(size, size);
    }

    /**
     * 单张图片按此宽高比显示，宽度不超过 width 和可用宽度
     */
    public void setSingleImgSize(int width, int height) {
        setSingleImgSize(width, height, -1);
    }

    public void setSingleImgSize(int width, int height, int maxWidth) {
        mSingleImgWidth = width;
        mSingleImgHeight = height;
        mSingleImgMaxWidth = maxWidth;
    }

    public void setGap(int gap) {
        mGap = gap;
    }

    public void resume() {
        // Using the same index for children, mImageViews and mImagesData holds because
        // setImagesData adds pool tiles 0 to size-1 in order.
        for (int i = 0; i < getChildCount(); i++) {
            mAdapter.onStartPlayGif(getContext(), mImageViews.get(i).getImageView(), mImagesData.get(i));
        }
    }

    public void pause() {
        for (int i = 0; i < getChildCount(); i++) {
            mAdapter.onStopPlayGif(getContext(), mImageViews.get(i).getImageView(), mImagesData.get(i));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int totalWidth = width - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        int height = 0;
        if (count == 1 && mSingleImgWidth > 0 && mSingleImgHeight > 0) {
            int singleWidth = Math.min(mSingleImgWidth, totalWidth);
            if (mSingleImgMaxWidth > 0) {
                singleWidth = Math.min(singleWidth, mSingleImgMaxWidth);
            }
            // Keeps the set aspect ratio, with integer division. Example: with 800x600 set and 500
            // px available, the width is min(800, 500) = 500 and the height is 500*600/800 = 375.
            int singleHeight = singleWidth * mSingleImgHeight / mSingleImgWidth;
            measureItem(getChildAt(0), singleWidth, singleHeight);
            mGridSize = singleWidth;
            height = singleHeight;
        } else if (count > 0) {
            // Example: inner width 1000, gap 10 and 3 columns give (1000-20)/3 = 326 per cell; 7
            // images then make rows = (7+2)/3 = 3 and a height of 326*3 + 10*2 = 998.
            mGridSize = (totalWidth - mGap * (mColumnCount - 1)) / mColumnCount;
            for (int i = 0; i < count; i++) {
                measureItem(getChildAt(i), mGridSize, mGridSize);
            }
            int rows = (count + mColumnCount - 1) / mColumnCount;
            height = mGridSize * rows + mGap * (rows - 1);
        }
        // The width is taken from the spec whatever its mode; the height is the content height
        // plus the vertical padding.
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    private static void measureItem(View child, int width, int height) {
        child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Column is i % mColumnCount and row is i / mColumnCount, each step being one cell
            // plus the gap. For example, with 3 columns child 4 sits in column 1, row 1. A lone
            // sized image lands at the top-left padding corner.
            int left = getPaddingLeft() + (i % mColumnCount) * (mGridSize + mGap);
            int top = getPaddingTop() + (i / mColumnCount) * (mGridSize + mGap);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
