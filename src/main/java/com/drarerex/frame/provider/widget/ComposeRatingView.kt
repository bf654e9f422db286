package com.drarerex.frame.provider.widget

import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import com.drarerex.frame.R

/**
 * A row of maxRating stars; the first rating stars are drawn in full colour, the others faded.
 * With a listener, tapping the n-th star reports a rating of n. marginRating is the gap between
 * stars as a share of the star size.
 */
@Composable
fun ComposeRatingView(
    rating: Float = 0f,
    maxRating: Int = 5,
    marginRating: Float = 0.25f,
    @DimenRes ratingSize: Int = R.dimen.frame_rating_size,
    @DrawableRes ratingIcon: Int = R.drawable.ic_frame_rating_star,
    @ColorRes ratingColor: Int = R.color.frame_rating_color,
    listener: OnRatingChangeListener? = null,
) {
    val size = dimensionResource(ratingSize)
    val color = colorResource(ratingColor)
    val gap = with(LocalDensity.current) { (size.toPx() * marginRating).toDp() }
    Row {
        for (index in 1..maxRating) {
            val filled = index <= Math.round(rating)
            // The gap is outside the star's box, so every star keeps the full size.
            var modifier = Modifier
                .padding(end = if (index < maxRating) gap else androidx.compose.ui.unit.Dp(0f))
                .size(size)
            if (listener != null) {
                modifier = modifier.clickable { listener.onRatingChanged(index.toFloat()) }
            }
            Image(
                painter = painterResource(ratingIcon),
                contentDescription = null,
                modifier = modifier,
                colorFilter = ColorFilter.tint(if (filled) color else color.copy(alpha = 0.3f)),
            )
        }
    }
}
