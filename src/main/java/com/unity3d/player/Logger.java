/*
 * Debug logging for the plug-in through android.util.Log. A caller passes either a tag or itself,
 * in which case its class's simple name is the tag.
 */
package com.unity3d.player;

import android.util.Log;

public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(Object owner, String msg) {
        d(owner.getClass().getSimpleName(), msg);
    }
}
