/*
 * Shows a rating row: a Compose star display with at most 5 stars, a pluralised rating count and a
 * tappable area. The layout is inflated and bound in init, and the Compose content reads a float
 * state, so setRating only needs to write that state for the stars to redraw. Row clicks are
 * routed through the stored listener rather than the layout itself.
 */
package com.zalviren.carbon.provider.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.ui.platform.ComposeView
import butterknife.BindView
import butterknife.ButterKnife
import com.zalviren.carbon.R
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.widget.ComposeRatingView
import kotlin.math.min

class RatingRowView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes) {
    private val tag = RatingRowView::class.java.simpleName

    /**
     * Compose snapshot state read inside setContent, so writing floatValue recomposes the rating
     * view without calling setContent again.
     */
    private val rating = mutableFloatStateOf(0F)

    /**
     * Read when a click happens, not when init runs, so a listener set after construction still
     * fires.
     */
    private var clickListener: OnClickListener? = null

    @BindView(R.id.relativeRateView)
    internal lateinit var relativeRateView: View
    @BindView(R.id.textRatingCount)
    internal lateinit var textRatingCount: TextView
    @BindView(R.id.compose_rating_container)
    internal lateinit var composeRatingContainer: ComposeView

    init {
        // The layout is inflated into this view first because the bound views must exist before
        // setContent and the click wiring below use them.
        LayoutInflater.from(context).inflate(R.layout.view_rating_row, this).also { ButterKnife.bind(this, it) }
        composeRatingContainer.setContent {
            ComposeRatingView(
                rating = rating.value,
                maxRating = 5,
                marginRating = .25F,
            )
        }
        relativeRateView.setOnClickListener { clickListener?.onClick(it) }
    }

    /**
     * Does not call super, so the row itself gets no listener; only taps on relativeRateView reach
     * l, and passing null stops them.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        clickListener = l
    }

    fun setRating(rating: Float) {
        Logger.debug(tag, "setRating() called with: rating = [$rating]")

        // Clamps only the upper end: 7.5 becomes 5, while negative values pass through unchanged.
        this.rating.floatValue = min(rating, 5F)
        // Uses the unclamped argument, so 7.5 is announced as 7.5 even though the stars show 5.
        composeRatingContainer.contentDescription = "${ResourceHelper.getString(R.string.rating)}: $rating"
    }

    fun setRatingBarEnabled(enabled: Boolean) {
        Logger.debug(tag, "setRatingBarEnabled() called with: enabled = [$enabled]")
        // GONE also removes the stars from layout, so neighbouring views shift into the freed
        // space.
        composeRatingContainer.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    fun setRatingCount(ratingCount: Int) {
        Logger.debug(tag, "setRatingCount() called with: ratingCount = [$ratingCount]")
        // The count both selects the plural form and fills its format argument, so 1 and 3 can use
        // different wording.
        textRatingCount.text =
            ResourceHelper.getQuantityString(R.plurals.rating_count, ratingCount, ratingCount)
    }
}
