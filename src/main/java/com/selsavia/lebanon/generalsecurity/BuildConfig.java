package com.selsavia.lebanon.generalsecurity;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
