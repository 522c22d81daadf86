/*
 * Stand-in for the ad SDK's entry points, which can't be had here.
 */
package com.ew.sdk;

import android.app.Activity;
import android.content.Context;

public class c {
    /** The SDK's exit prompt: the stand-in answers at once as if the player chose to leave. */
    public static void a(Activity activity, b listener) {
        listener.a();
    }

    /** The SDK's own shutdown: the stand-in has nothing to shut down. */
    public static void b(Context context) {
    }
}
