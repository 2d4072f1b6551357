/*
 * Fetches the ad configuration text off the main thread and prefers a cached copy. fetchConfig
 * returns the cached string when it is non-empty. Otherwise it needs an app key whose key and
 * token are both non-empty, fills them into the URL template and sends a GET carrying the package
 * name. A non-empty OK body is cached with a lifetime argument of 3600 and then returned; every
 * failure path returns null.
 */
package com.xiaomi.polymer.ad.loader;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.quarivik.adkit.basics.constant.AppKey;
import com.quarivik.adkit.basics.utils.AdLogger;
import com.quarivik.adkit.basics.utils.CacheStore;
import com.quarivik.adkit.basics.utils.ContextHolder;
import com.xiaomi.polymer.ad.ADTool;
import com.xiaomi.polymer.ad.net.HttpClient2;
import com.xiaomi.polymer.ad.net.RequestResult;
import com.xiaomi.polymer.ad.net.RequestStatus;

public class ConfigFetchTask extends AsyncTask<Void,Void,String>{
    /**
     * Template read from a system property, with a local default; %1$s receives the app key and
     * %2$s the token.
     */
    private String url = System.getProperty("leo.ad.config.url", "http://localhost:8080/api/sdk/v1/media/%1$s/services/query?token=%2$s");
    private static final String CACHE_KEY = "key_val_config";
    private CacheStore cache = CacheStore.get(ContextHolder.getContext());

    @Override
    protected String doInBackground(Void... voids) {

        return fetchConfig(voids);

    }

    protected String fetchConfig(Void... voids) {

        // Any non-empty cached value skips the app key checks and the network request entirely.
        String cacheConfig = cache.getString(CACHE_KEY);
        if (!TextUtils.isEmpty(cacheConfig)) {
            AdLogger.debugMessage("使用本地缓存的广告配置信息");
            return cacheConfig;
        }

        AppKey appKey = ADTool.getADTool().getAppKey();
        if (appKey == null) {
            AdLogger.debugMessage("获取AppKey广告配置信息失败");
            return null;
        }
        String miAppKey =  appKey.getMiAppKey();
        String miToken =  appKey.getMiToken();

        if (TextUtils.isEmpty(miAppKey)) {
            AdLogger.debugMessage("获取AppKey广告配置信息 miAppKey = null");
            return null;
        }

        if (TextUtils.isEmpty(miToken)) {
            AdLogger.debugMessage("获取AppKey广告配置信息 miToken = null");
            return null;
        }

        // Overwrites the field itself, so the placeholders are filled once per task instance.
        url = String.format(url, miAppKey, miToken);

        // the token is masked so it does not end up in the log
        AdLogger.debugMessage("获取广告配置信息 mAdUrl = " + url.replace(miToken, "***"));

        RequestResult result;
        HttpClient2 http = new HttpClient2(url);
        http.setUseGet(true);
        http.addParam("packageName", ContextHolder.getContext().getPackageName());
        result = http.execute();
        // Any exception while reading the result is printed, and the method falls through to
        // return null.
        try {
            if (result != null) {
                if (RequestStatus.OK == result.getStatus()) {
                    String body = result.getBody();
                    if (!TextUtils.isEmpty(body)) {
                        cache.put(CACHE_KEY, body, 3600);
                        AdLogger.debugMessage("服务器请求广告配置信息成功并且进行保存配置！");
                        return body;
                    }
                } else {
                    AdLogger.debugMessage("获取服务器广告配置信息失败，错误码为：" + result.getStatus());
                }
            } else {
                AdLogger.debugMessage("获取服务器广告配置信息失败，RequestResult = null");
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }
}
