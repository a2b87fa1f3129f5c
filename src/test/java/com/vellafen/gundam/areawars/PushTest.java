/*
 * Checks the push path: GCM registration and the receivers GCMBroadcastReceiver and
 * GCMMyBroadcastReceiver, each fed a RECEIVE broadcast built by push. GCMBroadcastReceiver passes
 * the message text to the game, while GCMMyBroadcastReceiver posts a notification that opens
 * GAWActivity and holds a wake lock for a while. deliver sends each push as an ordered broadcast
 * to one receiver and reads back the result code it left.
 */
package com.vellafen.gundam.areawars;

import static com.vellafen.gundam.areawars.GAWActivityTest.unityMessages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private Application app;

    @Before
    public void startGame() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(GAWActivity.class).setup();
    }

    private Intent push(String type) {
        // The extras follow a push payload: message is the body, title becomes the ticker, and
        // sound and vib set to 1 ask for sound and vibration; a null type leaves message_type out,
        // which getMessageType reads as an ordinary message.
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        intent.putExtra("message_type", type);
        intent.putExtra("message", "Event starts");
        intent.putExtra("title", "News");
        intent.putExtra("sound", "1");
        intent.putExtra("vib", "1");
        return intent;
    }

    /** Delivers the push to one receiver as an ordered broadcast and gives the result code. */
    private int deliver(Intent intent, Class<? extends BroadcastReceiver> receiver) {
        // An array lets the anonymous receiver write back; it stays 0 unless a code arrives, and
        // RESULT_OK is -1, so a RESULT_OK answer shows the target receiver set it.
        final int[] result = {0};
        // The final receiver runs after the target receiver, so it sees the code the target left.
        app.sendOrderedBroadcast(intent.setClass(app, receiver), null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                result[0] = getResultCode();
            }
        }, null, 0, null, null);
        // Idling runs the queued broadcast and the final receiver before the result is read.
        shadowOf(Looper.getMainLooper()).idle();
        return result[0];
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void registrationRoundTrip() {
        String id = GCM.register("123456789");
        assertNotNull(id);
        // An empty sender makes GoogleCloudMessaging.register throw INVALID_SENDER, and
        // GCM.register must answer null.
        assertNull(GCM.register(""));
        // unregister comes after a successful register, while a registration id is kept.
        GCM.unregister();
        assertEquals(GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE, GCM.getMessageType(push(null)));
    }

    @Test
    public void messageGoesToUnity() {
        assertEquals(Activity.RESULT_OK, deliver(push(null), GCMBroadcastReceiver.class));
        assertEquals(List.of("GCMBroadcastReceiver.onReceive(Event starts)"), unityMessages());

        // A send error is still answered with RESULT_OK but sends nothing to the game, so one
        // message remains.
        assertEquals(Activity.RESULT_OK, deliver(push(GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR), GCMBroadcastReceiver.class));
        assertEquals(1, unityMessages().size());
    }

    @Test
    public void messagePostsNotificationThatOpensTheGame() {
        long start = System.nanoTime();
        assertEquals(Activity.RESULT_OK, deliver(push(null), GCMMyBroadcastReceiver.class));
        // Delivery must return well inside the hold, showing that the wake lock is not held by
        // waiting in the receiver.
        assertTrue(System.nanoTime() - start < 4_000_000_000L);
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        // Just past five seconds of main-looper time the lock must be released.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5001));
        assertFalse(lock.isHeld());
        List<Notification> posted = notifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals(GCMMyBroadcastReceiver.CONTENT_TITLE, notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Event starts", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("News", notification.tickerText);
        // sound and vib of 1 give DEFAULT_SOUND | DEFAULT_VIBRATE and no other defaults.
        assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE, notification.defaults);
        assertEquals(R.drawable.icon, notification.getSmallIcon().getResId());
        assertEquals(GAWActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void sendErrorsAndDeletionsPostNothing() {
        // Only ordinary messages post a notification; send errors and deleted-messages pushes are
        // dropped.
        deliver(push(GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR), GCMMyBroadcastReceiver.class);
        deliver(push(GoogleCloudMessaging.MESSAGE_TYPE_DELETED), GCMMyBroadcastReceiver.class);
        assertTrue(notifications().isEmpty());
    }
}
