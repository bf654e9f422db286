/*
 * start adds a new headless PickerFragment to the FragmentActivity, removing any earlier one with
 * the same tag, and hands it this builder. The fragment's onCreate either asks for the camera
 * permission or launches the picker intent. The permission result launches or reports the refusal,
 * and onActivityResult turns the returned data into a uri for the image listener. The builder
 * lives only in the fragment's field, so a fragment recreated by the system has none and removes
 * itself.
 */
package com.drarerex.imagepicker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.drarerex.frame.provider.helper.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Lets the user pick an image: from the gallery ({@link #SELECT_FROM_GALLERY}) or a new photo
 * from the camera ({@link #SELECT_FROM_CAMERA}). The image's uri goes to the image listener; a
 * refused camera permission goes to the permission listener. The request runs through a small
 * invisible fragment added to the activity, which receives the results.
 */
public class PickerBuilder {

    /**
     * Values for type; any value other than SELECT_FROM_CAMERA opens the gallery.
     */
    public static final int SELECT_FROM_GALLERY = 0;
    public static final int SELECT_FROM_CAMERA = 1;

    private static final String TAG = PickerBuilder.class.getSimpleName();
    private static final String FRAGMENT_TAG = "com.drarerex.imagepicker.PickerFragment";

    private final Activity activity;
    private final int type;
    private OnImageReceivedListener imageReceivedListener;
    private OnPermissionRefusedListener permissionRefusedListener;
    @ColorRes
    private int color;

    public PickerBuilder(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    public PickerBuilder setOnImageReceivedListener(OnImageReceivedListener listener) {
        this.imageReceivedListener = listener;
        return this;
    }

    public PickerBuilder setOnPermissionRefusedListener(OnPermissionRefusedListener listener) {
        this.permissionRefusedListener = listener;
        return this;
    }

    /**
     * @param color accent colour of the picker screens, where the system picker takes one
     */
    public PickerBuilder setColor(@ColorRes int color) {
        this.color = color;
        return this;
    }

    public int getColor() {
        return color;
    }

    public void start() {
        // Fragments need a FragmentActivity; otherwise, or while the activity finishes, start logs
        // a warning and returns without picking.
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            Logger.warn(TAG, "start: needs a live FragmentActivity, got " + activity);
            return;
        }
        FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        Fragment old = fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        PickerFragment fragment = new PickerFragment();
        // Set before the transaction so onCreate finds the builder.
        fragment.builder = this;
        // A leftover picker fragment goes in the same transaction, so the tag names only the new
        // one; commitNowAllowingStateLoss runs the transaction at once, even after the activity
        // saved its state.
        if (old != null) {
            fragmentManager.beginTransaction().remove(old).add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        } else {
            fragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        }
    }

    /**
     * Gets the picked image.
     */
    public interface OnImageReceivedListener {
        void onImageReceived(Uri imageUri);
    }

    /**
     * Told when the camera permission was refused.
     */
    public interface OnPermissionRefusedListener {
        void onPermissionRefused();
    }

    /**
     * Invisible fragment that asks for the permission, starts the picker and gets its result.
     */
    @SuppressWarnings("deprecation")
    public static class PickerFragment extends Fragment {
        private static final int REQUEST_PICK = 7301;
        private static final int REQUEST_PERMISSION = 7302;

        /**
         * Package-private and not saved in any bundle, so it is null after the system recreates
         * the fragment.
         */
        PickerBuilder builder;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (builder == null) {
                // Recreated without its builder: nobody waits for the result any more.
                finish();
                return;
            }
            // Only the camera path checks a permission; the gallery, or a camera with the
            // permission already granted, launches at once.
            if (builder.type == SELECT_FROM_CAMERA
                    && ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION);
            } else {
                launch();
            }
        }

        private void launch() {
            Intent intent;
            if (builder.type == SELECT_FROM_CAMERA) {
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            } else {
                // GET_CONTENT with an image MIME type and the OPENABLE category asks for an image
                // that can be opened as a stream.
                intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            }
            try {
                startActivityForResult(intent, REQUEST_PICK);
            } catch (Exception e) {
                Logger.error(TAG, "launch: ", e);
                finish();
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != REQUEST_PERMISSION) return;
            // An empty grantResults counts as refused, just like a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launch();
            } else {
                if (builder != null && builder.permissionRefusedListener != null) {
                    builder.permissionRefusedListener.onPermissionRefused();
                }
                finish();
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_PICK) return;
            Uri uri = null;
            if (resultCode == Activity.RESULT_OK && data != null) {
                // A gallery pick returns the uri as the intent data; a camera capture without an
                // output uri returns a thumbnail Bitmap in the "data" extra, which is saved to the
                // cache to get a uri.
                uri = data.getData();
                if (uri == null && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                    uri = saveBitmap((Bitmap) data.getExtras().get("data"));
                }
            }
            // A cancelled or empty result calls no listener; the fragment is removed either way.
            if (uri != null && builder != null && builder.imageReceivedListener != null) {
                builder.imageReceivedListener.onImageReceived(uri);
            }
            finish();
        }

        /**
         * Keeps a camera thumbnail as a file in the cache.
         */
        private Uri saveBitmap(Bitmap bitmap) {
            // Named by the current time in milliseconds, in the app's cache directory; the bitmap
            // is written as JPEG at quality 90.
            File file = new File(requireContext().getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                return Uri.fromFile(file);
            } catch (Exception e) {
                Logger.error(TAG, "saveBitmap: ", e);
                // Null here means the image listener is not called.
                return null;
            }
        }

        private void finish() {
            // The isAdded check skips removal once the fragment is detached;
            // commitAllowingStateLoss lets the removal go through after the activity saved its
            // state.
            if (isAdded()) getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
