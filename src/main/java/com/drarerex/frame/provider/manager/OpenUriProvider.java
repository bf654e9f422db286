package com.drarerex.frame.provider.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.widget.OnAsyncSetter;

import java.util.Map;

/**
 * Opens links: web pages in the browser, other schemes (mailto, tel, market, geo...) in the app
 * that handles them. Used statically with an activity, or as an instance over the current
 * activity.
 */
public class OpenUriProvider {

    private static final String TAG = OpenUriProvider.class.getSimpleName();

    public OpenUriProvider() {
    }

    /**
     * Turns the text into a uri; a link without scheme gets "https://".
     */
    public static Uri toUri(String url) {
        String value = url != null ? url.trim() : "";
        if (!value.isEmpty() && !value.contains(":")) value = "https://" + value;
        return Uri.parse(value);
    }

    public static void openUri(Activity activity, String url) {
        openUri(activity, toUri(url));
    }

    public static void openUri(Activity activity, Uri uri) {
        if (activity == null || uri == null || uri.toString().isEmpty()) {
            Logger.warn(TAG, "openUri: nothing to open: " + uri);
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            Logger.error(TAG, "openUri: " + uri, e);
        }
    }

    /**
     * Gives the uri to the setter, with "https://" added when the link has no scheme.
     */
    public static void resolveUri(Activity activity, String url, OnAsyncSetter<Uri> setter) {
        Uri uri = toUri(url);
        if (setter != null && !uri.toString().isEmpty()) setter.onResult(uri);
    }

    /**
     * @return baseUrl with the given query parameters added
     */
    public static String addQueriesToUrl(String baseUrl, Map<String, String> queries) {
        Uri.Builder builder = Uri.parse(baseUrl != null ? baseUrl : "").buildUpon();
        if (queries != null) {
            for (Map.Entry<String, String> entry : queries.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }

    /**
     * Opens the location in a maps app; without coordinates the name is searched.
     */
    public static void openMap(Activity activity, Object latitude, Object longitude, String name) {
        String label = name != null ? name : "";
        Uri uri;
        if (latitude != null && longitude != null && !String.valueOf(latitude).isEmpty() && !String.valueOf(longitude).isEmpty()) {
            uri = Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude + "(" + Uri.encode(label) + ")");
        } else {
            uri = Uri.parse("geo:0,0?q=" + Uri.encode(label));
        }
        openUri(activity, uri);
    }

    /**
     * Opens the link over the current activity.
     */
    public void openUri(String url) {
        openUri(FrameActivityManager.getInstance().getCurrentActivity(), url);
    }

    public void openUrl(String url) {
        openUri(url);
    }
}
