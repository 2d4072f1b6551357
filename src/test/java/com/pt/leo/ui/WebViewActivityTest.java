/*
 * Starts WebViewActivity with a URL and a title as extras, and checks that the WebView was asked
 * to load that URL and that the title view shows the title; Robolectric's shadow WebView records
 * the last loaded URL without fetching it.
 */
package com.pt.leo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;
import androidx.test.ext.junit.runners.AndroidJUnit4;

import com.pt.leo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AndroidJUnit4.class)
public class WebViewActivityTest {

    @Test
    public void thePageLoadsTheUrlItIsGiven() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), WebViewActivity.class)
                .putExtra("param_url", "http://pages.example/privation-beiwo")
                .putExtra("param_title", "隐私政策");
        // setup() runs the activity up to resumed, so the load has been requested before the
        // check.
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.web_view);
        assertEquals("http://pages.example/privation-beiwo", shadowOf(webView).getLastLoadedUrl());
        assertEquals("隐私政策", ((TextView) activity.findViewById(R.id.title)).getText().toString());
    }
}
