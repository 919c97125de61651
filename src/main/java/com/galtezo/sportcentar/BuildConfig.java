package com.galtezo.sportcentar;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
