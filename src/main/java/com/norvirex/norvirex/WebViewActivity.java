/*
 * Opens the "extra_url" extra in an in-app WebView with JavaScript on, shows the URL as the
 * toolbar title and closes on the back arrow.
 */
package com.norvirex.norvirex;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

/** Shows the web page of the "extra_url" extra inside the app. */
public class WebViewActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow_dark);
        toolbar.setNavigationOnClickListener(v -> finish());
        WebView webView = findViewById(R.id.webView);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        String url = getIntent().getStringExtra("extra_url");
        // A missing extra leaves the title null and the page blank.
        toolbar.setTitle(url);
        if (url != null)
            webView.loadUrl(url);
    }
}
