/* Stand-in for Fabric (not available here): starts the given kits; nothing is sent anywhere. */
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {
    private static Fabric sInstance;

    private Fabric() {
    }

    public static synchronized Fabric with(Context context, Object... kits) {
        if (sInstance == null) {
            sInstance = new Fabric();
        }
        return sInstance;
    }
}
