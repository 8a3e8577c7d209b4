package com.cyveria;

import android.content.Context;

/**
 * In test mode (meta-data com.cyveria.sdk.TestMode) registers this device for debug mode once
 * per run of the app.
 */
final class TestModeMonitor {

    private static boolean running;

    private TestModeMonitor() {
    }

    static boolean isRunning() {
        return running;
    }

    static void start(Context context) {
        running = true;
        CyveRia.getInstance(context).sendAppOpen();
    }
}
