package com.zalviren.carbon.view.home.pages.events.agenda;

import static com.zalviren.socio.start.AppDriver.click;
import static com.zalviren.socio.start.AppDriver.waitFor;
import static com.zalviren.socio.start.AppDriver.waitForText;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.zalviren.carbon.R;
import com.zalviren.socio.start.AppDriver;

import org.robolectric.shadows.ShadowDialog;

/** Steps shared by the agenda job tests: Home -> events tab -> an event's landing -> its agenda tile. */
final class AgendaSteps {

    private AgendaSteps() {
    }

    /** Signs in, starts the app and opens the agenda of "Open Source Summit" (event 1) from Home. */
    static Activity openAgenda() throws Exception {
        AppDriver.signIn("alex@example.com");
        Activity home = AppDriver.startApp();
        tap(waitForText(home, "Open Source Summit"));
        // event 1 asks for the consent agreement first
        tap(dialogText(home.getString(R.string.K5)));
        tap(waitForText(home, "Agenda"));
        return home;
    }

    /** Waits for a shown dialog holding the text and returns that text's view. */
    static TextView dialogText(CharSequence text) throws InterruptedException {
        TextView view = waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() ? AppDriver.findText(dialog.getWindow().getDecorView(), text) : null;
        });
        assertNotNull("no dialog with \"" + text + "\"", view);
        return view;
    }

    /** Taps the nearest clickable view holding the given one (a list row or a tile). */
    static void tap(View view) {
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        click(target);
    }

    /** The list row (the child of its RecyclerView) that holds the view. */
    static View rowOf(View view) {
        View row = view;
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The latest dialog while it is showing. */
    static Dialog shownDialog() throws InterruptedException {
        Dialog dialog = waitFor(() -> {
            Dialog latest = ShadowDialog.getLatestDialog();
            return latest != null && latest.isShowing() ? latest : null;
        });
        assertNotNull("no dialog shown", dialog);
        return dialog;
    }

    /** Taps a toolbar menu item of the screen (the shown toolbar holding the item). */
    static void menuAction(Activity screen, int itemId) throws InterruptedException {
        androidx.appcompat.widget.Toolbar toolbar = waitFor(() -> toolbarWith(screen.getWindow().getDecorView(), itemId));
        assertNotNull("no toolbar with the menu item", toolbar);
        toolbar.getMenu().performIdentifierAction(itemId, 0);
        AppDriver.idle();
    }

    private static androidx.appcompat.widget.Toolbar toolbarWith(View view, int itemId) {
        if (view.getVisibility() != View.VISIBLE || !view.isShown()) return null;
        if (view instanceof androidx.appcompat.widget.Toolbar) {
            android.view.MenuItem item = ((androidx.appcompat.widget.Toolbar) view).getMenu().findItem(itemId);
            if (item != null && item.isVisible()) return (androidx.appcompat.widget.Toolbar) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                androidx.appcompat.widget.Toolbar found = toolbarWith(group.getChildAt(i), itemId);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Opens the detail of the session listed under the name in the day list. */
    static void openSession(Activity home, String name) throws InterruptedException {
        tap(rowOf(waitForText(home, name)));
    }

    /** The view of the first resumed fragment of the class on the screen, or null. */
    static View fragmentView(Activity screen, Class<?> type) {
        return fragmentView(((androidx.fragment.app.FragmentActivity) screen).getSupportFragmentManager(), type);
    }

    private static View fragmentView(androidx.fragment.app.FragmentManager manager, Class<?> type) {
        for (androidx.fragment.app.Fragment fragment : manager.getFragments()) {
            if (!fragment.isResumed() || fragment.getView() == null) continue;
            if (type.isInstance(fragment)) return fragment.getView();
            View found = fragmentView(fragment.getChildFragmentManager(), type);
            if (found != null) return found;
        }
        return null;
    }
}
