package com.pt.leo;

import com.pt.leo.server.LeoServer;

/**
 * The API server stand-in for the app's tests: started once per JVM, before the app's first request,
 * with the app's base URL and ad config URL pointed at it.
 */
public final class TestServer {

    public static synchronized void start() {
        // The property doubles as the started flag. A later call, from another test's application,
        // reuses the running server.
        if (System.getProperty("leo.api.url") != null) {
            return;
        }
        // Port 0 lets the system choose a free port.
        String url = LeoServer.start(0).getBaseUrl();
        System.setProperty("leo.api.url", url);
        // %1$s and %2$s are positional format arguments, filled in by whoever formats this URL.
        System.setProperty("leo.ad.config.url", url + "api/sdk/v1/media/%1$s/services/query?token=%2$s");
    }
}
