/*
 * Keeps the search field expanded from construction on, and wraps any query listener so that a
 * submit clears the field's focus after the listener ran. Text changes pass straight through to
 * the listener.
 */
package com.drarerex.frame.view.helper;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;

/**
 * The frame's search field: always expanded, and submitting only closes the keyboard, since the
 * list filters while typing.
 */
public class SearchViewFrame extends SearchView {

    public SearchViewFrame(@NonNull Context context) {
        super(context);
        // Each constructor expands the field after the superclass set it up.
        expand();
    }

    public SearchViewFrame(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        expand();
    }

    public SearchViewFrame(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        expand();
    }

    private void expand() {
        // Turns off the collapsed default and opens the field right away.
        setIconifiedByDefault(false);
        setIconified(false);
    }

    @Override
    public void setOnQueryTextListener(final OnQueryTextListener listener) {
        // A null listener is passed through as null, so clearing the listener still works.
        super.setOnQueryTextListener(listener == null ? null : new OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                boolean handled = listener.onQueryTextSubmit(query);
                // Called after the listener so the listener still sees the focused field; the
                // listener's own result is returned unchanged.
                clearFocus();
                return handled;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return listener.onQueryTextChange(newText);
            }
        });
    }
}
