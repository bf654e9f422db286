package com.zalviren.carbon.view.home.pages.events.lobby;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zalviren.carbon.R;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.zalviren.socio.start.AppDriver;
import org.robolectric.shadows.ShadowDialog;
import com.zalviren.socio.start.ScreenPrinter;

/** Reaches an event's landing from the app's start and taps what it shows (item-job tests). */
public final class LandingDriver {

    private LandingDriver() {
    }

    /** Signs alex in, starts the app and taps the event in the events tab: Home with its landing. */
    public static Activity openEvent(String eventName) throws InterruptedException {
        AppDriver.signIn("alex@example.com");
        Activity home = AppDriver.startApp();
        tap(home, eventName);
        // The first visit asks to agree to the event's terms.
        View agree = AppDriver.waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() ? AppDriver.findText(dialog.getWindow().getDecorView(), "Continue") : null;
        });
        assertNotNull("no agreement dialog", agree);
        clickUp(agree);
        waitForFragment(home, "EventLandingFragment");
        AppDriver.waitForText(home, "Overview");
        return home;
    }

    /** Taps the shown text, or the nearest ancestor of it that listens to taps. */
    public static void tap(Activity screen, String text) throws InterruptedException {
        clickUp(AppDriver.waitForText(screen, text));
    }

    /** Taps the landing's tile of the given name, paging the tile grid until it shows. */
    public static void tapTile(Activity home, String name) throws InterruptedException {
        AppDriver.waitForText(home, "Overview");
        RecyclerView tiles = waitForFragment(home, "ComponentsFragment").getView().findViewById(R.id.z6);
        for (int position = 0; AppDriver.findText(tiles, name) == null && position < tiles.getAdapter().getItemCount(); position++) {
            tiles.scrollToPosition(position);
            AppDriver.idle();
        }
        tap(home, name);
    }

    /** Taps the view, or the nearest ancestor of it that listens to taps. */
    public static void clickUp(View view) {
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        AppDriver.click(view);
    }

    /** The shown fragment of the given simple class name, or null. */
    public static Fragment fragment(Activity screen, String simpleName) {
        return find(((FragmentActivity) screen).getSupportFragmentManager(), simpleName);
    }

    public static Fragment waitForFragment(Activity screen, String simpleName) throws InterruptedException {
        Fragment found = AppDriver.waitFor(() -> fragment(screen, simpleName));
        assertNotNull("no " + simpleName + " on " + ScreenPrinter.describe(screen), found);
        return found;
    }

    private static Fragment find(FragmentManager manager, String simpleName) {
        for (Fragment f : manager.getFragments()) {
            if (f.isAdded() && f.getClass().getSimpleName().equals(simpleName)) return f;
            Fragment inner = find(f.getChildFragmentManager(), simpleName);
            if (inner != null) return inner;
        }
        return null;
    }

    /** Waits until the backend log (fed by StubBackend.setLog) has the line, e.g. "POST /v1/x -> 200". */
    public static void waitForRequest(ByteArrayOutputStream log, String line) throws InterruptedException {
        AppDriver.waitFor(() -> log.toString().contains(line));
        assertTrue(line + " not in\n" + log, log.toString().contains(line));
    }

    /** Runs the looper a while (background loads and their posted results). */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            AppDriver.idle();
            Thread.sleep(50);
        }
    }

    /** Taps the landing tile with the name, scrolling the tile grid to it when needed. */
    public static void openTile(Activity home, String tileName) throws InterruptedException {
        View root = home.getWindow().getDecorView();
        TextView tile = AppDriver.findText(root, tileName);
        for (int i = 0; tile == null && i < 30; i++) {
            scrollLists(root);
            AppDriver.idle();
            tile = AppDriver.findText(root, tileName);
        }
        assertNotNull("no tile " + tileName + " on " + ScreenPrinter.describe(home), tile);
        tap(tile);
    }

    /** The view of the shown fragment of the given class, waiting for it to come up. */
    public static View viewOf(Activity home, Class<? extends Fragment> type) throws InterruptedException {
        View view = AppDriver.waitFor(() -> find(((FragmentActivity) home).getSupportFragmentManager(), type));
        assertNotNull("no " + type.getSimpleName() + " on " + ScreenPrinter.describe(home), view);
        return view;
    }

    private static View find(FragmentManager manager, Class<? extends Fragment> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.isVisible() && fragment.getView() != null) return fragment.getView();
            View inner = find(fragment.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    /** Taps the nearest clickable view holding the given one. */
    public static void tap(View view) {
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
        AppDriver.click(target);
    }

    private static void scrollLists(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof RecyclerView) view.scrollBy(300, 300);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) scrollLists(group.getChildAt(i));
        }
    }
}
