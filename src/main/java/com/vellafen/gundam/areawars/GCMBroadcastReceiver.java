/*
 * Receives cloud messages, briefly wakes the screen for ordinary data messages and forwards the
 * message extra to Unity's GCMBroadcastReceiver object via onReceive. Every other type only gets a
 * result code.
 */
package com.vellafen.gundam.areawars;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.unity3d.player.UnityPlayer;

public class GCMBroadcastReceiver extends BroadcastReceiver {

    public GCMBroadcastReceiver() {

    }

    @SuppressLint("Wakelock")
    @Override
    public void onReceive(Context context, Intent intent) {
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
        String message_type = gcm.getMessageType(intent);

        if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equalsIgnoreCase(message_type)) {

            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire, and the timed acquire releases
            // the lock without a release call.
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, GCMBroadcastReceiver.class.getSimpleName());
            final long TIME_TO_ACQUIRE = 5000;
            wl.acquire(TIME_TO_ACQUIRE);
            UnityPlayer.UnitySendMessage("GCMBroadcastReceiver", "onReceive", intent.getStringExtra("message"));

        }
        // Set for every message type, so the broadcast reports success whatever was received.
        setResultCode(Activity.RESULT_OK);
    }

}
