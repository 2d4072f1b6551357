/*
 * Starts native, banner, feed and container-free ad loads, and renders and reports ads of the
 * first three kinds. Each public entry point replaces an empty transparent with "null", picks a
 * fixed kind index (0 native, 2 banner, 4 feed, 5 free) and a LoadingMethod, then hands everything
 * to the inherited loadAd. The load methods pass REAL_TIME_LOADING; the cacheLoad methods pass
 * PRE_LOADING and a null container. The overrides that take an ADMetaData run in one order: on
 * null data they fail the callback and send a failure report; otherwise they build and bind a
 * view, call onSuccess and send a success report.
 */
package com.xiaomi.polymer.ad.wrapper.Impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quarivik.adkit.basics.configs.LoadingMethod;
import com.quarivik.adkit.basics.data.ADMetaData;
import com.quarivik.adkit.basics.models.OnNativeListener;
import com.quarivik.adkit.basics.report.AdEventReporter;
import com.quarivik.adkit.basics.report.AdInfoFactory;
import com.quarivik.adkit.basics.utils.AdCacheManager;
import com.quarivik.adkit.basics.utils.TraceIdUtils;
import com.quarivik.adkit.basics.utils.TimeUtils;
import com.xiaomi.polymer.ad.wiget.BannerNativeAdView;
import com.xiaomi.polymer.ad.wiget.FeedNativeAdView;
import com.xiaomi.polymer.ad.wiget.NativeAdView;
import com.xiaomi.polymer.ad.wrapper.NativeAdWrapper;

/**
 * @Description : 原生广告、Banner广告、信息流广告加载
 */
public class NativeWrapperImpl extends NativeAdWrapper {

    /**
     * 使用原生自渲染广告
     */
    public final void loadNativeView(@NonNull Context context,
                                @NonNull ViewGroup containerView,
                                @Nullable final OnNativeListener<ADMetaData> callback,
                                 String codeSPaceId,
                                String transparent) {
        // Index 0 is shared with cacheLoadNative; banner, feed and free use 2, 4 and 5, so
        // changing one index means changing its cacheLoad twin too.
        int currentIndex = 0;
        // An empty or null transparent becomes the literal text "null": both null and "" are sent
        // on as "null", so loadAd never receives an empty value from here.
        if (TextUtils.isEmpty(transparent)) {
            transparent = "null";
        }
        // The caller's container is passed along; only the cacheLoad variants and the free variant
        // pass null here.
        loadAd(context,
                containerView,currentIndex, callback, LoadingMethod.REAL_TIME_LOADING, codeSPaceId, transparent);
    }

    /**
     * Passes a null callback; every callback use in this class is null-checked, so no listener is
     * called in that case.
     */
    public final void loadNativeView(@NonNull Context context,
                                @NonNull ViewGroup containerView, String codeSPaceId, String str) {
        loadNativeView(context, containerView, null, codeSPaceId, str);
    }

    /**
     * Preload twin of loadNativeView: same index 0, but no container and PRE_LOADING instead of
     * REAL_TIME_LOADING.
     */
    public final void cacheLoadNative(@NonNull Context context, @Nullable final OnNativeListener<ADMetaData> callback, String codeSPaceId, String transparent) {
        int currentIndex = 0;
        if (TextUtils.isEmpty(transparent)) {
            transparent = "null";
        }
        loadAd(context,
                null ,currentIndex, callback, LoadingMethod.PRE_LOADING, codeSPaceId, transparent);
    }

    /**
     * Banner广告加载
     */
    public final void loadBannerView(@NonNull Context context,
                                @NonNull ViewGroup containerView,
                                @Nullable final OnNativeListener<ADMetaData> callback,
                                String codeSPaceId,
                                String transparent) {
        // Index 2 marks the banner kind and must match cacheLoadBanner.
        int currentIndex = 2;
        if (TextUtils.isEmpty(transparent)) {
            transparent = "null";
        }
        loadAd(context, containerView,currentIndex, callback, LoadingMethod.REAL_TIME_LOADING, codeSPaceId, transparent);
    }

    /**
     * Callback-free banner overload; the null callback flows into loadBannerView's loadAd call
     * unchanged.
     */
    public final void loadBannerView(@NonNull Context context,
                                @NonNull ViewGroup containerView, String codeSPaceId, String str) {
        loadBannerView(context, containerView, null, codeSPaceId, str);
    }

    /**
     * Banner preload: index 2, null container, PRE_LOADING.
     */
    public final void cacheLoadBanner(@NonNull Context context, @Nullable final OnNativeListener<ADMetaData> callback, String codeSPaceId, String transparent) {
        int currentIndex = 2;
        if (TextUtils.isEmpty(transparent)) {
            transparent = "null";
        }
        loadAd(context, null,currentIndex, callback, LoadingMethod.PRE_LOADING, codeSPaceId, transparent);
    }

    /**
     * 信息流广告加载
     */
    public final void loadFeedNativeView(Context context,
                                    ViewGroup containerView,
                                    OnNativeListener<ADMetaData> callback,
                                    String codeSPaceId,
                                    String transparent) {
        // Index 4 marks the feed kind. Unlike the native and banner loaders, this one checks
        // context and container at runtime and returns after a log line, without calling the
        // callback.
        int currentIndex = 4;
        if (context == null) {
            Log.d("logger", "context = null" );
            return;
        }
        if (containerView == null) {
            Log.d("logger", "adContainer = null" );
            return;
        }
        // Same empty-to-"null" rule as the other entry points.
        if (TextUtils.isEmpty(transparent)) transparent = "null";
        loadAd(context,containerView,currentIndex, callback, LoadingMethod.REAL_TIME_LOADING, codeSPaceId, transparent);
    }

    public final void loadFeedNativeView(@NonNull Context context,
                                    @NonNull ViewGroup containerView,
                                    String codeSPaceId, String str) {
        loadFeedNativeView(context, containerView, null, codeSPaceId, str);
    }

    /**
     * Feed preload has no runtime null checks and always passes a null container.
     */
    public final void cacheLoadFeedNative(@NonNull Context context, @Nullable final OnNativeListener<ADMetaData> callback, String codeSPaceId, String transparent) {
        int currentIndex = 4;
        if (TextUtils.isEmpty(transparent)) {
            transparent = "null";
        }
        loadAd(context, null,currentIndex, callback, LoadingMethod.PRE_LOADING, codeSPaceId, transparent);
    }

    /**
     * 无容器的原生广告加载
     */
    public final void loadFreeNativeView(final Context context,
                                    final OnNativeListener<ADMetaData> callback,
                                    String codeSPaceId,
                                    String transparent) {
        // Index 5 marks the free kind: it never has a container, so only context is checked before
        // loadAd.
        int currentIndex = 5;
        if (context == null) {
            Log.d("logger", "context = null" );
            return;
        }
        if (TextUtils.isEmpty(transparent)) transparent = "null";
        loadAd(context, null ,currentIndex, callback, LoadingMethod.REAL_TIME_LOADING, codeSPaceId, transparent);
    }

    public final void loadFreeNativeView(@NonNull Context context,
                                    String codeSPaceId, String str) {
        // An empty str is turned into "null" here before the call, with a null callback.
        loadFreeNativeView(context, null, codeSPaceId, TextUtils.isEmpty(str) ? "null" : str);
    }

    /**
     * Free preload: index 5, null container, PRE_LOADING.
     */
    public final void cacheLoadFreeNative(@NonNull Context context, @Nullable final OnNativeListener<ADMetaData> callback, String codeSPaceId, String transparent) {
        int currentIndex = 5;
        if (TextUtils.isEmpty(transparent)) {
            transparent = "null";
        }
        loadAd(context, null ,currentIndex, callback, LoadingMethod.PRE_LOADING, codeSPaceId, transparent);
    }


    /**
     * Returns how many cached ads AdCacheManager counts for the space; any exception is printed
     * and 0 is returned, so 0 means either an empty cache or a failed lookup.
     */
    public int getAdCacheSize(String adSpacesCode) {
    int size = 0;
    try {
        size = AdCacheManager.getInstance().countForSpace(adSpacesCode);
    } catch (Exception e) {
        e.printStackTrace();
    }
    return size;
}


    /**
     * Renders a native ad into adContainer. A null mADData gives onFailure("400", "400905");
     * otherwise the ad is shown and reported with code 200903. Both reports are tagged
     * REAL_TIME_LOADING, whatever method started the load.
     */
    @Override
    public void loadNativeView(@NonNull Context context,
                                  @NonNull ViewGroup adContainer,
                                  @Nullable ADMetaData mADData,
                                  @Nullable OnNativeListener<ADMetaData> nativeADMetaDataCallback,
                                  String adSpacesCode, String cacheTime, int cacheNumber, String transparent) {
        if (mADData == null) {
            if(nativeADMetaDataCallback != null){
                nativeADMetaDataCallback.onFailure("400", "400905");
            }
            // The failure report carries no ad data and no platform; elapsed time is measured from
            // the timestamp that TraceIdUtils.getTimestamp takes from cacheTime.
            AdEventReporter.getInstance().onResourceAll(AdInfoFactory.buildForSpaceWithExt(
                    null,
                    adSpacesCode,
                    null,
                    cacheTime, cacheNumber, transparent),
                    LoadingMethod.REAL_TIME_LOADING.name(),
                    AdInfoFactory.buildTraceInfo(
                            TimeUtils.elapsedMillisText(
                                    TraceIdUtils.getTimestamp(cacheTime)),
                            "400",
                            "400905",
                            ""));
            // Returning here keeps the view code below from running with null data.
            return;
        }
        // The view gets the container and data first and is bound afterwards; onSuccess runs only
        // after bindView, so the listener sees an ad that is already bound.
        NativeAdView nativeListAdView = new NativeAdView(context);
        nativeListAdView.attachViewGroup(adContainer, mADData);
        nativeListAdView.bindView();
        if(nativeADMetaDataCallback != null){
            nativeADMetaDataCallback.onSuccess(mADData);
        }
        // The success report takes the platform from the ad data itself.
        AdEventReporter.getInstance().onResourceAll(AdInfoFactory.buildForSpaceWithExt(
                mADData,
                adSpacesCode,
                mADData.getPlatform(),
                cacheTime, cacheNumber, transparent),
                LoadingMethod.REAL_TIME_LOADING.name(),
                AdInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(TraceIdUtils.getTimestamp(cacheTime)),
                        "200",
                        "200903",
                        ""));
    }


    /**
     * Same steps as the native render, but with BannerNativeAdView and codes 400906 for failure
     * and 200904 for success.
     */
    @Override
    public void loadBannerView(@NonNull Context context,
                                  @NonNull ViewGroup adContainer,
                                  @Nullable ADMetaData adMetaData,
                                  @Nullable OnNativeListener<ADMetaData> callback, String adSpacesCode, String cacheTime, int cacheNumber, String transparent) {
        if (adMetaData == null) {
            if(callback != null){
                callback.onFailure("400", "400906");
            }
            AdEventReporter.getInstance().onResourceAll(AdInfoFactory.buildForSpaceWithExt(
                    null,
                    adSpacesCode,
                    null,
                    cacheTime, cacheNumber, transparent),
                    LoadingMethod.REAL_TIME_LOADING.name(),
                    AdInfoFactory.buildTraceInfo(
                            TimeUtils.elapsedMillisText(
                                    TraceIdUtils.getTimestamp(cacheTime)),
                            "400",
                            "400906",
                            ""));
            return;
        }
        BannerNativeAdView bannerNativeAdView = new BannerNativeAdView(context);
        bannerNativeAdView.attachViewGroup(adContainer, adMetaData);
        bannerNativeAdView.bindView();
        if(callback != null){
            callback.onSuccess(adMetaData);
        }
        AdEventReporter.getInstance().onResourceAll(AdInfoFactory.buildForSpaceWithExt(
                adMetaData,
                adSpacesCode,
                adMetaData.getPlatform(),
                cacheTime, cacheNumber, transparent),
                LoadingMethod.REAL_TIME_LOADING.name(),
                AdInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(TraceIdUtils.getTimestamp(cacheTime)),
                        "200",
                        "200904",
                        ""));
    }


    /**
     * Feed render, using codes 400907 and 200905; it uses if/else instead of an early return, so
     * both reports stay in one method body.
     */
    @Override
    public void loadFeedNativeView(Context context,
                                   ViewGroup containerView,
                                   ADMetaData feedADData,
                                   OnNativeListener<ADMetaData> callback,
                                   String adSpacesCode, String cacheTime, int cacheNumber, String transparent) {
        if (feedADData == null) {
            if(callback != null){
                callback.onFailure("400", "400907");
            }
            AdEventReporter.getInstance().onResourceAll(AdInfoFactory.buildForSpaceWithExt(
                    null,
                    adSpacesCode,
                    null,
                    cacheTime, cacheNumber, transparent),
                    LoadingMethod.REAL_TIME_LOADING.name(),
                    AdInfoFactory.buildTraceInfo(
                            TimeUtils.elapsedMillisText(
                                    TraceIdUtils.getTimestamp(cacheTime)),
                            "400",
                            "400907",
                            ""));
        } else {
            FeedNativeAdView feedNativeAdView;
            // When the container already is a FeedNativeAdView, it is reused and given only the
            // data. Otherwise a new FeedNativeAdView is created and attached to the container.
            if (containerView instanceof FeedNativeAdView) {
                feedNativeAdView = (FeedNativeAdView) containerView;
                ((FeedNativeAdView) containerView).attachViewGroup(feedADData);
            } else {
                feedNativeAdView = new FeedNativeAdView(context);
                feedNativeAdView.attachViewGroup(containerView, feedADData);
            }
            // Both branches then run bindView and handleView in that order; only the feed path
            // calls handleView.
            feedNativeAdView.bindView();
            feedNativeAdView.handleView();
            if (callback != null){
                callback.onSuccess(feedADData);
            }
            AdEventReporter.getInstance().onResourceAll(AdInfoFactory.buildForSpaceWithExt(
                    feedADData,
                    adSpacesCode,
                    feedADData.getPlatform(),
                    cacheTime, cacheNumber, transparent),
                    LoadingMethod.REAL_TIME_LOADING.name(),
                    AdInfoFactory.buildTraceInfo(TimeUtils.elapsedMillisText(TraceIdUtils.getTimestamp(cacheTime)),
                            "200",
                            "200905",
                            ""));
        }
    }
}
