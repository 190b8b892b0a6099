/*
 * Vibrates the device for the given milliseconds unless turned off. The vibrationsOn preference is
 * read once, on the first call, and kept in static fields.
 */
package com.daltevo.toyboxlite.core;

import android.content.Context;
import android.os.Vibrator;

public class VibratorManager {
    public static boolean vibrationsOn = true;
    public static boolean preferenceLoaded = false;

    public static void vibrate(Context c, long milliseconds) {
        if (!preferenceLoaded) {
            // An unset preference defaults to 1, meaning on.
            vibrationsOn = Util.getIntPreference(c, "vibrationsOn", 1) == 1;
            preferenceLoaded = true;
        }
        if (vibrationsOn) {
            Vibrator v = (Vibrator) c.getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(milliseconds);
        }
    }
}
