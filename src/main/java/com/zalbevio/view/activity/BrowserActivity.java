/*
 * Shows the page from the intent's link extra in a WebView under the title extra; the close button
 * finishes the activity.
 */
package com.zalbevio.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalbevio.R;
import com.zalbevio.data.GenericConstants;

/**
 * Shows a page, such as the terms, under its title.
 */
public class BrowserActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        TextView title = (TextView) findViewById(R.id.txt_title);
        title.setText(getIntent().getStringExtra(GenericConstants.KEY_EXTRA_BROWSER_TITLE));
        ImageButton btnClose = (ImageButton) findViewById(R.id.btn_close);
        btnClose.setOnClickListener((View v) -> finish());
        WebView webView = (WebView) findViewById(R.id.web_view);
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(GenericConstants.KEY_EXTRA_BROWSER_LINK));
    }
}
