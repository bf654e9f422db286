/*
 * Finds a community by search, goes back to the events home where it is then listed, and opens it
 * in EventOverviewActivity. It checks the venue text, the logged GET and the HTML loaded into the
 * description web view. The learn-more link is then driven by calling the web view client's
 * shouldOverrideUrlLoading with a hand-built request and reading the view intent that follows.
 */
package com.zalviren.carbon.view.event.overview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.SearchView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.view.home.pages.events.EventSteps;
import com.zalviren.socio.start.AppDriver;
import com.zalviren.socio.start.ScreenPrinter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OverviewHostJobsTest {

    @Rule
    public final AppDriver.Backend backend = new AppDriver.Backend();
    private final ByteArrayOutputStream log = backend.log;

    /** J51: a community found by search and listed on the events home opens in the overview host; its learn-more link opens. */
    @Test
    public void overviewHostAndLearnMoreLink() throws Exception {
        AppDriver.signIn("alex@example.com");
        Activity home = AppDriver.startApp();
        EventSteps.tapText(home, "Search events and communities");
        Activity search = AppDriver.follow(home);
        ((SearchView) search.findViewById(R.id.p7)).setQuery("readers", true);
        AppDriver.waitForText(search, "Readers Circle");
        // The community is tapped from the home list after this, not from the search results.
        search.onBackPressed();
        EventSteps.tapText(home, "Readers Circle");
        Activity overview = AppDriver.follow(home);
        assertEquals(EventOverviewActivity.class, overview.getClass());
        AppDriver.waitForText(overview, "Tagus Library");
        AppDriver.waitForText(overview, "8 Book Row, Lisbon");
        // The log line ties the shown overview to a successful GET of event 6.
        assertTrue(log.toString(), AppDriver.waitFor(() -> log.toString().contains("GET /v1/events/6 -> 200")));

        String link = "https://example.org/readers-circle";
        WebView description = overview.findViewById(R.id.web_overview);
        // The shadow keeps the last loadDataWithBaseURL call, so the page HTML can be searched for
        // the anchor without rendering it.
        String page = shadowOf(description).getLastLoadDataWithBaseURL().data;
        assertTrue(ScreenPrinter.describe(overview), page.contains("href=\"" + link + "\">Learn more</a>"));
        // The client gets a main-frame GET with a user gesture; true means the web view does not
        // load the link itself, and the started intent below is checked instead.
        assertTrue(shadowOf(description).getWebViewClient().shouldOverrideUrlLoading(description, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(link); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        }));
        Intent opened = shadowOf(overview).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(link, opened.getDataString());
    }
}
