// Stands in for the Baidu Mobads SDK's XNativeView (feed video player): an empty view that plays nothing;
// a click reaches its click listener.
package com.baidu.mobads.component;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mobad.feeds.NativeResponse;

public class XNativeView extends FrameLayout {

    public XNativeView(Context context) {
        super(context);
    }

    public void setNativeItem(NativeResponse item) {
    }

    public void setNativeViewClickListener(final INativeViewClickListener listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNativeViewClick(XNativeView.this);
            }
        });
    }

    public void render() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void stop() {
    }

    public interface INativeViewClickListener {
        void onNativeViewClick(XNativeView view);
    }
}
