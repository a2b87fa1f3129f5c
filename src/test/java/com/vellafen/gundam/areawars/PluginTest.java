/*
 * Drives the plug-in classes that the game's scripts call, inside a running GAWActivity. startGame
 * builds the activity first, and the assert checks that it became UnityPlayer.currentActivity,
 * through which the plug-ins reach it. Answers sent back to the game are read with unityMessages.
 * Host services that Robolectric leaves unanswered are supplied by two shadows declared here, each
 * active only in the test that names it in @Config. Several tests idle the main looper after a
 * call so that work posted to the UI thread runs before the checks.
 */
package com.vellafen.gundam.areawars;

import static com.vellafen.gundam.areawars.GAWActivityTest.unityMessages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Debug;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.ContextThemeWrapper;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.ProgressBar;

import com.bramerel.MovePhotoDCIM;
import com.unity3d.player.UnityPlayer;

import net.talveren.unitywebview.CustomWebView;
import net.talveren.unitywebview.WebViewCompat;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** The plug-in classes, called as the game's scripts call them once GAWActivity runs. */
@RunWith(RobolectricTestRunner.class)
public class PluginTest {

    private GAWActivity game;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(GAWActivity.class).setup().get();
        assertEquals(game, UnityPlayer.currentActivity);
    }

    @Test
    public void deviceIdsAreOneKeptUuid() {
        AndroidSystem system = new AndroidSystem();
        // GetImsi and GetIccid are two pieces of one UUID kept under key_uuid: joined with a
        // hyphen they give back that UUID in canonical form, and fresh AndroidSystem objects
        // return the same pieces, so the UUID is made once and then reused.
        String imsi = system.GetImsi();
        String iccid = system.GetIccid();
        String kept = PreferenceManager.getDefaultSharedPreferences(game).getString("key_uuid", null);
        assertEquals(kept, imsi + "-" + iccid);
        assertEquals(kept, UUID.fromString(kept).toString());
        assertEquals(imsi, new AndroidSystem().GetImsi());
        assertEquals(iccid, new AndroidSystem().GetIccid());

        // The value is written after the object was built, so GetAndroidID must read ANDROID_ID
        // when called.
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", system.GetAndroidID());
    }

    @Test
    public void cookieIsStoredAgainstTheHost() {
        // The cookie is set against a URL with a path and query but read back by host alone,
        // checking that it lands under that host.
        new AndroidSystem().SetCookie("https://game.example.com/top?x=1", "sid=42");
        assertEquals("sid=42", CookieManager.getInstance().getCookie("game.example.com"));
    }

    @Test
    public void webContentsDebuggingRuns() {
        // Passes as long as the call, and anything it posts to the main looper, runs without
        // throwing.
        new AndroidSystem().SetWebContentsDebuggingEnabled(true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void nativeDialogAnswersUnity() {
        // Arguments are title, message, positive label and negative label, in that order.
        AlertDialog dialog = new AlertDialog("Title", "Message", "OK", "Back");
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shown.isShowing());
        assertEquals("Title", shadowOf(shown).getTitle());
        assertEquals("Message", shadowOf(shown).getMessage());
        assertEquals("OK", shown.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        assertEquals("Back", shown.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        // isCancelable false means back presses and outside touches do not close it, leaving the
        // buttons as the way out.
        assertFalse(shadowOf(shown).isCancelable());

        // Positive sends AlertDialog.Submit() and negative AlertDialog.Cancel(), one message per
        // click, in click order.
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shown.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("AlertDialog.Submit()", "AlertDialog.Cancel()"), unityMessages());
    }

    @Test
    public void progressDialogShowsAndDismisses() {
        ProgressDialog progress = new ProgressDialog();
        progress.show();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog shown = ShadowDialog.getLatestDialog();
        // show builds a CustomProgressDialog themed with Theme_CustomProgressDialog whose content
        // starts with a ProgressBar; it is not cancelable either.
        assertTrue(shown instanceof CustomProgressDialog);
        assertTrue(shown.isShowing());
        assertFalse(shadowOf(shown).isCancelable());
        assertEquals(R.style.Theme_CustomProgressDialog, ((ContextThemeWrapper) shown.getContext()).getThemeResId());
        ViewGroup content = shown.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof ProgressBar);

        // dismiss hides that same dialog once the main looper has run.
        progress.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown.isShowing());
    }

    @Test
    public void deviceInfoIsJson() throws Exception {
        JSONObject info = new JSONObject(DeviceInfo.getDeviceInfo());
        // type must read 2 and model must match Build.MODEL; window_width must equal the display's
        // pixel width, and window_height must be positive.
        assertEquals(2, info.getInt("type"));
        assertEquals(android.os.Build.MODEL, info.getString("model"));
        assertEquals(35, info.getInt("version_sdk_int"));
        assertEquals(game.getResources().getDisplayMetrics().widthPixels, info.getInt("window_width"));
        assertTrue(info.getInt("window_height") > 0);
    }

    /** The host answers no process memory query: this one gives one entry a pid, marked with it. */
    @Implements(ActivityManager.class)
    public static class ProcessMemoryShadow extends ShadowActivityManager {
        /**
         * Each entry carries its own pid in dalvikPss, so the result shows which pid was asked
         * for; GetMemoryProcessInfo must ask for this process's pid.
         */
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                infos[i].dalvikPss = pids[i];
            }
            return infos;
        }
    }

    @Test
    @Config(shadows = ProcessMemoryShadow.class)
    public void memoryAndDiskFigures() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // These figures are set on the shadowed ActivityManager; DeviceInfo must give availMem and
        // lowMemory back both alone and inside GetMemoryInfo.
        memory.availMem = 123456789L;
        memory.lowMemory = true;
        shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // 3,000,000 blocks of 4096 bytes pass 2^31 bytes, which an int product would overflow.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 3000000, 1000000, 2000000);
        // registerStats takes total, free and available block counts; free space follows the
        // available count, so internal free is 2,000,000 × 4096 = 8,192,000,000 bytes rather than
        // the 1,000,000 free blocks, and external free is 500 × 4096 = 2,048,000.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 600, 500);

        // Named in full because the DeviceInfo of this package is the other class, the one that
        // gives JSON.
        jp.co.braronex.deviceinfo.DeviceInfo info = new jp.co.braronex.deviceinfo.DeviceInfo(game);
        assertEquals(123456789L, info.GetAvailableMemorySize());
        assertTrue(info.IsLowMemory());
        assertEquals(123456789L, info.GetMemoryInfo().availMem);
        assertEquals(android.os.Process.myPid(), info.GetMemoryProcessInfo().dalvikPss);
        assertEquals(2000000L * 4096, info.GetInternalFreeDiskSpace());
        assertEquals(3000000L * 4096, info.GetInternalTotalDiskSpace());
        assertEquals(500L * 4096, info.GetExternalFreeDiskSpace());
        assertEquals(1000L * 4096, info.GetExternalTotalDiskSpace());
    }

    /** Keeps each scanned file's length as it is when the scan is asked for. */
    @Implements(MediaScannerConnection.class)
    public static class ScanShadow extends ShadowMediaScannerConnection {
        static final List<Long> scannedLengths = new ArrayList<>();

        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                MediaScannerConnection.OnScanCompletedListener callback) {
            // Only the first path's length is kept; the call is then passed on so the stock shadow
            // still saves the paths.
            scannedLengths.add(new File(paths[0]).length());
            ShadowMediaScannerConnection.scanFile(context, paths, mimeTypes, callback);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = ScanShadow.class)
    public void photoIsWrittenToTheGalleryAsJpeg() throws Exception {
        File photo = new File(game.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 8 × 6 PNG is the source; the gallery copy must come out as JPEG with the same
            // width.
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File camera = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/Camera");
        // Only DCIM is made here; the Camera folder is left to the plug-in, so its absence after
        // the unmounted call shows nothing was written.
        assertTrue(camera.getParentFile().mkdirs());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        MovePhotoDCIM.WriteImageToDCIM(photo.getPath(), game);
        assertFalse(camera.exists());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MovePhotoDCIM.WriteImageToDCIM(photo.getPath(), game);
        File[] written = camera.listFiles();
        assertEquals(1, written.length);
        // The name must be eight digits, an underscore, six digits and .jpg.
        assertTrue(written[0].getName().matches("\\d{8}_\\d{6}\\.jpg"));
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(written[0])) {
            in.read(head);
        }
        // A JPEG file opens with the bytes FF D8, so these show the PNG was re-encoded and not
        // copied.
        assertEquals((byte) 0xFF, head[0]);
        assertEquals((byte) 0xD8, head[1]);
        assertEquals(8, BitmapFactory.decodeFile(written[0].getPath()).getWidth());
        // The one scanned length equals the final length, so the file was complete before the scan
        // was asked for, and only one scan was asked.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(written[0].getPath()));
        assertEquals(List.of(written[0].length()), ScanShadow.scannedLengths);
    }

    @Test
    public void webViewIsCustom() {
        // This run's SDK level is above 16, so createWebViewCompat must give a CustomWebView.
        assertTrue(WebViewCompat.createWebViewCompat(game) instanceof CustomWebView);
    }
}
