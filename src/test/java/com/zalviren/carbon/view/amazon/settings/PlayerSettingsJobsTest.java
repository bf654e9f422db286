/*
 * Drives the live player in Robolectric: it opens the keynote player and waits for a view with id
 * I2 to get a click listener. It clicks that view, narrows the picker with a search query and taps
 * a row. It then checks the caption language that CaptionManager reports. The steps depend on
 * their order, since the picker and its search view can only be found after the click.
 */
package com.zalviren.carbon.view.amazon.settings;

import static com.zalviren.socio.start.AppDriver.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.provider.manager.amazonplayer.caption.CaptionManager;
import com.zalviren.carbon.view.player.PlayerSteps;
import com.zalviren.socio.start.AppDriver;
import com.zalviren.socio.start.ScreenPrinter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerSettingsJobsTest {

    /**
     * JUnit applies this rule around each test, and other job tests read its log field to check
     * requests.
     */
    @Rule
    public final AppDriver.Backend backend = new AppDriver.Backend();

    /** J55: the live player's CC button opens the caption language picker; the search narrows the list and a pick is stored as the language code. */
    @Test
    public void captionLanguagePicker() throws Exception {
        Activity player = PlayerSteps.openKeynotePlayer();
        // The view can exist before its listener is attached, so the lambda returns null until
        // hasOnClickListeners is true; if the wait yields null, the assertion below fails with a
        // description of the screen.
        View cc = AppDriver.waitFor(() -> {
            View v = player.findViewById(R.id.I2);
            return v.hasOnClickListeners() ? v : null;
        });
        assertNotNull(ScreenPrinter.describe(player), cc);
        click(cc);
        AppDriver.waitForText(player, "English");
        SearchView search = AppDriver.waitFor(() -> player.findViewById(R.id.p7));
        // The false flag sets the query text without submitting it.
        search.setQuery("portu", false);
        PlayerSteps.tapRow(player, "Português");
        // Once the row is tapped, the English entry must not appear anywhere under the activity's
        // decor view.
        assertNull(AppDriver.findText(player.getWindow().getDecorView(), "English"));
        // The pick is applied after a short delay.
        AppDriver.waitFor(() -> "en".equals(CaptionManager.getCaptionLanguage(player)) ? null : Boolean.TRUE);
        // The wait above returns non-null only after the stored code has moved off "en", so this
        // comparison sees the applied pick, "pt" for the Portuguese row.
        assertEquals("pt", CaptionManager.getCaptionLanguage(player));
    }
}
