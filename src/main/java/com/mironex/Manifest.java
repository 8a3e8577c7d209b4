package com.mironex;

/**
 * Permission name constants. C2D_MESSAGE is scoped to the com.mironex package.
 */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.mironex.permission.C2D_MESSAGE";
        public static final String FLASHLIGHT = "android.permission.FLASHLIGHT";
    }
}
