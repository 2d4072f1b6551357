/*
 * Builds OkHttp clients from one shared base client. createSelfOkHttpClient adds the API parameter
 * interceptor and optional timing events, createDefaultOkHttpClient adds only the network and
 * logging interceptors, and createNewOkHttpClient starts from a fresh builder with timing events
 * on. HttpEventListener logs each call phase relative to callStart and reports response timings
 * and sizes to AnalyticsAgent. The network interceptor is read when a client is built, so it has
 * to be set before that client is created.
 */
package com.pt.leo.api;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.pt.leo.App;
import com.pt.leo.analytics.AnalyticsAgent;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpClient {
    private static final String TAG = "HttpClient";
    private static final boolean DEBUG = false;
    private static final boolean VERBOSE = false;

    /**
     * Base client; copies made with newBuilder() share its connection pool and dispatcher, while
     * createNewOkHttpClient's fresh builder does not.
     */
    public static final OkHttpClient sOkHttpClient = new OkHttpClient.Builder()
        .build();

    /**
     * Static, so it applies to every client built after it is set; setting it later does not
     * change clients already built.
     */
    private static Interceptor mNetworkInterceptor;

    public static void setNetworkInterceptor(Interceptor interceptor) {
        mNetworkInterceptor = interceptor;
    }

    private static void addNetworkInterceptor(OkHttpClient.Builder builder) {
        if (mNetworkInterceptor != null) {
            builder.addNetworkInterceptor(mNetworkInterceptor);
        }
    }

    private static void addLoggingInterceptor(OkHttpClient.Builder builder) {
        // Logging is added only when DEBUG is on; VERBOSE then picks full bodies over headers
        // only.
        if (DEBUG) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(VERBOSE ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.HEADERS);
            builder.addInterceptor(loggingInterceptor);
        }
    }

    public static OkHttpClient createSelfOkHttpClient(boolean logger) {
        OkHttpClient.Builder builder = sOkHttpClient.newBuilder();
        // Added as an application interceptor, so it runs once per call and before the network
        // interceptor.
        builder.addInterceptor(new ApiParamsInterceptor());
        addNetworkInterceptor(builder);
        addLoggingInterceptor(builder);
        if (logger) {
            // One listener instance serves every call on this client; callStartMs holds the start
            // of the most recent call.
            builder.eventListener(new HttpEventListener());
        }
        return builder.build();
    }

    public static OkHttpClient createDefaultOkHttpClient() {
        OkHttpClient.Builder builder = sOkHttpClient.newBuilder();
        addNetworkInterceptor(builder);
        addLoggingInterceptor(builder);
        return builder.build();
    }

    public static OkHttpClient createNewOkHttpClient() {
        // Fresh builder: nothing is inherited from sOkHttpClient, and the API parameter
        // interceptor is not added.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        addNetworkInterceptor(builder);
        addLoggingInterceptor(builder);
        HttpEventListener eventListener = new HttpEventListener();
        builder.eventListener(eventListener);
        return builder.build();
    }

    private static final class HttpEventListener extends EventListener {

        /**
         * Set by callStart; every later event prints its time relative to it.
         */
        long callStartMs;

        private void printEvent(String event) {
            // An event 120 ms after callStart logs "dnsEnd: 120 ms".
            Log.d(TAG, String.format("%s: %s ms", event, elapsedMs()));
        }

        private long elapsedMs() {
            return System.currentTimeMillis() - callStartMs;
        }

        @Override
        public void callStart(Call call) {
            callStartMs = System.currentTimeMillis();
            printEvent("callStart");
        }

        @Override
        public void dnsStart(Call call, String domainName) {
            printEvent("dnsStart");
        }

        @Override
        public void dnsEnd(Call call, String domainName, List<InetAddress> result) {
            printEvent("dnsEnd");
        }

        @Override
        public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
            printEvent("connectStart");
        }

        @Override
        public void secureConnectStart(Call call) {
            printEvent("secureConnectStart");
        }

        @Override
        public void secureConnectEnd(Call call, Handshake handshake) {
            printEvent("secureConnectEnd");
        }

        @Override
        public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
            printEvent("connectEnd");
        }

        @Override
        public void connectFailed(
            Call call,
            InetSocketAddress inetSocketAddress,
            Proxy proxy,
            Protocol protocol,
            IOException ioe) {
            printEvent("connectFailed");
        }

        @Override
        public void connectionAcquired(Call call, Connection connection) {
            printEvent("connectionAcquired");
        }

        @Override
        public void connectionReleased(Call call, Connection connection) {
            printEvent("connectionReleased");
        }

        @Override
        public void requestHeadersStart(Call call) {
            printEvent("requestHeadersStart");
        }

        @Override
        public void requestHeadersEnd(Call call, Request request) {
            printEvent("requestHeadersEnd");
        }

        @Override
        public void requestBodyStart(Call call) {
            printEvent("requestBodyStart");
        }

        @Override
        public void requestBodyEnd(Call call, long byteCount) {
            printEvent("requestBodyEnd");
        }

        @Override
        public void responseHeadersStart(Call call) {
            printEvent("responseHeadersStart");
        }

        @Override
        public void responseHeadersEnd(Call call, Response response) {
            printEvent("responseHeadersEnd");

            // A null response ends here before anything is reported.
            if (response == null) {
                return;
            }
            // Any exception here is swallowed, so analytics cannot break the response.
            try {
                HttpUrl url = response.request()
                    .url();
                String path = url.scheme() + "://" + url.host() + url.encodedPath();
                long receiveTime = elapsedMs();
                ResponseBody body = response.body();
                // -1 when there is no body; OkHttp also gives -1 when the length is unknown.
                long value = body != null ? body.contentLength() : -1;
                AnalyticsAgent.onHttpEvent(path, receiveTime, value, response.code());
            } catch (Exception e) {
                //do nothing
            }
        }

        @Override
        public void responseBodyStart(Call call) {
            printEvent("responseBodyStart");
        }

        @Override
        public void responseBodyEnd(Call call, long byteCount) {
            printEvent("responseBodyEnd");
            // Body timing is tracked only after the whole body has been read.
            dealResponseBodyTrack(call);
        }


        private void dealResponseBodyTrack(Call call) {
            // Only calls to the host of ApiConstants.URL are tracked; other hosts return early.
            if (!TextUtils.equals(call.request()
                .url()
                .host(), Uri.parse(ApiConstants.URL)
                .getHost())) {
                return;
            }
            String path = call.request()
                .url()
                .encodedPath();
            long cost = elapsedMs();
            HashMap<String, String> map = new HashMap<>();
            // The event name and the map's key and value all carry the path, so /user/myMessage
            // gives response_body_time_cost:/user/myMessage; the elapsed ms is narrowed to int.
            map.put("response_body_time_cost:" + path, "response_body_time_cost:" + path);
            AnalyticsAgent.onEvent(App.getContext(), "response_body_time_cost:" + path, map, (int) cost);
        }

        @Override
        public void callEnd(Call call) {
            printEvent("callEnd");
        }

        @Override
        public void callFailed(Call call, IOException ioe) {
            printEvent("callFailed");
        }
    }
}
