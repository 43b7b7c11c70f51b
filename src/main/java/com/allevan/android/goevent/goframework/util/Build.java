package com.allevan.android.goevent.goframework.util;

public class Build {

    /**
     * Release builds talk to the production servers.
     */
    private static final boolean SERVER_PRODUCTION_MODE = true;

    public static boolean isServerProductionMode() {
        return SERVER_PRODUCTION_MODE;
    }
}
