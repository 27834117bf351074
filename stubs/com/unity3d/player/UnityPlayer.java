/*
 * Stand-in for the Unity engine's player, which the game that loads this plug-in provides. It has
 * only the member the plug-in calls: UnitySendMessage delivers by logging "gameObject.method
 * message" under the tag "UnityPlayer", where an example or a test reads what Unity received.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    public static final String TAG = "UnityPlayer";

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.d(TAG, gameObject + "." + method + " " + message);
    }
}
