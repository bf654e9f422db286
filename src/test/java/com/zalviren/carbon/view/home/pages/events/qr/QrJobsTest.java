/*
 * Checks an event's ticket tile: the QR image loads as a bitmap background, the holder's details
 * show, and the toolbar's download action ends in a share chooser. The toolbar is reached from the
 * QR image through toolbarOf, which climbs the image's ancestors and uses findToolbar to search
 * each one's subtree. Intents started after the action are polled, and a permission screen met on
 * the way is opened and skipped, so the share chooser is the intent that gets checked.
 */
package com.zalviren.carbon.view.home.pages.events.qr;

import static com.zalviren.socio.start.AppDriver.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.zalviren.carbon.R;
import com.zalviren.carbon.view.home.pages.events.lobby.LandingDriver;
import com.zalviren.carbon.view.home.pages.events.qr.fragment.QrToolbarFragment;
import com.zalviren.socio.start.AppDriver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QrJobsTest {

    @Rule
    public final AppDriver.Backend backend = new AppDriver.Backend();

    /** J31: my ticket shows my QR code with my name, and the download action shares the code's image. */
    @Test
    public void showAndShareMyQrCode() throws Exception {
        Activity home = LandingDriver.openEvent("Open Source Summit");
        LandingDriver.openTile(home, "My ticket");
        waitForText(home, "My QR code");
        ImageView code = LandingDriver.viewOf(home, QrToolbarFragment.class).findViewById(R.id.t3);
        // The wait yields the image view only once its background is a BitmapDrawable, so null
        // here means the code was never drawn.
        assertNotNull("no QR image", AppDriver.waitFor(() -> code.getBackground() instanceof BitmapDrawable ? code : null));
        waitForText(home, "Northwind Labs");

        // Storage permissions are granted before the download action so the action is not held up
        // asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Toolbar toolbar = toolbarOf((View) code.getParent());
        toolbar.getMenu().performIdentifierAction(R.id.action_download, 0);
        Intent share = AppDriver.waitFor(() -> {
            Intent next = shadowOf(home).getNextStartedActivity();
            // A started activity whose class name contains "dexter" is opened through
            // AppDriver.open and null is returned to keep polling. The first other started intent
            // ends the wait.
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().contains("dexter")) {
                AppDriver.open(next);
                return null;
            }
            return next;
        });
        assertNotNull("nothing shared", share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser carries the real share intent in EXTRA_INTENT, so the SEND action is checked
        // on that inner intent.
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    private static Toolbar toolbarOf(View view) {
        // Starting at the given view and going up one parent at a time, the whole subtree of each
        // level is searched, so the matching toolbar nearest the QR image wins. The loop ends when
        // a parent is not a View.
        for (View at = view; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
            Toolbar found = findToolbar(at);
            if (found != null) return found;
        }
        // Reached only when no ancestor's subtree holds a matching toolbar.
        throw new AssertionError("no toolbar");
    }

    private static Toolbar findToolbar(View view) {
        // A match must be visible and carry the download item, which passes over hidden or
        // unrelated toolbars on the same screen.
        if (view instanceof Toolbar && view.getVisibility() == View.VISIBLE && ((Toolbar) view).getMenu().findItem(R.id.action_download) != null) {
            return (Toolbar) view;
        }
        if (view instanceof ViewGroup) {
            // Depth-first, children in order; the first match found is returned at once.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Toolbar found = findToolbar(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
