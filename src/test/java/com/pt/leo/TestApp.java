package com.pt.leo;

import com.facebook.soloader.SoLoader;

/**
 * The app under Robolectric (robolectric.properties): the host has no native library directory for Fresco's
 * SoLoader, so it runs in its test mode; everything else is the app's own start-up.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
