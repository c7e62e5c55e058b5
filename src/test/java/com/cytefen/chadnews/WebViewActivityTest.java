/*
 * Starts the web view screen with a url extra, as a tile tap does, and checks through
 * Robolectric's WebView shadow that this exact string is the last URL loaded. Only create() runs,
 * which is enough because the page is loaded in onCreate.
 */
package com.cytefen.chadnews;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void loadsTheUrlItIsStartedWith() {
        String url = "http://googleweblight.com/?lite_url=http://tchadinfos.com/";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", url);

        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).create().get();

        assertEquals(url, shadowOf(activity.webView).getLastLoadedUrl());
    }
}
