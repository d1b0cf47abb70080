/*
 * Shows one page in a WebView that fills the screen; start passes no extra, so screens opened
 * through it get the default policy page.
 */
package net.fenvaro.android.xmlparser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

/**
 * Shows the privacy policy: the page its caller passes as "privacy_url", else the policy page.
 */
public class PrivacyActivity extends Activity {
    private static final String PRIVACY_URL = "https://privacy.example/policy";

    public static void start(Context context) {
        context.startActivity(new Intent(context, PrivacyActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        String url = getIntent().getStringExtra("privacy_url");
        // TextUtils.isEmpty treats a missing extra (null) and an empty one alike, falling back to
        // PRIVACY_URL.
        webView.loadUrl(TextUtils.isEmpty(url) ? PRIVACY_URL : url);
    }
}
