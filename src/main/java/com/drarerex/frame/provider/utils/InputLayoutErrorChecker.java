package com.drarerex.frame.provider.utils;

import android.widget.EditText;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.drarerex.frame.provider.widget.OnAsyncGetter;
import com.google.android.material.textfield.TextInputLayout;

import java.util.function.Predicate;

/**
 * Checks the text of a TextInputLayout and shows the result on it: the error text and error icon
 * when the check fails, the valid icon when it passes.
 */
public final class InputLayoutErrorChecker {

    private InputLayoutErrorChecker() {
    }

    private static String textOf(TextInputLayout layout) {
        EditText editText = layout.getEditText();
        return editText != null && editText.getText() != null ? editText.getText().toString().trim() : "";
    }

    private static boolean show(TextInputLayout layout, boolean valid, String error,
                                @DrawableRes int validIcon, @DrawableRes int errorIcon) {
        if (valid) {
            layout.setError(null);
            layout.setErrorEnabled(false);
            if (validIcon != 0) {
                layout.setEndIconMode(TextInputLayout.END_ICON_CUSTOM);
                layout.setEndIconDrawable(validIcon);
            }
        } else {
            layout.setErrorEnabled(true);
            layout.setError(error);
            if (errorIcon != 0) layout.setErrorIconDrawable(errorIcon);
        }
        return valid;
    }

    /**
     * Checks that the layout holds an e-mail address.
     *
     * @return true if it does
     */
    public static boolean validate(TextInputLayout layout, String error, @DrawableRes int validIcon,
                                   @DrawableRes int errorIcon, OnInputLayoutCallback callback) {
        if (layout == null) return false;
        boolean valid = show(layout, EmailChecker.isValid(textOf(layout)), error, validIcon, errorIcon);
        if (callback != null) {
            if (valid) callback.onValidated();
            else callback.onFailed(0, errorIcon);
        }
        return valid;
    }

    /**
     * Checks the layout's text with the validator.
     *
     * @return true if the validator accepts it
     */
    public static boolean validate(TextInputLayout layout, String error, @DrawableRes int validIcon,
                                   @DrawableRes int errorIcon, OnAsyncGetter<Boolean, String> validator) {
        if (layout == null) return false;
        Boolean result = validator != null ? validator.get(textOf(layout)) : Boolean.TRUE;
        return show(layout, Boolean.TRUE.equals(result), error, validIcon, errorIcon);
    }

    public static boolean checkInputError(TextInputLayout layout, String error, @DrawableRes int validIcon,
                                          @DrawableRes int errorIcon, Predicate<String> validator) {
        if (layout == null) return false;
        return show(layout, validator == null || validator.test(textOf(layout)), error, validIcon, errorIcon);
    }

    /**
     * Result of {@link #validate(TextInputLayout, String, int, int, OnInputLayoutCallback)}.
     */
    public interface OnInputLayoutCallback {
        void onValidated();

        void onFailed(@StringRes int errorRes, @DrawableRes int errorIconRes);
    }
}
