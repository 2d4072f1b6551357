/*
 * FrameLayout that shows a message preview as either an image, with an optional play icon, or
 * plain text. The child fields are filled in onFinishInflate, so bind works only on an instance
 * inflated from a layout; the three constructors only pass through to FrameLayout. bind uses image
 * mode when imageUrl is non-empty and text mode otherwise, and sets the visibility of all four
 * views in both modes, so switching mode on a reused view leaves no stale view showing.
 */
package com.pt.leo.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pt.leo.R;

public class MessagePreviewView  extends FrameLayout {
    @BindView(R.id.preview_text)
    TextView previewText;
    @BindView(R.id.preview_image)
    SimpleDraweeView previewImage;
    @BindView(R.id.preview_image_container)
    View previewImageContainer;
    @BindView(R.id.preview_play_icon)
    ImageView previewPlayIcon;

    public MessagePreviewView(@NonNull Context context) {
        super(context);
    }

    public MessagePreviewView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MessagePreviewView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Fills the @BindView fields from this view's inflated children; an instance built in code
        // and never inflated keeps them null.
        ButterKnife.bind(this);
    }

    public void bind(String messageText,String imageUrl,boolean showPlayIcon){
        // TextUtils.isEmpty treats both null and "" as empty, so either value selects text mode;
        // in image mode messageText is ignored.
        if(!TextUtils.isEmpty(imageUrl)){
            previewText.setVisibility(View.GONE);
            previewImageContainer.setVisibility(View.VISIBLE);
            previewImage.setVisibility(View.VISIBLE);
            previewImage.setImageURI(imageUrl);
            // Visible only for image previews that ask for it.
            previewPlayIcon.setVisibility(showPlayIcon ? View.VISIBLE : View.GONE);
        }else{
            // In text mode the image container, the image and the play icon are all hidden, so
            // only the text shows.
            previewText.setText(messageText);
            previewText.setVisibility(View.VISIBLE);
            previewImageContainer.setVisibility(View.GONE);
            previewImage.setVisibility(View.GONE);
            previewPlayIcon.setVisibility(View.GONE);
        }
    }
}
