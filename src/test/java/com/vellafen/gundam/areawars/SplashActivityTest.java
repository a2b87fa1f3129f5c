/*
 * Checks SplashActivity's launch gate: it needs READ_PHONE_STATE and a ready SIM before starting
 * GAWActivity, and it moves the old bgm.dat and se.dat settings into the default preferences. The
 * permission is granted on the app shadow and the SIM state set on the TelephonyManager shadow
 * before the activity is built. The game starts only after a 500 ms delay on the main looper, so
 * tests idle the looper before looking for the started activity. When a check fails, the splash
 * stays open on an alert and does not finish.
 */
package com.vellafen.gundam.areawars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Sets the SIM state that SplashActivity reads through TelephonyManager.
     */
    private void simState(int state) {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(state);
    }

    @Test
    public void launchWithPermissionAndSimStartsGameWithDeepLink() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        simState(TelephonyManager.SIM_STATE_READY);
        Uri link = Uri.parse("gaw://open/event?id=7");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_VIEW, link)).setup().get();

        // Nothing has started during setup; the launch waits on the main looper.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // After 500 ms the started intent must carry the same link as its data, and the splash
        // must be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(GAWActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(link, started.getData());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutPermissionItAsksAndGoesOnOnceAnswered() {
        simState(TelephonyManager.SIM_STATE_READY);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Without the permission the splash asks for READ_PHONE_STATE and stays open while it
        // waits.
        assertEquals(Manifest.permission.READ_PHONE_STATE,
                shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(splash.isFinishing());

        // Denied once: the system would explain the permission, so the launch stops on the alert.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.READ_PHONE_STATE, true);
        // The result is given with the splash's own PERMISSION_REQUEST_CODE, as the system would
        // return it for that request.
        splash.onRequestPermissionsResult(SplashActivity.PERMISSION_REQUEST_CODE,
                new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("本アプリケーションの起動には「電話」の権限が許可されている必要がありあります",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.READ_PHONE_STATE, false);
        // The grant is made on the app too, so any later check of the permission agrees with the
        // result passed in.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        splash.onRequestPermissionsResult(SplashActivity.PERMISSION_REQUEST_CODE,
                new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // After a grant the launch follows the same 500 ms path as one that had the permission
        // from the start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(GAWActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void missingSimBlocksOnTheAlert() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        simState(TelephonyManager.SIM_STATE_ABSENT);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A full second passes the launch delay, so the missing start shows that the SIM check
        // blocks the launch and does not just delay it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("SIMカードを差し込んでから端末を再起動してください。", shadowOf(alert).getMessage());
        // The alert cannot be closed with back, and the splash neither starts the game nor
        // finishes.
        assertFalse(shadowOf(alert).isCancelable());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void oldSettingFilesMoveIntoPreferences() throws Exception {
        try (FileOutputStream bgm = app.openFileOutput("bgm.dat", Context.MODE_PRIVATE);
             FileOutputStream se = app.openFileOutput("se.dat", Context.MODE_PRIVATE)) {
            // One byte each: 0 for BGM and 1 for SE.
            bgm.write(0);
            se.write(1);
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The absent SIM stops the launch, yet the settings must still have moved during setup.
        simState(TelephonyManager.SIM_STATE_ABSENT);
        Robolectric.buildActivity(SplashActivity.class).setup();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // A false read against a true default shows 0 was stored as false, not left unset; 1
        // became true.
        assertFalse(prefs.getBoolean("checkbox_bgm", true));
        assertTrue(prefs.getBoolean("checkbox_se", false));
        // Both old files must be gone, leaving the app's file list empty.
        assertEquals(0, app.fileList().length);
    }
}
