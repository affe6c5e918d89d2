// Stand-in for Unity Ads 3.x: UnityServices (debug flag and the services error enum).
package com.unity3d.services;

public final class UnityServices {
    public enum UnityServicesError { INVALID_ARGUMENT, INIT_SANITY_CHECK_FAIL }

    private static boolean debugMode;

    private UnityServices() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static boolean getDebugMode() {
        return debugMode;
    }
}
