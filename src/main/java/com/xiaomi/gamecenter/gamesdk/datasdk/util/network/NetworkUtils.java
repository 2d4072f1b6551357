package com.xiaomi.gamecenter.gamesdk.datasdk.util.network;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class NetworkUtils {

    private static final String TAG = "NetworkUtils";

    /**
     * Throwing here blocks instantiation even through reflection, keeping the class a pure static
     * holder.
     */
    private NetworkUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Post gzip-compressed content synchronously and return response code.
     *
     * @param serverUrl server url
     * @param content   content to be gzipped
     * @return http response code, 0 if nothing was sent or an error occurred
     */
    public static int postGzipForResponseCode(String serverUrl,
                                              String content) {
        OutputStream out = null;
        HttpsURLConnection urlConnection = null;
        // Stays 0 when content is null or empty, or when any step before the response code throws.
        int code = 0;
        try {
            URL url = new URL(serverUrl);
            urlConnection = (HttpsURLConnection) url.openConnection();
            urlConnection.setRequestProperty("Accept-Encoding", "gzip");
            urlConnection.setRequestProperty("Content-Encoding", "gzip");
            urlConnection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded; charset=UTF-8");
            urlConnection.setRequestProperty("Connection", "close");

            urlConnection.setUseCaches(false);
            // These POSTs wait up to 60 seconds to connect and to read, unlike the 5 second limits
            // of the JSON post.
            urlConnection.setReadTimeout(60000);
            urlConnection.setConnectTimeout(60000);
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            // compress
            if (!TextUtils.isEmpty(content)) {
                // Empty or null content skips writing a body and reading a status, so the method
                // returns 0.
                byte[] data = content.getBytes("utf-8");
                // Bytes written here are compressed on the fly into the connection's request
                // stream.
                out = new GZIPOutputStream(urlConnection.getOutputStream());
                out.write(data);
                out.flush();
                // Closing finishes the gzip trailer; without it the server would receive a
                // truncated gzip stream.
                out.close();
                // Asking for the status only after the body is complete makes the connection send
                // the request and wait for the reply.
                code = urlConnection.getResponseCode();
            }
        } catch (Exception e) {
            Log.w(TAG, "postWithoutResbody: ", e);
        } finally {
            if (urlConnection != null) {
                try {
                    // For error statuses getInputStream throws an IOException; the catches swallow
                    // it so disconnect below still runs.
                    urlConnection.getInputStream().close();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                urlConnection.disconnect();
            }
        }
        return code;
    }

    /**
     * Post json string synchronously and parse the response into an object.
     *
     * @param serverUrl server url
     * @param content   json content
     * @param cls       class of the result
     * @return parsed result, null if failed
     */
    public static <T> T postJsonForObject(String serverUrl, String content, Class<T> cls) {
        InputStream in = null;
        HttpsURLConnection urlConnection = null;
        T ds = null;
        OutputStream out = null;
        try {
            URL url = new URL(serverUrl);
            urlConnection = (HttpsURLConnection) url.openConnection();
            urlConnection.setRequestProperty("Charset", "UTF-8");
            urlConnection.setRequestProperty("Accept", "application/json");
            urlConnection.setRequestProperty("Accept-Encoding", "identity");
            urlConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");

            urlConnection.setRequestProperty("Connection", "close");

            urlConnection.setUseCaches(false);
            urlConnection.setReadTimeout(5000);
            urlConnection.setConnectTimeout(5000);
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            if (!TextUtils.isEmpty(content)) {
                byte[] data = content.getBytes("utf-8");
                // The length must be in bytes, not characters: "é" is 1 char but 2 UTF-8 bytes, so
                // data.length is used. The body then streams with that Content-Length instead of
                // being buffered.
                urlConnection.setFixedLengthStreamingMode(data.length);
                out = new BufferedOutputStream(urlConnection.getOutputStream());
                out.write(data);
                out.flush();
                out.close();
                // Only status 200 is parsed; any other code leaves ds null and the body unread.
                if (urlConnection.getResponseCode() == HttpsURLConnection.HTTP_OK) {
                    in = urlConnection.getInputStream();
                    String json = readLinesAsString(in);

                    Gson gson = new Gson();
                    try {
                        ds = gson.fromJson(json, cls);
                    } catch (JsonSyntaxException e) {
                        ds = null;
                    }
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "post: ", e);
        } finally {
            try {
                // readLinesAsString has already closed this stream; it is closed again before the
                // connection is dropped.
                if (in != null) {
                    in.close();
                }
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            } catch (IOException e) {
                Log.w(TAG, "post: ", e);
            }
        }
        return ds;
    }

    /**
     * Convert stream to string.
     *
     * @param is input stream.
     * @return convert result.
     */
    private static String readLinesAsString(InputStream is) {
        // With no charset given, the reader decodes with the platform default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder result = new StringBuilder();
        String tmpValue = null;
        try {
            // readLine strips line endings, so "a\nb" comes back as "ab"; on an IOException the
            // text read so far is returned.
            while ((tmpValue = reader.readLine()) != null) {
                result.append(tmpValue);
            }
        } catch (IOException e) {
            Log.w(TAG, "convertStreamToString: ", e);
        } finally {
            try {
                // Closes the caller's stream as well, so the stream cannot be read again after
                // this returns.
                is.close();
            } catch (IOException e) {
                Log.w(TAG, "convertStreamToString: ", e);
            }
        }
        return result.toString();
    }

    /**
     * Install the default TLS socket factory.
     */
    public static void initTls(String serverUrl) {
        try {
            // On API levels below 16 nothing is installed and the platform default factory stays
            // in use.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                SSLContext sslcontext = SSLContext.getInstance("TLS");
                // Null arguments select the default key managers, trust managers and random
                // source.
                sslcontext.init(null, null, null);
                SSLSocketFactory NoSSLv3Factory
                        = new Tls12SocketFactory(
                        sslcontext.getSocketFactory());
                // Connections opened before this call keep their old factory.
                HttpsURLConnection.setDefaultSSLSocketFactory(NoSSLv3Factory);
            }
        } catch (Exception e) {
            Log.w(TAG, "init: ", e);
        }
    }

    /**
     * Send a http get request to server.
     *
     * @param serverUrl server url
     * @return 0 if error occured.
     */
    public static int getResponseCode(String serverUrl) {
        HttpURLConnection urlConnection = null;
        int resultCode = 0;
        try {
            URL url = new URL(serverUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setReadTimeout(5000);
            urlConnection.setConnectTimeout(10000);
            // This call opens the connection and sends the GET; it returns -1 if the reply carries
            // no valid HTTP status line.
            resultCode = urlConnection.getResponseCode();

        } catch (Exception e) {
            Log.w(TAG, "get: ", e);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return resultCode;
    }

    /**
     * Convert inputstream to string.
     *
     * @param inputStream input stream
     * @return the string
     * @throws IOException Signals that an I/O exception has occurred.
     */
    private static String readStreamFully(InputStream inputStream) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Reads in 1024-byte chunks; a 2500-byte stream takes three reads (1024, 1024, 452) before
        // -1.
        byte[] b = new byte[1024];
        int readCount;
        // -1 means EOF
        while ((readCount = inputStream.read(b)) != -1) {
            bos.write(b, 0, readCount);
        }
        inputStream.close();
        // Decoding the whole buffer at once keeps multi-byte characters intact even when a chunk
        // boundary splits one. The platform default charset is used.
        String content = bos.toString();
        bos.close();
        return content;
    }
}
