/*
 * Supplies the feed tab configuration as LiveData. It answers from a memory cache first, then from
 * a JSON copy in preferences, then from a built-in default, and refreshes from the server in the
 * background. A refresh only writes the preferences and the fetch time and emits nothing itself.
 * The refreshed list reaches callers on a later call, once the memory cache has been cleared and
 * the disk copy is read again. The memory cache and the LiveData are shared by all callers and are
 * used on the main thread.
 */
package com.pt.leo.repository;

import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.pt.leo.api.FeedTabConfigRequest;
import com.pt.leo.api.model.BaseResult;
import com.pt.leo.api.model.IllegalResponseException;
import com.pt.leo.ui.data.FeedTabConfig;
import com.pt.leo.util.JsonHelper;
import com.pt.leo.util.MyLog;
import com.pt.leo.util.PrefUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TabConfigRepository {

    /**
     * Double-checked locking; because sInstance is volatile, a thread that sees it non-null sees a
     * fully constructed instance.
     */
    public static TabConfigRepository getInstance() {
        if (sInstance == null) {
            synchronized (TabConfigRepository.class) {
                if (sInstance == null) {
                    sInstance = new TabConfigRepository();
                }
            }
        }
        return sInstance;
    }

    private static volatile TabConfigRepository sInstance;

    /**
     * Each call adds one more subscription, and every call posts into the one shared LiveData. The
     * mapper runs on each emitted list. Errors are only logged, so the LiveData keeps its last
     * value.
     */
    @MainThread
    public LiveData<List<FeedTabConfig>> getTabConfig(Function<List<FeedTabConfig>, List<FeedTabConfig>> mapper,
                                                      CompositeDisposable compositeDisposable) {
        if (mConfig == null) {
            mConfig = new MutableLiveData<>();
        }
        compositeDisposable.add(getTabConfigInner()
                .map(mapper)
                .subscribe(mConfig::postValue, throwable -> {
                    MyLog.d(TAG, throwable.getMessage());
                }));
        return mConfig;
    }

    @MainThread
    private Flowable<List<FeedTabConfig>> getTabConfigInner() {
        // Keep the current cache: cleanMemoryCache() below may reset the field
        List<FeedTabConfig> memoryCache = mMemoryCache;
        // Cold path: the disk read runs on an io thread, and any disk error becomes an empty
        // stream that falls back to the default. The emitted list is cached in memory on the main
        // thread, and a remote refresh always follows, whatever shouldFetch says.
        if (memoryCache == null) {
            MyLog.d(TAG, "memory cache is empty");
            return getDiskCache()
                    .onErrorResumeNext(Flowable.empty())
                    .switchIfEmpty(getDefaultConfig())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(configList -> mMemoryCache = configList)
                    .concatWith(refreshLocalCache());
        } else {
            // Warm path: the cached list is emitted at once, and a refresh is added only when the
            // last fetch is too old.
            Flowable<List<FeedTabConfig>> refreshFlow = Flowable.empty();
            if (shouldFetch()) {
                MyLog.d(TAG, "memory cache is expired, refresh cache");
                // Clearing the field makes the next call read the preferences this refresh
                // rewrites, while this call still emits the local copy held above.
                cleanMemoryCache();
                refreshFlow = refreshLocalCache();
            }
            MyLog.d(TAG, "use memory cache");
            return Flowable.just(memoryCache)
                    .concatWith(refreshFlow);
        }
    }

    private boolean shouldFetch() {
        long lastFetchTime = PrefUtils.getLong(LOCAL_LAST_FETCH_TAB_CONFIG_TIME, 0L);
        // With the 6-hour gap of 21,600,000 ms, a fetch 5 hours ago (18,000,000 ms) gives false; a
        // missing time of 0 always gives true.
        return System.currentTimeMillis() - lastFetchTime > REFRESH_TIME_GAP;
    }

    @MainThread
    private void cleanMemoryCache() {
        mMemoryCache = null;
    }

    /**
     * Fetches the remote config and stores it locally; emits nothing itself.
     */
    private Flowable<List<FeedTabConfig>> refreshLocalCache() {
        return getRemote().flatMap(baseResult -> {
            if (baseResult.code != 200) {
                MyLog.d(TAG, "remote config error, desc:" + baseResult.desc);
                // The exception becomes an error that getTabConfig only logs; lists emitted
                // earlier in the concat have already been posted.
                throw new IllegalResponseException(baseResult);
            }
            if (baseResult.data == null || baseResult.data.items == null || baseResult.data.items.isEmpty()) {
                throw new IllegalResponseException(baseResult, "config item data is NULL or empty");
            }
            // Items are filtered by checkIllegal and kept where it returns true, then gathered
            // into one list. If every item is dropped, an empty list is still saved and the fetch
            // time is updated.
            return Flowable.fromIterable(baseResult.data.items);
        }).filter(FeedTabConfig::checkIllegal)
                .<List<FeedTabConfig>>collect(ArrayList::new, List::add)
                .map(feedTabConfigs -> {
                    // The final filter(item -> false) discards this list after it is saved, so the
                    // Flowable only completes or fails.
                    PrefUtils.putLong(LOCAL_LAST_FETCH_TAB_CONFIG_TIME, System.currentTimeMillis());
                    PrefUtils.putString(LOCAL_CACHE_KEY, JsonHelper.writeValueAsString(feedTabConfigs));
                    MyLog.d(TAG, "refresh config at " + System.currentTimeMillis());
                    return feedTabConfigs;
                }).filter(item -> false)
                .toFlowable();
    }

    private Flowable<BaseResult<FeedTabConfig.FeedTabResponse>> getRemote() {
        // The request's result is turned into a Flowable so flatMap above can expand its items.
        return (new FeedTabConfigRequest())
                .request()
                .toFlowable();
    }

    private Flowable<List<FeedTabConfig>> getDiskCache() {
        // Emits at most one list. An empty preference string completes with no value, which
        // switchIfEmpty replaces with the default.
        return Flowable.create((FlowableEmitter<List<FeedTabConfig>> emitter) -> {
            if (emitter.isCancelled()) {
                return;
            }
            MyLog.d(TAG, "get config from local cache, thread:" + Thread.currentThread().getName());
            String configString = PrefUtils.getString(LOCAL_CACHE_KEY, "");
            if (TextUtils.isEmpty(configString)) {
                emitter.onComplete();
                return;
            }
            List<FeedTabConfig> result = JsonHelper.readValue(configString, new TabConfigListType(this));
            if (!FeedTabConfig.checkConfigIllegal(result)) {
                MyLog.d(TAG, "local config is illegal");
                // Flowable.create turns this exception into onError, which the cold path resumes
                // as empty, so the default config is used.
                throw new IllegalArgumentException("local config is not valid," + configString);
            }
            emitter.onNext(result);
            emitter.onComplete();
        }, BackpressureStrategy.LATEST).subscribeOn(Schedulers.io());
    }

    private Flowable<List<FeedTabConfig>> getDefaultConfig() {
        return Flowable.just(FeedTabConfig.DefaultConfig.DEFAULT);
    }

    /**
     * Six hours, or 21,600,000 ms, between remote refreshes once a memory cache exists.
     */
    public static final long REFRESH_TIME_GAP = TimeUnit.HOURS.toMillis(6);
    private MutableLiveData<List<FeedTabConfig>> mConfig;
    /**
     * Set only from the main thread, in doOnNext, and reset by cleanMemoryCache.
     */
    private List<FeedTabConfig> mMemoryCache;

    private static final String TAG = "TabConfigRepository";
    private static final String LOCAL_CACHE_KEY = "_tab_config_cache_json";
    private static final String LOCAL_LAST_FETCH_TAB_CONFIG_TIME = "_last_fetch_tab_config_time";
}
