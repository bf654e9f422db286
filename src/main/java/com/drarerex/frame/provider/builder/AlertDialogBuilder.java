/*
 * Collects the settings of an androidx AlertDialog and turns them into a dialog in
 * create(Context). create reads every field at that moment, so setters called afterwards affect
 * only later dialogs. Title, message and button labels each come from a string or a string
 * resource; the string wins, and a resource id of 0 means unset. An optional EditText sits in a
 * padded FrameLayout, and its text reaches the registered input listeners on every edit and again
 * on a positive click. Each button click runs that button's own listener and then the shared click
 * listener.
 */
package com.drarerex.frame.provider.builder;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.widget.dialog.ActionItem;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Describes an alert dialog (title, message, up to three buttons and an optional input field);
 * DialogManager shows it. Every setter returns the builder.
 */
public class AlertDialogBuilder {

    /**
     * The string form and the resource form of the title are kept apart. text() picks the string
     * whenever it is not null, so setTitle("Hi") wins over any titleRes.
     */
    private String title;
    @StringRes
    private int titleRes;
    private String message;
    @StringRes
    private int messageRes;
    private boolean cancelable = true;
    /**
     * Boxed so that null can mean "never set": create() then leaves the dialog's own outside-touch
     * behaviour unchanged.
     */
    private Boolean canceledOnTouchOutside;

    /**
     * Has only a resource form. A value of 0 gives no label of its own, but create() still adds an
     * OK button when a positive listener or an input field exists.
     */
    @StringRes
    private int positiveTextRes;
    /**
     * This and the other colour resources stay 0 when unset. Only non-zero colours are applied,
     * once the dialog is shown.
     */
    @ColorRes
    private int positiveColor;
    private DialogInterface.OnClickListener positiveListener;

    private String negativeText;
    @StringRes
    private int negativeTextRes;
    @ColorRes
    private int negativeColor;
    private DialogInterface.OnClickListener negativeListener;

    @StringRes
    private int neutralTextRes;
    private DialogInterface.OnClickListener neutralListener;

    private DialogInterface.OnClickListener clickListener;

    private boolean hasEditText;
    private String editText;
    private String editTextHint;
    private boolean editTextEnabled = true;
    private String editTextError;
    /**
     * Passed unchanged to EditText.setInputType, and only used when hasEditText is true.
     */
    private int inputType = InputType.TYPE_CLASS_TEXT;
    /**
     * A value of 0 or less adds no length filter. A positive value adds a LengthFilter after the
     * filters from setInputFilters.
     */
    private int inputMaxLength;
    private InputFilter[] inputFilters;
    private boolean singleLine = true;
    private boolean showKeyboard;
    /**
     * Listeners accumulate over calls and are shared by every dialog this builder creates. Each
     * one gets dispatchChange on every edit and dispatchPost on a positive click.
     */
    private final List<ActionItem.OnEditTextInputPostListener> inputPostListeners = new ArrayList<>();

    // region title and message

    public AlertDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public AlertDialogBuilder setTitle(@StringRes int titleRes) {
        this.titleRes = titleRes;
        return this;
    }

    public AlertDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public AlertDialogBuilder setMessage(@StringRes int messageRes) {
        this.messageRes = messageRes;
        return this;
    }

    public AlertDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public AlertDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    // endregion

    // region buttons

    public AlertDialogBuilder setPositiveButton(@StringRes int textRes) {
        this.positiveTextRes = textRes;
        return this;
    }

    public AlertDialogBuilder setPositiveColor(@ColorRes int colorRes) {
        this.positiveColor = colorRes;
        return this;
    }

    public AlertDialogBuilder setPositiveClickListener(DialogInterface.OnClickListener listener) {
        this.positiveListener = listener;
        return this;
    }

    public AlertDialogBuilder setNegativeButton(@StringRes int textRes) {
        this.negativeTextRes = textRes;
        return this;
    }

    public AlertDialogBuilder setNegativeButtonText(String text) {
        this.negativeText = text;
        return this;
    }

    public AlertDialogBuilder setNegativeColor(@ColorRes int colorRes) {
        this.negativeColor = colorRes;
        return this;
    }

    public AlertDialogBuilder setNegativeClickListener(DialogInterface.OnClickListener listener) {
        this.negativeListener = listener;
        return this;
    }

    public AlertDialogBuilder setNeutralButtonText(@StringRes int textRes) {
        this.neutralTextRes = textRes;
        return this;
    }

    public AlertDialogBuilder setNeutralListener(DialogInterface.OnClickListener listener) {
        this.neutralListener = listener;
        return this;
    }

    /**
     * Called for a click on any of the buttons, after the button's own listener.
     */
    public AlertDialogBuilder setOnClickListener(DialogInterface.OnClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    // endregion

    // region input field

    public AlertDialogBuilder setHasEditText(boolean hasEditText) {
        this.hasEditText = hasEditText;
        return this;
    }

    public AlertDialogBuilder setEditTextValue(String text) {
        this.editText = text;
        return this;
    }

    public AlertDialogBuilder setEditTextHint(String hint) {
        this.editTextHint = hint;
        return this;
    }

    public AlertDialogBuilder setEditTextEnabled(boolean enabled) {
        this.editTextEnabled = enabled;
        return this;
    }

    public AlertDialogBuilder setEditTextError(String error) {
        this.editTextError = error;
        return this;
    }

    public AlertDialogBuilder setInputType(int inputType) {
        this.inputType = inputType;
        return this;
    }

    public AlertDialogBuilder setInputMaxLength(int maxLength) {
        this.inputMaxLength = maxLength;
        return this;
    }

    public AlertDialogBuilder setInputFilters(InputFilter[] filters) {
        this.inputFilters = filters;
        return this;
    }

    public AlertDialogBuilder setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
        return this;
    }

    public AlertDialogBuilder setShowKeyboard(boolean showKeyboard) {
        this.showKeyboard = showKeyboard;
        return this;
    }

    /**
     * The listener gets the typed text when the positive button is clicked (and each change).
     */
    public AlertDialogBuilder setOnEditTextInputPostListener(ActionItem.OnEditTextInputPostListener listener) {
        // A non-null listener turns the input field on, because the listener would otherwise never
        // receive text. A null listener is ignored and leaves hasEditText as it was.
        if (listener != null) {
            this.hasEditText = true;
            inputPostListeners.add(listener);
        }
        return this;
    }

    /**
     * Lambda form: gets the typed text when the positive button is clicked.
     */
    public AlertDialogBuilder setOnEditTextInputPostListener(Consumer<String> listener) {
        // Null is dropped here too, so no wrapper is registered and the input field stays off.
        if (listener == null) return this;
        return setOnEditTextInputPostListener(new ActionItem.OnEditTextInputPostListener() {
            @Override
            public void onEditTextInputPost(String input) {
                listener.accept(input);
            }
        });
    }

    // endregion

    private static String text(String text, @StringRes int res) {
        // A non-null string wins even when it is empty. Otherwise a resource id of 0 gives null,
        // which callers read as "leave this part out".
        if (text != null) return text;
        return res != 0 ? ResourceHelper.getString(res) : null;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    /**
     * Creates the dialog on the given (activity) context; it is not shown yet.
     */
    public AlertDialog create(Context context) {
        // The dialog is assembled in this order: texts, input view, buttons, and then the settings
        // that need the created dialog object.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(cancelable);
        String titleText = text(title, titleRes);
        String messageText = text(message, messageRes);
        if (titleText != null) builder.setTitle(titleText);
        if (messageText != null) builder.setMessage(messageText);

        final EditText input = hasEditText ? createInput(context) : null;
        if (input != null) {
            FrameLayout container = new FrameLayout(context);
            // Converts 20 dp to pixels and truncates, e.g. density 2.75 gives 55 px and density
            // 1.33 gives 26 px. Only the sides are padded, so the field lines up with the dialog
            // text.
            int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
            container.setPadding(padding, 0, padding, 0);
            container.addView(input, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            builder.setView(container);
        }

        String positive = text(null, positiveTextRes);
        // Without a label resource the button is still needed when something listens for it or
        // when typed text must be posted, so it falls back to the platform's OK string. With
        // neither, no positive button is added.
        if (positive == null && (positiveListener != null || input != null)) positive = context.getString(android.R.string.ok);
        if (positive != null) {
            builder.setPositiveButton(positive, (dialog, which) -> {
                // The text is read at click time, and dispatchPost goes to every input listener
                // before positiveListener and clickListener run. An empty field posts "".
                if (input != null) {
                    String value = input.getText() != null ? input.getText().toString() : "";
                    for (ActionItem.OnEditTextInputPostListener listener : inputPostListeners) listener.dispatchPost(value);
                }
                if (positiveListener != null) positiveListener.onClick(dialog, which);
                if (clickListener != null) clickListener.onClick(dialog, which);
            });
        }
        // Unlike the positive button, the negative one also has a string form but no OK-style
        // fallback. With no label there is no negative button, and negativeListener is never
        // called.
        String negative = text(negativeText, negativeTextRes);
        if (negative != null) {
            builder.setNegativeButton(negative, (dialog, which) -> {
                if (negativeListener != null) negativeListener.onClick(dialog, which);
                if (clickListener != null) clickListener.onClick(dialog, which);
            });
        }
        // Shown only when a label resource is set; neutralListener on its own adds no button.
        String neutral = text(null, neutralTextRes);
        if (neutral != null) {
            builder.setNeutralButton(neutral, (dialog, which) -> {
                if (neutralListener != null) neutralListener.onClick(dialog, which);
                if (clickListener != null) clickListener.onClick(dialog, which);
            });
        }

        AlertDialog dialog = builder.create();
        // Set on the created dialog because the builder chain above never applies it. With null,
        // the default stays.
        if (canceledOnTouchOutside != null) dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        if (input != null && showKeyboard && dialog.getWindow() != null) {
            // Asks the window to open the soft keyboard together with the dialog. createInput has
            // already given the field focus, so the keys go to it.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        // AlertDialog.getButton returns null until the dialog is shown, so the colours are applied
        // in a show listener. The null checks cover a button that was never added.
        if (positiveColor != 0 || negativeColor != 0) {
            dialog.setOnShowListener(d -> {
                Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                if (positiveColor != 0 && positiveButton != null) positiveButton.setTextColor(ResourceHelper.getColor(positiveColor));
                if (negativeColor != 0 && negativeButton != null) negativeButton.setTextColor(ResourceHelper.getColor(negativeColor));
            });
        }
        return dialog;
    }

    /**
     * Builds the input field from the input settings. It is called only when hasEditText is true,
     * once for each created dialog.
     */
    private EditText createInput(Context context) {
        EditText input = new EditText(context);
        input.setInputType(inputType);
        input.setSingleLine(singleLine);
        input.setEnabled(editTextEnabled);
        if (editTextHint != null) input.setHint(editTextHint);
        if (editText != null) {
            input.setText(editText);
            // Puts the cursor after the preset text so that typing appends to it. The preset text
            // is set before the watcher below is added, so it sends no change to the listeners.
            input.setSelection(input.getText().length());
        }
        // Copies the caller's filters so that appending the length filter leaves their array
        // unchanged. setFilters is called only when at least one filter exists; otherwise the
        // EditText keeps its own filters.
        List<InputFilter> filters = new ArrayList<>();
        if (inputFilters != null) {
            for (InputFilter filter : inputFilters) filters.add(filter);
        }
        if (inputMaxLength > 0) filters.add(new InputFilter.LengthFilter(inputMaxLength));
        if (!filters.isEmpty()) input.setFilters(filters.toArray(new InputFilter[0]));
        if (editTextError != null) input.setError(editTextError);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (ActionItem.OnEditTextInputPostListener listener : inputPostListeners) listener.dispatchChange(s.toString());
            }
        });
        // Gives the field focus so that the always-visible soft input mode set in create() types
        // into it.
        if (showKeyboard) input.requestFocus();
        return input;
    }
}
