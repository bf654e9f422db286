/*
 * Launches the Places autocomplete screen for a result. Back in onActivityResult, it turns the
 * result into a Place when the request code matches and the user confirmed. Both getters share
 * readPlace and differ only in the request code they accept.
 */
package com.drarerex.frame.provider.helper;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;

/**
 * Starts the Places autocomplete screen and reads the place it returns.
 */
public final class PlacesHelper {

    /**
     * Distinct from the picker code so results for the two requests can be told apart.
     */
    public static final int AUTOCOMPLETE_REQUEST_CODE = 4101;
    public static final int PLACE_PICKER_REQUEST_CODE = 4102;


    private PlacesHelper() {
    }

    public static boolean isAutocompleteRequest(int requestCode) {
        return requestCode == AUTOCOMPLETE_REQUEST_CODE;
    }

    public static boolean isPlacePickerRequest(int requestCode) {
        return requestCode == PLACE_PICKER_REQUEST_CODE;
    }

    /**
     * @return the chosen place, null if the user cancelled or the request was another one
     */
    @Nullable
    public static Place getAutocompletePlace(int requestCode, int resultCode, Intent data) {
        if (!isAutocompleteRequest(requestCode)) return null;
        return readPlace(resultCode, data);
    }

    @Nullable
    public static Place getPickedPlace(int requestCode, int resultCode, Intent data) {
        if (!isPlacePickerRequest(requestCode)) return null;
        return readPlace(resultCode, data);
    }

    @Nullable
    private static Place readPlace(int resultCode, Intent data) {
        // Anything but RESULT_OK, such as a cancel, or a missing intent yields null before
        // Autocomplete reads the intent.
        if (resultCode != Activity.RESULT_OK || data == null) return null;
        return Autocomplete.getPlaceFromIntent(data);
    }

    @SuppressWarnings("deprecation")
    public static void startAutocomplete(FragmentActivity activity, Autocomplete.IntentBuilder intentBuilder) {
        if (activity == null || intentBuilder == null) return;
        // The result arrives in this activity's onActivityResult with AUTOCOMPLETE_REQUEST_CODE,
        // ready for getAutocompletePlace.
        activity.startActivityForResult(intentBuilder.build(activity), AUTOCOMPLETE_REQUEST_CODE);
    }
}
