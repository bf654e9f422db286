/*
 * Gives static access to strings, plurals, colours, drawables, dimensions, booleans and integers.
 * Each is resolved on the context from context(): the activity FrameActivityManager reports as
 * current, or the FrameApp instance when there is none. That choice is made per call, so two calls
 * can resolve against different contexts if the current activity changes between them.
 */
package com.drarerex.frame.provider.helper;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.ArrayRes;
import androidx.annotation.BoolRes;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntegerRes;
import androidx.annotation.PluralsRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.drarerex.frame.core.FrameApp;
import com.drarerex.frame.provider.manager.FrameActivityManager;

/**
 * Static access to the app's resources. Lookups go through the current activity when there is
 * one (so its locale applies), otherwise through the application.
 */
public final class ResourceHelper {

    private ResourceHelper() {
    }

    private static Context context() {
        Context activity = FrameActivityManager.getInstance().getCurrentActivity();
        return activity != null ? activity : FrameApp.getInstance();
    }

    public static Resources getResources() {
        return context().getResources();
    }

    public static String getString(@StringRes int res, Object... args) {
        // With no arguments the plain lookup is used, so a literal % in the text is not treated as
        // a format. A null array, as from an explicit null argument, counts as no arguments.
        return args == null || args.length == 0 ? context().getString(res) : context().getString(res, args);
    }

    public static String getStringById(@StringRes int res, Object... args) {
        return getString(res, args);
    }

    public static String getFormattedString(@StringRes int res, Object... args) {
        return getString(res, args);
    }

    public static String getQuantityString(@PluralsRes int res, int quantity, Object... args) {
        // Same empty-argument rule as getString; quantity only picks the plural form and is
        // inserted into the text only when it is also passed in args.
        return args == null || args.length == 0 ? getResources().getQuantityString(res, quantity)
                : getResources().getQuantityString(res, quantity, args);
    }

    public static String[] getStringArray(@ArrayRes int res) {
        return getResources().getStringArray(res);
    }

    public static int getColor(@ColorRes int res) {
        return ContextCompat.getColor(context(), res);
    }

    /**
     * @return the colour as "#AARRGGBB"
     */
    public static String getColorByIdAsString(@ColorRes int res) {
        // %08X prints the int's 32 bits as eight upper-case hex digits, so opaque red 0xFFFF0000
        // gives "#FFFF0000" and transparent black gives "#00000000".
        return String.format("#%08X", getColor(res));
    }

    public static ColorStateList getColorStateList(@ColorRes int res) {
        return ContextCompat.getColorStateList(context(), res);
    }

    public static Drawable getDrawable(@DrawableRes int res) {
        return ContextCompat.getDrawable(context(), res);
    }

    /**
     * @return the id of the drawable with the given name, 0 if there is none
     */
    public static int getDrawableId(String name) {
        Context context = context();
        // Looks the name up among drawables in this app's package; getIdentifier gives 0 when it
        // matches no resource.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int getDimensionPixelSize(@DimenRes int res) {
        // Rounds the dimension to whole pixels, whereas getDimensionById returns the unrounded
        // float in pixels.
        return getResources().getDimensionPixelSize(res);
    }

    public static float getDimensionById(@DimenRes int res) {
        return getResources().getDimension(res);
    }

    public static boolean getBoolean(@BoolRes int res) {
        return getResources().getBoolean(res);
    }

    public static boolean c(@BoolRes int res) {
        return getBoolean(res);
    }

    public static int getInteger(@IntegerRes int res) {
        return getResources().getInteger(res);
    }
}
