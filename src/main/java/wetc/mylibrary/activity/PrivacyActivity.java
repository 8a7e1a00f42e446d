/*
 * Builds a WebView in code as the whole content view and loads into it the URL string the
 * launching intent carried under "privacy_url".
 */
package wetc.mylibrary.activity;

import android.os.Bundle;
import android.webkit.WebView;

import unnamed.BaseActivity;

/**
 * Shows the page named by the "privacy_url" extra.
 */
public class PrivacyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("privacy_url"));
    }
}
