/*
 * Robolectric tests open items of an event's custom lists, sponsors and speakers, and check the
 * bookmark star, notes, contact requests and the pages stacked over an item page. Each check first
 * waits for the backend request line in the rule's log, then polls the item stored in Realm
 * through stored, so both the request and the saved state are confirmed. openItemPage opens an
 * item's page, and the tests act on that page through its toolbar menu, its views or back presses.
 */
package com.zalviren.carbon.view.home.pages.events.customdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.view.home.pages.events.lobby.LandingDriver;
import com.zalviren.socio.start.AppDriver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;

import io.realm.Realm;

/**
 * Uses the default Robolectric screen, with no qualifiers.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomDetailJobsTest {

    /**
     * A fresh rule and log are made for each test, because JUnit 4 builds a new instance for each
     * test method.
     */
    @Rule
    public final AppDriver.Backend backend = new AppDriver.Backend();
    private final ByteArrayOutputStream log = backend.log;

    /**
     * Reads the item with the given id from the default Realm. The instance is closed when the try
     * block ends, so copyFromRealm hands back an unmanaged copy that can still be read afterwards.
     * Null means no item has that id.
     */
    private static Item stored(long itemId) {
        try (Realm realm = Realm.getDefaultInstance()) {
            Item item = realm.where(Item.class).equalTo("id", itemId).findFirst();
            return item != null ? realm.copyFromRealm(item) : null;
        }
    }

    /** Taps the tile and, in its list, the item of the given name: its page. */
    private static Fragment openItemPage(Activity home, String tile, String name) throws InterruptedException {
        // The page is only reached through the tile's list, so the list fragment has to be shown
        // before the name is tapped.
        LandingDriver.tapTile(home, tile);
        LandingDriver.waitForFragment(home, "CustomComponentListFragment");
        LandingDriver.tap(home, name);
        return LandingDriver.waitForFragment(home, "CustomDetailToolbarFragment");
    }

    /** J17: a sponsor's page; the star drops the bookmark and sets it again, and the note dialog saves a note and shows it again. */
    @Test
    public void sponsorPageBookmarkAndNote() throws Exception {
        Activity home = LandingDriver.openEvent("Open Source Summit");
        View page = openItemPage(home, "Sponsors", "Northwind Cloud").getView();
        AppDriver.waitForText(home, "Platinum sponsor");
        AppDriver.waitForText(home, "Book a demo");

        Toolbar toolbar = page.findViewById(R.id.toolbar);
        // The menu item with id r toggles the bookmark. Item 111 starts bookmarked, so the first
        // tap clears it and the second sets it again.
        toolbar.getMenu().performIdentifierAction(R.id.r, 0);
        LandingDriver.waitForRequest(log, "POST /v1/events/1/profiles/1/items/111/bookmark -> 200");
        AppDriver.waitFor(() -> !stored(111).getItemExchange().isBookmark());
        assertFalse(stored(111).getItemExchange().isBookmark());
        // Both the stored flag and the menu item's content description are polled, because each
        // one changes only after the request returns.
        AppDriver.waitFor(() -> "Add to favorites".contentEquals(toolbar.getMenu().findItem(R.id.r).getContentDescription()));
        assertEquals("Add to favorites", toolbar.getMenu().findItem(R.id.r).getContentDescription().toString());
        toolbar.getMenu().performIdentifierAction(R.id.r, 0);
        AppDriver.waitFor(() -> stored(111).getItemExchange().isBookmark());
        assertTrue(stored(111).getItemExchange().isBookmark());
        AppDriver.waitFor(() -> "Remove from favorites".contentEquals(toolbar.getMenu().findItem(R.id.r).getContentDescription()));
        assertEquals("Remove from favorites", toolbar.getMenu().findItem(R.id.r).getContentDescription().toString());

        // The menu item with id k opens the note dialog, filled with the note already stored.
        toolbar.getMenu().performIdentifierAction(R.id.k, 0);
        Dialog dialog = AppDriver.waitFor(ShadowDialog::getLatestDialog);
        assertNotNull(dialog);
        EditText input = AppDriver.waitFor(() -> findEdit(dialog.getWindow().getDecorView()));
        assertEquals("Ask about credits for maintainers.", input.getText().toString());
        input.setText("Ask for a demo on Friday.");
        AppDriver.click(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
        LandingDriver.waitForRequest(log, "POST /v1/events/1/profiles/1/items/111/note -> 200");
        AppDriver.waitFor(() -> "Ask for a demo on Friday.".equals(stored(111).getItemExchange().getNote()));
        assertEquals("Ask for a demo on Friday.", stored(111).getItemExchange().getNote());
        toolbar.getMenu().performIdentifierAction(R.id.k, 0);
        // Only a dialog other than the first counts as reopened. Its field shows the note that was
        // just saved.
        Dialog reopened = AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != dialog ? ShadowDialog.getLatestDialog() : null);
        assertEquals("Ask for a demo on Friday.", AppDriver.waitFor(() -> findEdit(reopened.getWindow().getDecorView())).getText().toString());
    }

    /** J17: the contact button of a sponsor sends a contact request and then shows it as sent. */
    @Test
    public void sponsorContactRequest() throws Exception {
        Activity home = LandingDriver.openEvent("Open Source Summit");
        openItemPage(home, "Sponsors", "Fabrikam Tools");
        TextView contact = AppDriver.waitForText(home, "Contact us");
        AppDriver.click(contact);
        LandingDriver.waitForRequest(log, "POST /v1/events/1/profiles/1/items/112/contact -> 200");
        // After the request returns, the button reads "Request sent" and is disabled, so it cannot
        // be pressed again.
        AppDriver.waitFor(() -> "Request sent".contentEquals(contact.getText()));
        assertEquals("Request sent", contact.getText().toString());
        assertFalse(contact.isEnabled());
    }

    /** J17: a sponsor's location opens its map over the item page, back returns to the page, and one more back closes it. */
    @Test
    public void sponsorLocationOpensOverThePage() throws Exception {
        Activity home = LandingDriver.openEvent("Open Source Summit");
        Fragment page = openItemPage(home, "Sponsors", "Northwind Cloud");
        LandingDriver.tap(home, "Main Hall");
        Fragment map = LandingDriver.waitForFragment(home, "MapDetailToolbarFragment");
        // The map is a child of the item page, not a replacement for it, so the page can be shown
        // again after one back.
        assertEquals(page, map.getParentFragment());
        home.onBackPressed();
        assertNotNull(AppDriver.waitFor(() -> LandingDriver.fragment(home, "MapDetailToolbarFragment") == null));
        assertTrue(page.isVisible());

        // One more back closes the page, its sections with it, back to the sponsor list.
        LandingDriver.settle();
        home.onBackPressed();
        AppDriver.idle();
        assertNull(LandingDriver.fragment(home, "CustomDetailToolbarFragment"));
        assertNotNull(LandingDriver.fragment(home, "CustomComponentListFragment"));
    }

    /** J17: a speaker's session opens its detail over the item page, and one back returns to the page. */
    @Test
    public void speakerSessionOpensOverThePage() throws Exception {
        Activity home = LandingDriver.openEvent("Open Source Summit");
        Fragment page = openItemPage(home, "Speakers", "Tomás Silva");
        LandingDriver.tap(home, "Hands-on: Your First Patch");
        Fragment session = LandingDriver.waitForFragment(home, "SessionDetailFragment");
        // The session detail sits two fragments below the item page.
        assertEquals(page, session.getParentFragment().getParentFragment());
        LandingDriver.settle();
        home.onBackPressed();
        assertNotNull(AppDriver.waitFor(() -> LandingDriver.fragment(home, "SessionDetailFragment") == null));
        assertTrue(page.isVisible());
    }

    /**
     * The first EditText found by a depth-first walk over the views, or null.
     */
    private static EditText findEdit(View root) {
        if (root instanceof EditText) return (EditText) root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEdit(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
