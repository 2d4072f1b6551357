/*
 * Runs once per process when the application starts: it stores itself in a static so any code can
 * reach the application context, sets up Fresco with the app's OkHttp fetcher and executors, and
 * starts the user, push and ad components. It also keeps a count of activities between onStart and
 * onStop, and passes each started activity to SplashManager. The static accessors return null
 * until onCreate has run.
 */
package com.pt.leo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.pt.leo.ad.AdRepository;
import com.pt.leo.api.CombineOkHttpFetcher;
import com.pt.leo.api.GifExecutorSupplier;
import com.pt.leo.api.HttpClient;
import com.pt.leo.mipush.MiPushHelper;
import com.pt.leo.repository.UserSelfRepository;
import com.pt.leo.util.SplashManager;

public class App extends Application {
    private static App sInstance;

    private int mStartedActivityCount;

    public static App getInstance() {
        return sInstance;
    }

    public static Context getContext() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the init calls below so that code they run can already use getInstance() or
        // getContext().
        sInstance = this;
        Fresco.initialize(this, newImagePipelineConfig().build());
        UserSelfRepository.getInstance().init();
        MiPushHelper.init(this);
        AdRepository.getInstance().init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Raised before trySplash, so a read of getStartedActivityCount during that call
                // already counts this activity. When one activity opens another, the new one
                // starts before the old one stops (1 → 2 → 1), so the count reaches 0 only when no
                // activity is visible.
                mStartedActivityCount++;
                SplashManager.getInstance().trySplash(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                mStartedActivityCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Fresco's image pipeline: the app's network fetcher (GIFs through their own executor)
     */
    protected ImagePipelineConfig.Builder newImagePipelineConfig() {
        // The executor pool is sized to the CPU count, e.g. 8 on an eight-core device.
        return ImagePipelineConfig.newBuilder(this)
                .setNetworkFetcher(new CombineOkHttpFetcher(HttpClient.createNewOkHttpClient()))
                .setExecutorSupplier(new GifExecutorSupplier(Runtime.getRuntime().availableProcessors()));
    }

    /**
     * @return the number of activities between onStart and onStop: 0 when the app is in the background
     */
    public int getStartedActivityCount() {
        return mStartedActivityCount;
    }
}
