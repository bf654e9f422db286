/*
 * Full-screen image viewer: the Builder puts the image url into the start intent, initExtras reads
 * it back, and onBundleReady loads the image through GlideProvider and installs the gesture
 * handling. A ScaleGestureDetector and a touch listener share one Matrix and the current scale.
 * Pinches change the scale within 1 to MAX_SCALE, single-finger moves pan only while zoomed, and
 * applyMatrix either returns to FIT_CENTER at scale 1 or pushes the matrix with the MATRIX scale
 * type.
 */
package com.drarerex.frame.view.helper;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.drarerex.frame.R;
import com.drarerex.frame.R2;
import com.drarerex.frame.provider.manager.GlideProvider;
import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.activity.SimpleToolbarActivity;

/**
 * Shows one image full screen; pinch to zoom (1x to 5x), drag to move, back arrow to close.
 */
public class ImageZoomActivity extends SimpleToolbarActivity {

    private static final String EXTRA_IMAGE_URL = "imageUrl";
    private static final float MAX_SCALE = 5f;

    @BindView(R2.id.image_zoom)
    protected ImageView imageZoom;

    private String imageUrl = "";
    /**
     * Shared by the scale listener and the touch listener; it only takes effect while scale is
     * above 1, because applyMatrix resets it otherwise.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Current zoom relative to the fitted image, kept between 1 and MAX_SCALE by onScale.
     */
    private float scale = 1f;
    /**
     * Last pointer position, so each move becomes a translation by the difference from it.
     */
    private float lastX;
    private float lastY;
    private ScaleGestureDetector scaleDetector;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_image_zoom;
    }

    @Override
    protected boolean shouldLockOrientation() {
        return false;
    }

    @Override
    protected void initExtras(Bundle extras) {
        super.initExtras(extras);
        // getString with a default also returns "" when the extra is missing or holds null, so
        // imageUrl is never null.
        imageUrl = extras.getString(EXTRA_IMAGE_URL, "");
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    public void onHomeClicked() {
        finishSelf();
    }

    @Override
    protected void onBundleReady(@Nullable Bundle savedInstanceState) {
        super.onBundleReady(savedInstanceState);
        GlideProvider.loadImage(this, imageUrl, imageZoom);
        scaleDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Clamps the requested scale, then recomputes factor as the step actually allowed:
                // at scale 4 a pinch factor of 1.5 asks for 6, newScale becomes 5 and factor 1.25,
                // so the matrix lands exactly on 5x.
                float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
                factor = newScale / scale;
                // When leaving the unzoomed state, start from the matrix the view uses for
                // FIT_CENTER, so the first step scales the fitted image rather than the bitmap at
                // its raw size.
                if (scale <= 1f) {
                    matrix.set(imageZoom.getImageMatrix());
                }
                scale = newScale;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        imageZoom.setOnTouchListener((view, event) -> {
            // Every event goes to the scale detector first so it can follow multi-finger gestures;
            // the switch below only handles panning and clicks.
            scaleDetector.onTouchEvent(event);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getX();
                    lastY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Pans only when no pinch is running and the image is zoomed; the last
                    // position is updated in either case, so the next move does not jump.
                    if (!scaleDetector.isInProgress() && scale > 1f) {
                        matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                        applyMatrix();
                    }
                    lastX = event.getX();
                    lastY = event.getY();
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // When one of two fingers lifts, panning continues from the finger that stays:
                    // if index 0 lifts, index 1 remains, otherwise index 0.
                    int remaining = event.getActionIndex() == 0 ? 1 : 0;
                    lastX = event.getX(remaining);
                    lastY = event.getY(remaining);
                    break;
                case MotionEvent.ACTION_UP:
                    // The listener returns true for every event, so the view's own click handling
                    // is raised here when the gesture ends.
                    view.performClick();
                    break;
                default:
                    break;
            }
            return true;
        });
    }

    private void applyMatrix() {
        // At 1x the matrix is cleared and the view goes back to fitting the image, so zooming
        // fully out also discards any pan.
        if (scale <= 1f) {
            matrix.reset();
            imageZoom.setScaleType(ImageView.ScaleType.FIT_CENTER);
            return;
        }
        imageZoom.setScaleType(ImageView.ScaleType.MATRIX);
        imageZoom.setImageMatrix(matrix);
    }

    /**
     * Starts the zoom screen for an image url.
     */
    public static class Builder extends BaseActivity.CoreBuilder<Builder, ImageZoomActivity> {
        private String imageUrl = "";

        public Builder setImageUrl(String imageUrl) {
            // Null becomes an empty string, matching the default the activity reads with.
            this.imageUrl = imageUrl != null ? imageUrl : "";
            return this;
        }

        @Override
        protected Class<ImageZoomActivity> getActivityClass() {
            return ImageZoomActivity.class;
        }

        @Override
        protected Intent configureIntent(Intent intent) {
            // Puts the url under the same key initExtras reads.
            return super.configureIntent(intent).putExtra(EXTRA_IMAGE_URL, imageUrl);
        }
    }
}
