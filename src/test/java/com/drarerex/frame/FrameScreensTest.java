/*
 * Opens the simple web view screen through its Builder with a body and CSS, then checks that both
 * reach the HTML the screen loads into its web view.
 */
package com.drarerex.frame;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.drarerex.frame.view.helper.FrameWebViewSimpleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FrameScreensTest {

    @Test
    public void webViewScreenShowsTheHtmlBodyThroughTheAppTemplate() {
        Intent intent = new FrameWebViewSimpleActivity.Builder()
                .withBodyData("<p>Welcome to the venue</p>")
                .withCssData("p { color: red; }")
                .getStarterIntent(RuntimeEnvironment.getApplication());

        // setup() runs the activity through create, start and resume, so the page is loaded before
        // the check.
        FrameWebViewSimpleActivity activity =
                Robolectric.buildActivity(FrameWebViewSimpleActivity.class, intent).setup().get();

        WebView webView = activity.findViewById(R.id.web_view);
        assertNotNull(webView);
        // The shadow keeps the data last passed to loadDataWithBaseURL. The HTML is also the
        // failure message, so a miss prints the whole page.
        String html = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<p>Welcome to the venue</p>"));
        assertTrue(html, html.contains("p { color: red; }"));
    }
}
