/*
 * Stand-in for Fabric, which starts crash-reporting kits: here it only logs that crash reporting
 * is on, and no report is sent.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
    /**
     * Takes any objects, not only Kits as in Fabric.
     */
    public static void with(Context context, Object... kits) {
        for (Object kit : kits) {
            Log.i("Fabric", kit.getClass().getSimpleName() + ": crash reporting is on");
        }
    }
}
