package com.sylavik.sword;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
