/*
 * Stand-in for the Unity engine's player (com.unity3d.player.UnityPlayer), which is not served and
 * is not rebuilt here: it keeps the activity that the engine runs in and logs each message that a
 * game object would receive.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {

    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
