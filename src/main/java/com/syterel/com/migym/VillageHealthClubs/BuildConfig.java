package com.syterel.com.migym.VillageHealthClubs;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
