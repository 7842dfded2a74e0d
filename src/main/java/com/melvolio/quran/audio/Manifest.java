/*
 * Holds the app's custom C2D_MESSAGE permission name as a constant string.
 */
package com.melvolio.quran.audio;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.melvolio.quran.audio.permission.C2D_MESSAGE";
    }
}
