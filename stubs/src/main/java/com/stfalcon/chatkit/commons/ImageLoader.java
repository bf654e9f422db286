// Stand-in for the stfalcon ChatKit library (not served): the app supplies how pictures are loaded.
package com.stfalcon.chatkit.commons;

import android.widget.ImageView;

import androidx.annotation.Nullable;

/**
 * Loads a picture by address into a view of the chat lists (avatars, image messages).
 */
public interface ImageLoader {

    void loadImage(ImageView imageView, @Nullable String url, @Nullable Object payload);
}
