package com.velledor.wifihackersimulator;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
