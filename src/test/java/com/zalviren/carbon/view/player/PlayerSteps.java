package com.zalviren.carbon.view.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import android.view.ViewParent;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.LiveStream;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.view.amazon.AmazonPlayerActivity;
import com.zalviren.socio.start.AppDriver;
import com.zalviren.socio.start.ScreenPrinter;

import org.robolectric.shadows.ShadowDialog;

import io.realm.Realm;

/** Steps the player and video call tests share: tapping a row by its text. */
public final class PlayerSteps {

    private PlayerSteps() {
    }

    /** Taps the row (the nearest view with a click listener) that shows the text. */
    public static void tapRow(Activity screen, CharSequence text) throws InterruptedException {
        tap(AppDriver.waitForText(screen, text), text);
    }

    /** Scrolls the screen's lists step by step until a row shows the text, then taps it. */
    public static void scrollToRow(Activity screen, CharSequence text) throws InterruptedException {
        for (int step = 0; step < 100 && AppDriver.findText(screen.getWindow().getDecorView(), text) == null; step++) {
            scrollLists(screen.getWindow().getDecorView());
            AppDriver.idle();
            Thread.sleep(50);
        }
        tapRow(screen, text);
    }

    private static void scrollLists(View root) {
        if (root.getVisibility() != View.VISIBLE) return;
        if (root instanceof RecyclerView) root.scrollBy(200, 200);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) scrollLists(((ViewGroup) root).getChildAt(i));
        }
    }

    /** Taps the row showing the text in the dialog on top. */
    public static void tapInDialog(CharSequence text) throws InterruptedException {
        View view = AppDriver.waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() ? AppDriver.findText(dialog.getWindow().getDecorView(), text) : null;
        });
        assertNotNull("no dialog with \"" + text + "\"", view);
        tap(view, text);
    }

    private static void tap(View view, CharSequence text) {
        while (view != null && !view.hasOnClickListeners()) {
            ViewParent parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
        }
        assertNotNull("nothing to tap around \"" + text + "\"", view);
        AppDriver.click(view);
    }

    /** Opens the summit's "Keynote stream" and taps its watch button: the live player comes up. */
    public static Activity openKeynotePlayer() throws InterruptedException {
        Activity home = openSummit();
        // The landing stores the event's live stream in the background; its page reads it from there.
        AppDriver.waitFor(() -> {
            try (Realm realm = Realm.getDefaultInstance()) {
                return RealmInteractorImpl.findById(realm, LiveStream.class, 1L) != null ? Boolean.TRUE : null;
            }
        });
        scrollToRow(home, "Keynote stream");
        View watch = AppDriver.waitFor(() -> {
            View v = home.findViewById(R.id.view_button_live_stream);
            return v != null && v.hasOnClickListeners() ? v : null;
        });
        assertNotNull(ScreenPrinter.describe(home), watch);
        AppDriver.click(watch);
        Activity player = AppDriver.follow(home);
        assertEquals(AmazonPlayerActivity.class, player.getClass());
        AppDriver.waitForText(player, "Schedule");
        return player;
    }

    /** Signs alex in, starts the app and opens the first event's landing page. */
    public static Activity openSummit() throws InterruptedException {
        AppDriver.signIn("alex@example.com");
        Activity home = AppDriver.startApp();
        tapRow(home, "Open Source Summit");
        tapInDialog("Continue");
        AppDriver.waitForText(home, "Overview");
        return home;
    }
}
