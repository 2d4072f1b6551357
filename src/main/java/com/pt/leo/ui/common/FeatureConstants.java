package com.pt.leo.ui.common;

public class FeatureConstants {

    // true: use feature  false: don't use feature
    public static final boolean ENABLE_PUBLISH_POST = true;
}
