/*
 * Turns a screen into text for a failed assertion's message, as AppDriver.waitForText uses it:
 * describe walks the fragment managers and then the window's view tree, with each walk appending
 * to a list that describe owns, and joins the results into a header line and two indented lines.
 */
package com.zalviren.socio.start;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/** Describes what a screen shows: its activity, its fragments and its visible texts. */
public final class ScreenPrinter {

    private ScreenPrinter() {
    }

    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("== " + activity.getClass().getSimpleName());
        // Only FragmentActivity subclasses get a fragments line; other activities show just their
        // name and texts.
        if (activity instanceof FragmentActivity) {
            List<String> fragments = new ArrayList<>();
            collectFragments(((FragmentActivity) activity).getSupportFragmentManager(), fragments);
            out.append("\n   fragments: ").append(fragments);
        }
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        out.append("\n   texts: ").append(texts);
        return out.toString();
    }

    private static void collectFragments(FragmentManager manager, List<String> names) {
        for (Fragment fragment : manager.getFragments()) {
            // The recursion into child fragments comes after this check, so a hidden fragment's
            // children are left out as well.
            if (!fragment.isVisible()) continue;
            names.add(fragment.getClass().getSimpleName());
            collectFragments(fragment.getChildFragmentManager(), names);
        }
    }

    static void collectTexts(View view, List<String> texts) {
        // An invisible or gone view cuts off its whole subtree, the same way AppDriver.findText
        // stops there.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Texts are trimmed and blank ones are dropped, so "  OK " is listed as "OK" and "   "
            // is not listed.
            if (text != null && text.toString().trim().length() > 0) texts.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }
}
