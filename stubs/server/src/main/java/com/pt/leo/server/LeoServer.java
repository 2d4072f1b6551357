// Stands in for the app's API backend (the real server is not available): a plain JDK HTTP server answering the
// endpoints the app calls (Api) from state in memory (Store, seeded from seed.json), plus the object storage the app
// uploads to (PUT/GET /leo-upload/NAME, WCS slices at /wcs/upload), WeChat's code -> token exchange and the ad config.
package com.pt.leo.server;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class LeoServer {
    static final ObjectMapper JSON = new ObjectMapper();

    private final HttpServer http;
    private final ExecutorService executor;
    private final Api api = new Api();

    private LeoServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "leo-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", ex -> {
            try {
                serve(ex);
            } catch (RuntimeException | IOException e) {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                ex.close();
            }
        });
        http.start();
    }

    /** Starts a server on `port` (0: a free one). */
    public static LeoServer start(int port) {
        try {
            return new LeoServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String getBaseUrl() {
        return "http://localhost:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        System.out.println("Leo server at " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).getBaseUrl());
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
        String type = ex.getRequestHeaders().getFirst("Content-Type"), host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : "localhost:" + http.getAddress().getPort()) + "/";
        Map<String, String> params = form(ex.getRequestURI().getRawQuery());
        byte[] body = read(ex.getRequestBody());
        if (path.startsWith("/leo-upload/")) {
            String name = path.substring("/leo-upload/".length());
            if (method.equals("PUT")) {
                api.s.files.put(name, new Store.Blob(type != null ? type : "application/octet-stream", body));
                json(ex, 200, obj("bucketName", "leo-upload", "objectName", name));
            } else {
                Store.Blob blob = api.s.files.get(name);
                if (blob == null) send(ex, 404, "text/plain", new byte[0]);
                else send(ex, 200, blob.type, blob.bytes);
            }
        } else if (path.equals("/wcs/upload")) {
            Object answer = api.wcs(params, body, base);
            json(ex, answer != null ? 200 : 401, answer != null ? answer : obj("code", 401, "message", "invalid token"));
        } else if (path.equals("/sns/oauth2/access_token")) {
            String code = params.get("code");
            // Any non-empty code is accepted and mapped straight to a token and openid by
            // prefixing it, so the same code always gives the same pair and can be reused; appid,
            // secret and grant_type are never read, and the answer has no expires_in,
            // refresh_token or scope. WeChat's access_token exchange differs: it checks the app's
            // credentials, accepts a code only once, and returns those fields.
            json(ex, 200, code == null || code.isEmpty() ? obj("errcode", 40029, "errmsg", "invalid code")
                    : obj("access_token", "wx-token-" + code, "openid", "wx-" + code));
        } else if (path.matches("/api/sdk/v1/media/[^/]+/services/query")) {
            try (InputStream in = LeoServer.class.getResourceAsStream("/ad-config.json")) {
                if (in == null) send(ex, 404, "text/plain", new byte[0]);
                else send(ex, 200, "application/json; charset=utf-8", read(in));
            }
        } else {
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(form(new String(body, StandardCharsets.UTF_8)));
            }
            Map<String, Object> answer = api.call(path, params, base);
            if (answer == null) json(ex, 404, obj("code", 404, "desc", "no such api: " + path, "data", null, "userId", null));
            else json(ex, 200, answer);
        }
    }

    /** A map of alternating keys and values, in order. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, String> form(String s) throws UnsupportedEncodingException {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return m;
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void json(HttpExchange ex, int status, Object value) throws IOException {
        send(ex, status, "application/json; charset=utf-8", JSON.writeValueAsBytes(value));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
