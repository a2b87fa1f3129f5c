/*
 * Exposes device identifiers and WebView settings to Unity code through public methods. Both the
 * Account and the Activity are taken from UnityPlayer.currentActivity at construction, so an
 * instance should be created only once that activity is set. The ID getters pass straight through
 * to Account, while the cookie and debugging methods call Android WebView APIs.
 */
package com.vellafen.gundam.areawars;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AndroidSystem {

    private Activity mActivity;
    private Account mAccount;

    public AndroidSystem(){
        mActivity = UnityPlayer.currentActivity;
        mAccount = new Account(mActivity);
    }

    public String GetImsi(){
        return mAccount.getImsi();
    }

    public String GetIccid(){
        return mAccount.getIccid();
    }

    public String GetAndroidID(){
        return mAccount.GetAndroidID();
    }

    /**
     * Stores the cookie against the URL's host only, then flushes it through CookieSyncManager.
     */
    public void SetCookie(String url, String cookie){
        try {

            Uri uri = Uri.parse(url);
            CookieManager cookieManager = CookieManager.getInstance();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                CookieSyncManager.createInstance(mActivity.getApplicationContext());
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(uri.getHost(), cookie);
            CookieSyncManager.getInstance().sync();

        } catch(IllegalStateException e){
            // CookieSyncManager.getInstance throws IllegalStateException until createInstance has
            // run, so the handler creates the instance and calls this method again, and that
            // second call finds it present.
            CookieSyncManager.createInstance(mActivity.getApplicationContext());

            SetCookie(url, cookie);
        }

    }

    public void SetWebContentsDebuggingEnabled(final boolean enabled) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Activity activity = UnityPlayer.currentActivity;
            // The WebView call is posted to the UI thread and looked up by reflection; the method
            // is static, so invoke receives null, and any lookup or invocation failure is ignored.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    Method setWebContentsDebuggingEnabled;
                    try {
                        setWebContentsDebuggingEnabled = WebView.class.getMethod(
                                "setWebContentsDebuggingEnabled", boolean.class);
                        setWebContentsDebuggingEnabled.invoke(null, enabled);
                    } catch (NoSuchMethodException e) { /* ignore */
                    } catch (IllegalAccessException e) { /* ignore */
                    } catch (IllegalArgumentException e) { /* ignore */
                    } catch (InvocationTargetException e) { /* ignore */
                    }

                }
            });
        }
    }
}
