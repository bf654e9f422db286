package com.zalviren.carbon.view.home;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.zalviren.socio.start.AppDriver;

import org.robolectric.shadows.ShadowDialog;

/** Steps shared by the welcome, home shell and Me job tests: shown fragments and dialogs. */
public final class ShellSteps {

    private ShellSteps() {
    }

    /** The shown fragment of that class, searched through the child managers, or null. */
    public static <T extends Fragment> T shown(Activity activity, Class<T> type) {
        return shown(((FragmentActivity) activity).getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T shown(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment) && fragment.isVisible() && fragment.getView() != null) return type.cast(fragment);
            T inner = shown(fragment.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    /** Waits for the fragment of that class to show and gives its view. */
    public static View waitForFragment(Activity activity, Class<? extends Fragment> type) throws InterruptedException {
        Fragment fragment = AppDriver.waitFor(() -> shown(activity, type));
        return fragment != null ? fragment.getView() : null;
    }

    /** The latest shown dialog (or dialog fragment) text view with that text, or null. */
    public static TextView dialogText(Activity screen, CharSequence text) {
        Dialog latest = ShadowDialog.getLatestDialog();
        if (latest != null && latest.isShowing()) {
            TextView found = AppDriver.findText(latest.getWindow().getDecorView(), text);
            if (found != null) return found;
        }
        return inDialogs(((FragmentActivity) screen).getSupportFragmentManager(), text);
    }

    private static TextView inDialogs(FragmentManager manager, CharSequence text) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                TextView found = AppDriver.findText(((DialogFragment) fragment).getDialog().getWindow().getDecorView(), text);
                if (found != null) return found;
            }
            TextView found = inDialogs(fragment.getChildFragmentManager(), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Waits for a dialog showing the text. */
    public static TextView waitForDialogText(Activity screen, CharSequence text) throws InterruptedException {
        return AppDriver.waitFor(() -> dialogText(screen, text));
    }

    /** Waits for the text in a dialog or on the screen itself (a snackbar). */
    public static TextView waitForMessage(Activity screen, CharSequence text) throws InterruptedException {
        return AppDriver.waitFor(() -> {
            TextView inDialog = dialogText(screen, text);
            return inDialog != null ? inDialog : AppDriver.findText(screen.getWindow().getDecorView(), text);
        });
    }
}
