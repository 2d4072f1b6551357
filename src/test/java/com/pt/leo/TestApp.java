package com.pt.leo;

import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;

/**
 * The app under Robolectric (robolectric.properties): stubs/server is up before the app's own start-up (its ad
 * preload and first requests reach it); the host has no native library directory for Fresco's SoLoader, so it runs in
 * its test mode, and Fresco holds fetched bytes on the Java heap; everything else is the app's own start-up.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        // Before super.onCreate: the app's start-up reads the URL properties TestServer sets.
        TestServer.start();
        SoLoader.setInTestMode();
        super.onCreate();
    }

    @Override
    protected ImagePipelineConfig.Builder newImagePipelineConfig() {
        // Everything else in the pipeline config stays the app's own.
        return super.newImagePipelineConfig().setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY);
    }
}
