/*
 * Opens a WebView on the privacy-policy URL held in the static Globals.privacyPolicy.
 */
package solnenor.funnyvideostatus.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import solnenor.funnyvideostatus.R;
import solnenor.funnyvideostatus.global.Globals;

/**
 * Shows the privacy policy page whose link the publisher backend gave (Globals.privacyPolicy).
 */
public class WebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        WebView webView = findViewById(R.id.webView);
        // The URL is read only once, at creation, so it must already be set before this screen
        // starts.
        webView.loadUrl(Globals.privacyPolicy);
    }
}
