package com.pt.leo.api;

public class ApiConstants {
    /**
     * Base URL of the API server (ends with "/"): system property leo.api.url, localhost by default.
     */
    public static final String URL = System.getProperty("leo.api.url", "http://localhost:8080/");

    public static <T> T createRetrofitService(Class<T> service) {
        return ApiServiceFactory.createService(service);
    }
}
