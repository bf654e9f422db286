package com.zalviren.carbon.view.home.pages.events.map;

import static com.zalviren.socio.start.AppDriver.waitForText;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;

import com.zalviren.carbon.R;
import com.zalviren.carbon.view.home.pages.events.lobby.LandingDriver;
import com.zalviren.carbon.view.home.pages.events.map.mapdetail.MapDetailToolbarFragment;
import com.zalviren.socio.start.AppDriver;

import java.lang.reflect.Method;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {

    @Rule
    public final AppDriver.Backend backend = new AppDriver.Backend();

    /** J33: the map list opens the map, and a region picked on the map (the web page's call) shows its sessions. */
    @Test
    public void mapListDetailAndRegion() throws Exception {
        Activity home = LandingDriver.openEvent("Open Source Summit");
        LandingDriver.openTile(home, "Venue map");
        LandingDriver.tap(waitForText(home, "Ground floor"));

        View detail = LandingDriver.viewOf(home, MapDetailToolbarFragment.class);
        WebView map = detail.findViewById(R.id.ib);
        assertNotNull(map);
        // The web view stands in for a browser engine: it loads no page, so the page's end is reported as the engine would.
        shadowOf(map).getWebViewClient().onPageFinished(map, "file:///android_asset/leaflet_template.html");
        Spinner maps = detail.findViewById(R.id.x7);
        assertNotNull(AppDriver.waitFor(() -> maps.getCount() > 0));
        Object page = shadowOf(map).getJavascriptInterface("android");
        Method regionSelected = page.getClass().getMethod("regionSelected", long.class);
        regionSelected.setAccessible(true);
        regionSelected.invoke(page, 1L);
        waitForText(home, "Main Hall");
        waitForText(home, "Opening Keynote: Open by Default");

        // one back closes the region, its lists with it
        LandingDriver.settle();
        home.onBackPressed();
        AppDriver.idle();
        assertNull(LandingDriver.fragment(home, "RegionDetailToolbarFragment"));
    }
}
