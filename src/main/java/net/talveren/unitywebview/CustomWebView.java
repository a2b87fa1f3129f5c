package net.talveren.unitywebview;

import android.content.Context;
import android.webkit.WebView;

/**
 * The WebView that WebViewCompat creates on SDK 16 and newer.
 */
public class CustomWebView extends WebView {

    public CustomWebView(Context context) {
        super(context);
    }
}
