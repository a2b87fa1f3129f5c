/*
 * Gathers build and screen facts into one JSON string for the caller, taking the display size from
 * the current Unity activity.
 */
package com.vellafen.gundam.areawars;

import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {

    public static String getDeviceInfo(){

        JSONObject obj = new JSONObject();

        Activity activity = UnityPlayer.currentActivity;

        WindowManager wm = activity.getWindowManager();
        Display disp = wm.getDefaultDisplay();
        Point p = new Point();
        // Fills p with the display width and height in pixels, read into window_width and
        // window_height below.
        disp.getSize(p);

        String json = "";

        try {
            // A constant 2 in every result.
            obj.put("type", 2);
            obj.put("model", Build.MODEL);
            obj.put("brand", Build.BRAND);
            obj.put("device", Build.DEVICE);
            obj.put("manufacture", Build.MANUFACTURER);
            obj.put("product", Build.PRODUCT);
            // getRadioVersion may return null, and JSONObject.put with null removes the key, so
            // radio can be missing from the output.
            obj.put("radio", Build.getRadioVersion());
            obj.put("version_release", Build.VERSION.RELEASE);
            obj.put("version_sdk_int", Build.VERSION.SDK_INT);
            obj.put("window_width", p.x);
            obj.put("window_height", p.y);

            json = obj.toString();
        }
        catch (JSONException e) {
        }

        // An empty string comes back if any put threw, not a partial object.
        return json;
    }

}
