/*
 * Collects form-encoded parameters through addParam, then execute sends one request and returns
 * its status and body in a RequestResult. With setUseGet(true) the parameters go on the query
 * string; otherwise the request is a POST with the parameters as its body. A non-200 response or
 * any IOException gives IO_ERROR. A 200 with an empty body gives RESULT_EMPTY_ERROR.
 */
package com.xiaomi.polymer.ad.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 简单的 HTTP 请求（GET 时参数拼在 URL 上，POST 时为表单）
 */
public class HttpClient2 {
    private final String url;
    private boolean useGet;
    private final StringBuilder params = new StringBuilder();

    public HttpClient2(String url) {
        this.url = url;
    }

    public void setUseGet(boolean useGet) {
        this.useGet = useGet;
    }

    public void addParam(String key, String value) {
        try {
            // Each key and value is URL-encoded in UTF-8, and pairs are joined with &. For
            // example, addParam("a","x y") then addParam("b","1") gives a=x+y&b=1.
            params.append(params.length() > 0 ? "&" : "").append(URLEncoder.encode(key, "UTF-8"))
                    .append('=').append(URLEncoder.encode(value, "UTF-8"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public RequestResult execute() {
        RequestResult result = new RequestResult();
        HttpURLConnection connection = null;
        try {
            // Joins with & when the URL already has a query, so .../p?x=1 plus a=2 becomes
            // .../p?x=1&a=2. A POST, or a GET with no parameters, keeps the URL unchanged.
            String target = useGet && params.length() > 0 ? url + (url.contains("?") ? "&" : "?") + params : url;
            connection = (HttpURLConnection) new URL(target).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            if (!useGet) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(params.toString().getBytes("UTF-8"));
                }
            }
            // Only exactly 200 counts as success, so other 2xx codes such as 204 are also reported
            // as IO_ERROR and their body is not read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                result.status = RequestStatus.IO_ERROR;
                return result;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            // The body is decoded as UTF-8 whatever charset the server declares.
            result.body = body.toString("UTF-8");
            result.status = result.body.isEmpty() ? RequestStatus.RESULT_EMPTY_ERROR : RequestStatus.OK;
        } catch (IOException e) {
            result.status = RequestStatus.IO_ERROR;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return result;
    }
}
