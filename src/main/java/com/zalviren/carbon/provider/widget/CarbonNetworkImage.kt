package com.zalviren.carbon.provider.widget

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.drarerex.frame.view.helper.compose.frameNetworkImage

/**
 * An image loaded from the address, with the default image while it loads and the error image
 * when it cannot be loaded.
 */
@Composable
fun CarbonNetworkImage(
    modifier: Modifier = Modifier,
    imageUrl: String,
    @DrawableRes defaultDrawableId: Int,
    @DrawableRes errorDrawableId: Int,
    contentScale: ContentScale = ContentScale.Fit,
    contentDescription: String? = null,
) {
    frameNetworkImage(
        modifier = modifier,
        url = imageUrl,
        contentDescription = contentDescription,
        scale = contentScale,
        placeHolderRes = defaultDrawableId,
        errorDrawableRes = errorDrawableId,
    )
}
