// Stand-in for Fabric (io.fabric.sdk.android.Fabric): with(Context, Kit...) does nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static Fabric singleton;

    public static synchronized Fabric with(Context context, Object... kits) {
        if (singleton == null) singleton = new Fabric();
        return singleton;
    }
}
