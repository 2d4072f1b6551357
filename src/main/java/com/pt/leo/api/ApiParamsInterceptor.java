/*
 * Adds the device id, APK version code, installer package and user token as query parameters on
 * every outgoing OkHttp request. All four values are read again for each request, so a new login
 * token is used at once. It relies on App.onCreate having stored the context.
 */
package com.pt.leo.api;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.pt.leo.App;
import com.pt.leo.repository.UserSelfRepository;
import com.pt.leo.util.DeviceUtil;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the common params of {@link ApiUrl.CommonParams} to the query of every request.
 */
public class ApiParamsInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Context context = App.getContext();
        PackageInfo apkInfo = DeviceUtil.getApkInfo(context);
        // The installer package serves as the channel. It is null for sideloaded installs and then
        // sent as "".
        String channel = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        String token = UserSelfRepository.getInstance().getUserToken();

        Request request = chain.request();
        // addQueryParameter appends, so a request that already carries one of these names gets it
        // a second time. Null values are sent as "", so each parameter is always present.
        HttpUrl url = request.url().newBuilder()
                .addQueryParameter(ApiUrl.CommonParams.PARAM_DEVICE_ID, DeviceUtil.getUtdid(context))
                .addQueryParameter(ApiUrl.CommonParams.PARAM_APK_VERSION, apkInfo == null ? "" : String.valueOf(apkInfo.versionCode))
                .addQueryParameter(ApiUrl.CommonParams.PARAM_APK_CHANNEL, channel == null ? "" : channel)
                .addQueryParameter(ApiUrl.CommonParams.PARAM_TOKEN, token == null ? "" : token)
                .build();
        return chain.proceed(request.newBuilder().url(url).build());
    }
}
