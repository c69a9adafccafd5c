package com.veltatia.americanbroker;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
