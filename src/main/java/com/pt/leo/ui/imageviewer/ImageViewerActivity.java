/*
 * Shows a list of images full screen in a swipeable pager, starting at a chosen index.
 * showImageViewer puts the images and the index into the intent, and onCreate reads them back. Its
 * adapter creates one view per page on demand, loads the image sized to the screen, and removes
 * the view when the pager drops that page. Tapping any image closes the viewer.
 */
package com.pt.leo.ui.imageviewer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.R;
import com.pt.leo.api.model.Image;
import com.pt.leo.ui.base.BaseActivity;
import com.pt.leo.util.ScreenSizeUtils;

import java.util.ArrayList;

import me.leo.imageviewer.utils.ImageUtil;

/**
 * 全屏看图：左右滑动切换，点击关闭
 */
public class ImageViewerActivity extends BaseActivity {
    private static final String EXTRA_IMAGES = "images";
    private static final String EXTRA_POSITION = "position";

    public static void showImageViewer(Activity activity, ArrayList<Image> images, int position, View clickView) {
        Intent intent = new Intent(activity, ImageViewerActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_IMAGES, images);
        intent.putExtra(EXTRA_POSITION, position);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);
        ArrayList<Image> images = getIntent().getParcelableArrayListExtra(EXTRA_IMAGES);
        ViewPager pager = findViewById(R.id.image_viewer_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The count comes straight from the parcelled list, so the pager has exactly one
                // page per image.
                return images.size();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                SimpleDraweeView imageView = new SimpleDraweeView(container.getContext());
                ScreenSizeUtils screen = ScreenSizeUtils.getInstance(container.getContext());
                ImageUtil.setImageURICompatGif(imageView, screen.getScreenWidth(), screen.getScreenHeight(), images.get(position).url);
                imageView.setOnClickListener(v -> finish());
                container.addView(imageView);
                // The view itself serves as the page key, which is why isViewFromObject compares
                // by identity and destroyItem removes the object as a view.
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
        // Set after the adapter is installed so the index has pages to refer to; a missing extra
        // opens the first image.
        pager.setCurrentItem(getIntent().getIntExtra(EXTRA_POSITION, 0));
    }
}
