package com.drarerex.frame.provider.utils;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.text.HtmlCompat;

import java.util.Locale;

/**
 * Null-safe text checks and the frame's text formatting (highlights, styled labels, HTML).
 */
public final class TextUtilsFrame {

    private TextUtilsFrame() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    public static boolean n(CharSequence text) {
        return isNotEmpty(text);
    }

    /**
     * @return true if the text has a character other than white space
     */
    public static boolean hasText(CharSequence text) {
        return text != null && !text.toString().trim().isEmpty();
    }

    /**
     * @return true if text contains query, ignoring case; an empty query is contained in any text
     */
    public static boolean contains(String text, String query) {
        if (isEmpty(query)) return true;
        if (text == null) return false;
        return text.toLowerCase(Locale.getDefault()).contains(query.toLowerCase(Locale.getDefault()));
    }

    /**
     * Joins first and second with the separator.
     */
    public static String f(String separator, String first, String second) {
        return TextUtils.join(separator != null ? separator : "", new String[]{String.valueOf(first), String.valueOf(second)});
    }

    public static String trim(String text) {
        return text != null ? text.trim() : null;
    }

    public static String trimText(String text) {
        return text != null ? text.trim() : "";
    }

    public static String toUpperCase(String text) {
        return text != null ? text.toUpperCase(Locale.getDefault()) : "";
    }

    /**
     * Sets the text, "" for null.
     */
    public static void setText(CharSequence text, TextView textView) {
        if (textView != null) textView.setText(text != null ? text : "");
    }

    public static void setText(TextView textView, CharSequence text) {
        setText(text, textView);
    }

    /**
     * Sets the text and shows the view, or hides the view (GONE) when there is no text.
     */
    public static void setTextOrHide(CharSequence text, TextView textView) {
        if (textView == null) return;
        if (isNotEmpty(text)) {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * @return the text with each occurrence of query (ignoring case) in bold
     */
    public static CharSequence highlight(String text, String query) {
        if (text == null) return "";
        SpannableString result = new SpannableString(text);
        if (isEmpty(query)) return result;
        String lowerText = text.toLowerCase(Locale.getDefault());
        String lowerQuery = query.toLowerCase(Locale.getDefault());
        int index = lowerText.indexOf(lowerQuery);
        while (index >= 0 && !lowerQuery.isEmpty()) {
            result.setSpan(new StyleSpan(Typeface.BOLD), index, index + lowerQuery.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = lowerText.indexOf(lowerQuery, index + lowerQuery.length());
        }
        return result;
    }

    public static Spanned fromHtml(String html) {
        return HtmlCompat.fromHtml(html != null ? html : "", HtmlCompat.FROM_HTML_MODE_LEGACY);
    }

    /**
     * @return the text with its web addresses, e-mail addresses and phone numbers made into links
     */
    public static CharSequence formatText(String text) {
        SpannableString result = new SpannableString(text != null ? text : "");
        Linkify.addLinks(result, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
        return result;
    }

    /**
     * @return HTML (or plain) text as plain display text, trimmed
     */
    public static CharSequence toDisplayText(String text) {
        return fromHtml(text).toString().trim();
    }

    /**
     * @param style a Typeface style such as Typeface.BOLD, null for none
     */
    public static CharSequence getStyledText(String text, @ColorInt int color, Integer style) {
        SpannableString result = new SpannableString(text != null ? text : "");
        result.setSpan(new ForegroundColorSpan(color), 0, result.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (style != null) {
            result.setSpan(new StyleSpan(style), 0, result.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }

    /**
     * Breaks words longer than maxLength by inserting the separator after every maxLength
     * characters.
     */
    public static String makeLongWordMultiLined(String text, int maxLength, String separator) {
        if (text == null || maxLength <= 0) return text;
        StringBuilder result = new StringBuilder();
        String[] words = text.split(" ", -1);
        for (int w = 0; w < words.length; w++) {
            String word = words[w];
            for (int i = 0; i < word.length(); i += maxLength) {
                if (i > 0) result.append(separator);
                result.append(word, i, Math.min(word.length(), i + maxLength));
            }
            if (w < words.length - 1) result.append(' ');
        }
        return result.toString();
    }
}
