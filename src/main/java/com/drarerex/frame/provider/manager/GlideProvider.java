package com.drarerex.frame.provider.manager;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;

/**
 * Loads images into image views with Glide. Every load takes any number of options: request
 * options (placeholder, transformation...) are applied in order, a transition option sets the
 * transition.
 */
public final class GlideProvider {

    private static final String TAG = GlideProvider.class.getSimpleName();

    private GlideProvider() {
    }

    private static void into(RequestBuilder<android.graphics.drawable.Drawable> request, ImageView imageView, Object... options) {
        if (options != null) {
            for (Object option : options) {
                if (option instanceof BaseRequestOptions) {
                    request = request.apply((BaseRequestOptions<?>) option);
                } else if (option instanceof TransitionOptions) {
                    @SuppressWarnings("unchecked")
                    TransitionOptions<?, ? super android.graphics.drawable.Drawable> transition =
                            (TransitionOptions<?, ? super android.graphics.drawable.Drawable>) option;
                    request = request.transition(transition);
                }
            }
        }
        request.into(imageView);
    }

    public static void loadImage(Context context, String url, ImageView imageView, Object... options) {
        if (context == null || imageView == null) return;
        try {
            into(Glide.with(context).load(url), imageView, options);
        } catch (Exception e) {
            // Glide refuses loads for destroyed activities.
            Logger.error(TAG, "loadImage: " + url, e);
        }
    }

    public static void loadImage(Context context, @DrawableRes int resId, ImageView imageView, Object... options) {
        if (context == null || imageView == null) return;
        try {
            into(Glide.with(context).load(resId), imageView, options);
        } catch (Exception e) {
            Logger.error(TAG, "loadImage: " + resId, e);
        }
    }

    /**
     * @return a short cross fade
     */
    public static DrawableTransitionOptions getDefaultTransition() {
        return DrawableTransitionOptions.withCrossFade();
    }

    /**
     * @return options that crop the image to fill its view
     */
    public static RequestOptions defaultTransformation() {
        return new RequestOptions().transform(new CenterCrop());
    }

    /**
     * @return options that cache the loaded image and its source
     */
    public static RequestOptions getDefaultOptions() {
        return new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    /**
     * @return options that crop the image and round its corners by the given dimension
     */
    public static RequestOptions cornerRadius(@DimenRes int radiusRes) {
        return new RequestOptions().transform(new CenterCrop(), new RoundedCorners(Math.max(1, ResourceHelper.getDimensionPixelSize(radiusRes))));
    }
}
