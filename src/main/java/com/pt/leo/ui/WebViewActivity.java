/*
 * Displays a web page whose URL and title come from the param_url and param_title extras, with a
 * back button that closes the page.
 */
package com.pt.leo.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.pt.leo.R;
import com.pt.leo.ui.base.BaseActivity;

/**
 * 网页（用户协议、隐私政策、注销账号），extras param_url、param_title
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        findViewById(R.id.back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("param_title"));
        WebView webView = findViewById(R.id.web_view);
        // A plain WebViewClient makes links load inside this WebView instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("param_url"));
    }
}
