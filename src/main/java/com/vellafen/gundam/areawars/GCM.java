/*
 * Static Google Cloud Messaging helpers for Unity. Each gets the client for the current Unity
 * activity and closes it in a finally block whether the call returns or throws. register returns
 * the registration id for the project number, or null after an I/O failure, and unregister only
 * logs such a failure.
 */
package com.vellafen.gundam.areawars;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;

public class GCM {

    public static String register(String projectNumber) {
        final Activity activity = UnityPlayer.currentActivity;
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(activity);

        try {
            return gcm.register(projectNumber);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            gcm.close();
        }
        return null;
    }

    public static void unregister() {
        final Activity activity = UnityPlayer.currentActivity;
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(activity);
        try {
            gcm.unregister();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            gcm.close();
        }
    }

    public static String getMessageType(Intent intent) {
        final Activity activity = UnityPlayer.currentActivity;
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(activity);
        try {
            // No exception is caught here, so any reaches the caller, though close still runs.
            return gcm.getMessageType(intent);
        } finally {
            gcm.close();
        }
    }

}
