/*
 * Helpers for the events tests that wait for something on screen and then act on it or return it,
 * each failing with a dump of the screen from ScreenPrinter when the wait gives up. Dialog lookups
 * first try the latest plain dialog Robolectric recorded, then walk the fragment tree for dialog
 * fragments, so both kinds of dialog are covered. The tap helpers climb from the view holding the
 * text to the nearest ancestor with a click listener before clicking. waitForFragment returns only
 * a visible fragment of the given class, searching nested child managers too.
 */
package com.zalviren.carbon.view.home.pages.events;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.zalviren.socio.start.AppDriver;
import com.zalviren.socio.start.ScreenPrinter;

import org.robolectric.shadows.ShadowDialog;

/** Steps the events job tests share: tapping a row by its text, finding texts in dialogs and fragments. */
public final class EventSteps {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private EventSteps() {
    }

    /** Waits for the text on the screen and taps the nearest clickable view holding it. */
    public static void tapText(Activity screen, CharSequence text) throws InterruptedException {
        View view = AppDriver.waitForText(screen, text);
        // Stops at the first ancestor with a click listener, or at the root, which is then clicked
        // anyway.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        AppDriver.click(view);
    }

    /** Waits for a shown dialog (dialog fragment or plain dialog) holding the text. */
    public static TextView waitForDialogText(Activity screen, CharSequence text) throws InterruptedException {
        TextView found = AppDriver.waitFor(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            // The latest dialog counts only while it is showing. If it lacks the text, the
            // fragment tree is searched, which covers dialog fragments whose dialog is not the
            // latest one.
            if (latest != null && latest.isShowing()) {
                TextView t = AppDriver.findText(latest.getWindow().getDecorView(), text);
                if (t != null) return t;
            }
            return inDialogs(((FragmentActivity) screen).getSupportFragmentManager(), text);
        });
        assertNotNull("no dialog with \"" + text + "\" on " + ScreenPrinter.describe(screen), found);
        return found;
    }

    private static TextView inDialogs(FragmentManager manager, CharSequence text) {
        for (Fragment fragment : manager.getFragments()) {
            // Here a dialog fragment only needs a created dialog; unlike dialogView, whether it is
            // showing is not checked.
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                TextView t = AppDriver.findText(((DialogFragment) fragment).getDialog().getWindow().getDecorView(), text);
                if (t != null) return t;
            }
            // Child managers are searched only for fragments that are added.
            if (fragment.isAdded()) {
                TextView t = inDialogs(fragment.getChildFragmentManager(), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Waits for a view with the id in a shown dialog (dialog fragment or plain dialog). */
    public static <V extends View> V waitForDialogView(Activity screen, int id) throws InterruptedException {
        V found = AppDriver.waitFor(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            // Returns the view from the latest dialog only when that dialog is showing and holds
            // the id; otherwise the dialog fragments are searched.
            if (latest != null && latest.isShowing() && latest.findViewById(id) != null) return latest.<V>findViewById(id);
            return dialogView(((FragmentActivity) screen).getSupportFragmentManager(), id);
        });
        assertNotNull("no dialog view " + id + " on " + ScreenPrinter.describe(screen), found);
        return found;
    }

    private static <V extends View> V dialogView(FragmentManager manager, int id) {
        for (Fragment fragment : manager.getFragments()) {
            Dialog dialog = fragment instanceof DialogFragment ? ((DialogFragment) fragment).getDialog() : null;
            // A dialog fragment's dialog must be showing and hold the id. The search then goes on
            // through the children of added fragments.
            if (dialog != null && dialog.isShowing() && dialog.findViewById(id) != null) return dialog.findViewById(id);
            if (fragment.isAdded()) {
                V v = dialogView(fragment.getChildFragmentManager(), id);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Taps the dialog's view holding the text (or its clickable parent). */
    public static void tapDialogText(Activity screen, CharSequence text) throws InterruptedException {
        View view = waitForDialogText(screen, text);
        // The text lookup waits and asserts as well, so this tap fails with the screen dump when
        // no shown dialog holds the text.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            ViewParent parent = view.getParent();
            view = (View) parent;
        }
        AppDriver.click(view);
    }

    /** Waits until a shown fragment of the class is on the screen. */
    public static <T extends Fragment> T waitForFragment(Activity screen, Class<T> type) throws InterruptedException {
        T found = AppDriver.waitFor(() -> find(((FragmentActivity) screen).getSupportFragmentManager(), type));
        assertNotNull("no " + type.getSimpleName() + " on " + ScreenPrinter.describe(screen), found);
        return found;
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            // A match must be visible (added, not hidden, view shown), while the recursion needs
            // only isAdded, so a hidden parent can still yield a visible child.
            if (type.isInstance(fragment) && fragment.isVisible()) return type.cast(fragment);
            if (fragment.isAdded()) {
                T t = find(fragment.getChildFragmentManager(), type);
                if (t != null) return t;
            }
        }
        return null;
    }
}
