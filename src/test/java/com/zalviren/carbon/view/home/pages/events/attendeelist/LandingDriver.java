package com.zalviren.carbon.view.home.pages.events.attendeelist;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalviren.carbon.R;
import com.zalviren.socio.start.AppDriver;
import com.zalviren.socio.start.ScreenPrinter;

import org.robolectric.shadows.ShadowDialog;

/** Reaches an event's landing from the start and taps its tiles, as the user does. */
public final class LandingDriver {

    private LandingDriver() {
    }

    /** Signed in as alex: starts the app, taps the event in the events tab and agrees to its terms. */
    public static Activity openEvent(String eventName) throws InterruptedException {
        AppDriver.signIn("alex@example.com");
        Activity home = AppDriver.startApp();
        tap(AppDriver.waitForText(home, eventName));
        Dialog agreement = AppDriver.waitFor(ShadowDialog::getLatestDialog);
        if (agreement != null && agreement.isShowing()) {
            TextView agree = AppDriver.findText(agreement.getWindow().getDecorView(), home.getString(R.string.K5));
            if (agree != null) tap(agree);
        }
        AppDriver.waitForText(home, "Overview");
        return home;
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
