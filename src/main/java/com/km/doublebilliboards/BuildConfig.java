package com.km.doublebilliboards;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
