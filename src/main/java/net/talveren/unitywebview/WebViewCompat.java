/*
 * Chooses a WebView implementation by platform level: on Jelly Bean or newer it returns a
 * CustomWebView, otherwise a stock WebView, and it logs which one was chosen.
 */
package net.talveren.unitywebview;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;

public class WebViewCompat {
    public static WebView createWebViewCompat(Context context) {
        if (Build.VERSION_CODES.JELLY_BEAN <= Build.VERSION.SDK_INT) {
            Log.i("WebViewCompat", "Use custom WebView");
            return new CustomWebView(context);
        } else {
            Log.i("WebViewCompat", "Use default WebView");
            return new WebView(context);
        }
    }
}
