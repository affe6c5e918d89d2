// Stand-in for Fabric (io.fabric.sdk.android.Fabric, obfuscated b.a.a.a.d): with(Context, Kit...) does nothing.
package b.a.a.a;

import android.content.Context;

public class d_2 {
    private static d_2 singleton;

    /** with(Context, Kit...) */
    public static synchronized d_2 a(Context context, Object... kits) {
        if (singleton == null) singleton = new d_2();
        return singleton;
    }
}
