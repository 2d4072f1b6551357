// Stands in for the Baidu Mobads SDK's NativeResponse: an image feed ad whose texts are computed from its pos id, its
// image and icon small solid-colour PNGs (indigo picture, cyan icon) handed out as data: URIs, as no ad server is here;
// handleClick reports a click and the closed landing page.
package com.baidu.mobad.feeds;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class NativeResponse {
    private static final String IMAGE = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAUAAAAC0CAIAAABqhmJGAAACJUlEQVR4Xu3TMQ0AMAzAsNIahGEtyQEYgkiWfOXPnLtA1PwJqDAwhBkYwgwMYQaGMANDmIEhzMAQZmAIMzCEGRjCDAxhBoYwA0OYgSHMwBBmYAgzMIQZGMIMDGEGhjADQ5iBIczAEGZgCDMwhBkYwgwMYQaGMANDmIEhzMAQZmAIMzCEGRjCDAxhBoYwA0OYgSHMwBBmYAgzMIQZGMIMDGEGhjADQ5iBIczAEGZgCDMwhBkYwgwMYQaGMANDmIEhzMAQZmAIMzCEGRjCDAxhBoYwA0OYgSHMwBBmYAgzMIQZGMIMDGEGhjADQ5iBIczAEGZgCDMwhBkYwgwMYQaGMANDmIEhzMAQZmAIMzCEGRjCDAxhBoYwA0OYgSHMwBBmYAgzMIQZGMIMDGEGhjADQ5iBIczAEGZgCDMwhBkYwgwMYQaGMANDmIEhzMAQZmAIMzCEGRjCDAxhBoYwA0OYgSHMwBBmYAgzMIQZGMIMDGEGhjADQ5iBIczAEGZgCDMwhBkYwgwMYQaGMANDmIEhzMAQZmAIMzCEGRjCDAxhBoYwA0OYgSHMwBBmYAgzMIQZGMIMDGEGhjADQ5iBIczAEGZgCDMwhBkYwgwMYQaGMANDmIEhzMAQZmAIMzCEGRjCDAxhBoYwA0OYgSHMwBBmYAgzMIQZGMIMDGEGhjADQ5iBIczAEGZgCDMwhBkYwgwMYQaGMANDmIEhzMAQZmAIMzCEGRjCHrxLnHkPzDiXAAAAAElFTkSuQmCC";
    private static final String ICON = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADAAAAAwCAIAAADYYG7QAAAAZUlEQVR4Xs3HMQ0AMAzAsPLHMhJltj8EXMmPZ97e0nM913M913M913M913M913M913M913M913M913M913M913M913M913M913M913M913M913M913M913M913M913M913M912sfAu3VtX4GXeUAAAAASUVORK5CYII=";
    private final String posId;
    private final BaiduNative.FeedLpCloseListener listener;

    NativeResponse(String posId, BaiduNative.FeedLpCloseListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public String getTitle() {
        return "百度广告 " + posId;
    }

    public String getDesc() {
        return "百度广告位 " + posId + " 的广告";
    }

    public String getImageUrl() {
        return IMAGE;
    }

    public List<String> getMultiPicUrls() {
        return new ArrayList<>();
    }

    public String getIconUrl() {
        return ICON;
    }

    public String getVideoUrl() {
        return "";
    }

    public String getAdMaterialType() {
        return getMaterialType().getValue();
    }

    public MaterialType getMaterialType() {
        return MaterialType.NORMAL;
    }

    public int getStyleType() {
        return 0;
    }

    public boolean isDownloadApp() {
        return false;
    }

    public void handleClick(View view) {
        listener.onAdClick();
        listener.onLpClosed();
    }

    /**
     * Does nothing in this stub, whereas the Baidu SDK's recordImpression reports the ad's
     * impression for the given view.
     */
    public void recordImpression(View view) {
    }

    public enum MaterialType {
        NORMAL("normal"), VIDEO("video");

        private final String value;

        MaterialType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
