package com.pelnetix.nearplayer;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
