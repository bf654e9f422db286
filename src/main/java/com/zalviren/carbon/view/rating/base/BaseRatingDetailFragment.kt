/*
 * Base fragment for a rating detail screen. It shows a Compose star rating, plus an optional
 * review field and an optional anonymous switch, all filled from a RatingDetailItem that the
 * Builder sets before the view exists. The current star value lives in a MutableFloatState. The
 * rating listener writes it and enables Submit, and onSubmitClick reads it. On submit, the widget
 * values are written back into the item and handed to onAsyncSetter. Every exit then goes through
 * showRatingSubmitted, which hides the keyboard and goes back. The screen closes at once if no
 * item was set.
 */
package com.zalviren.carbon.view.rating.base

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.ui.platform.ComposeView
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.RatingDetailItem
import com.google.android.material.switchmaterial.SwitchMaterial
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.utils.KeyboardUtils
import com.drarerex.frame.provider.utils.TextUtilsFrame
import com.drarerex.frame.provider.widget.ComposeRatingView
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.provider.widget.OnRatingChangeListener
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.BaseFragmentPresenter
import com.drarerex.frame.view.helper.MultiStateFrameLayout

abstract class BaseRatingDetailFragment<BaseRatingDetailViewT : BaseRatingDetailView, BaseRatingDetailPresenterT : BaseFragmentPresenter<BaseRatingDetailViewT>> :
    BaseFragment<BaseRatingDetailViewT, BaseRatingDetailPresenterT>(), BaseRatingDetailView {
    @BindView(6714)
    lateinit var composeRatingContainer: ComposeView

    @BindView(6843)
    lateinit var editReview: EditText

    @BindView(7422)
    lateinit var linearRateAnonymously: LinearLayout

    @BindView(7424)
    lateinit var linearReview: LinearLayout

    @BindView(7664)
    lateinit var multiStateFrameLayout: MultiStateFrameLayout

    @BindView(8043)
    lateinit var switchRateAnonymously: SwitchMaterial

    @BindView(8125)
    lateinit var textBack: TextView

    @BindView(8231)
    lateinit var textSubmit: TextView

    /**
     * Assigned by Builder.build() before the view is created; when null, onViewCreated closes the
     * screen straight away.
     */
    protected var ratingDetailItem: RatingDetailItem? = null
    /**
     * Receives the edited item on submit; when null, onSubmitClick skips validation and writing
     * and just closes the screen.
     */
    protected var onAsyncSetter: OnAsyncSetter<RatingDetailItem>? = null

    /**
     * Snapshot state, so each write by the rating listener recomposes the ComposeRatingView that
     * reads it.
     */
    protected val ratingValue: MutableFloatState = mutableFloatStateOf(0f)

    override fun getLayoutResId(): Int = R.layout.fragment_rating_detail

    override fun createMultiStateLayout(): MultiStateFrameLayout = multiStateFrameLayout

    /**
     * Common exit for the back button, for submit and for a missing item; the keyboard is hidden
     * first so it does not stay open over the previous screen.
     */
    override fun showRatingSubmitted() {
        Logger.d(logTag, "onBackClick() called")
        KeyboardUtils.hideKeyboard(baseActivity)
        goBack()
    }

    /**
     * Hides the keyboard again when the view is torn down by any other route.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        KeyboardUtils.hideKeyboard(baseActivity)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ratingDetailItem = this.ratingDetailItem
        if (ratingDetailItem != null) {
            // Seeds the stars from the stored rating, so a stored 3.0 shows three stars and
            // enables Submit, while 0.0 leaves Submit disabled until a star is picked.
            ratingValue.floatValue = ratingDetailItem.userRating
            textSubmit.isEnabled = ratingDetailItem.userRating > 0f
            val ratingListener =
                object : OnRatingChangeListener {
                    override fun onRatingChanged(rating: Float) {
                        textSubmit.isEnabled = rating > 0
                        ratingValue.floatValue = rating
                    }
                }
            // Built from the value at this moment, for example "<rating label>: 3.0"; the listener
            // does not rebuild it.
            composeRatingContainer.contentDescription =
                "${ResourceHelper.getString(R.string.rating)}: ${ratingValue.floatValue}"

            // The content lambda reads ratingValue, which ties recomposition to each rating
            // change.
            composeRatingContainer.setContent {
                ComposeRatingView(
                    rating = ratingValue.floatValue,
                    ratingSize = R.dimen.rating_star_size,
                    ratingIcon = R.drawable.ic_rating_star,
                    ratingColor = R.color.rating_star_color,
                    listener = ratingListener
                )
            }

            val isReviewEnabled = ratingDetailItem.isReviewEnabled
            linearReview.visibility = if (isReviewEnabled) View.VISIBLE else View.GONE
            // The switch needs both flags, so with review disabled it stays hidden whatever
            // isRateAnonymouslyEnabled says.
            switchRateAnonymously.visibility =
                if (isReviewEnabled &&
                    ratingDetailItem.isRateAnonymouslyEnabled
                ) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

            // The saved review and anonymity choice are restored only when the review section is
            // shown; an empty review leaves the field untouched.
            if (isReviewEnabled) {
                val userReview = ratingDetailItem.getUserReview()
                if (TextUtilsFrame.isNotEmpty(userReview)) {
                    editReview.setText(userReview)
                }
                switchRateAnonymously.isChecked = ratingDetailItem.isRateAnonymously
            }
        } else {
            showRatingSubmitted()
        }
        // Click listeners are attached in both branches, even after showRatingSubmitted has
        // already been called.
        textSubmit.setOnClickListener { onSubmitClick() }
        textBack.setOnClickListener { showRatingSubmitted() }
    }

    /**
     * Open so that subclasses can add behaviour around submitting.
     */
    open fun onSubmitClick() {
        Logger.d(logTag, "onSubmitClick() called")
        KeyboardUtils.hideKeyboard(baseActivity)
        if (onAsyncSetter != null) {
            // With MIN_RATING at 1, a value of 0.5 shows a snackbar and returns before
            // showRatingSubmitted, so the user stays on the screen.
            if (ratingValue.floatValue < MIN_RATING) {
                showSnackbarRes(R.string.rating_required)
                return
            }
            val ratingDetailItem = this.ratingDetailItem
            if (ratingDetailItem != null) {
                // Changes the same item instance that the Builder passed in, then hands that
                // instance to the callback.
                ratingDetailItem.setUserRating(ratingValue.floatValue)
                ratingDetailItem.setRateAnonymously(switchRateAnonymously.isChecked)
                ratingDetailItem.setUserReview(editReview.text.toString())
                onAsyncSetter?.onResult(ratingDetailItem)
            }
        }
        // Reached after the callback has run, or straight away when no onAsyncSetter exists.
        showRatingSubmitted()
    }

    /**
     * The self-referencing BuilderType lets chained setters return the concrete subclass builder.
     */
    abstract class Builder<BuilderType : Builder<BuilderType, *>, BaseRatingDetailFragmentT : BaseRatingDetailFragment<*, *>> :
        BaseFragment.CoreBuilder<BuilderType, BaseRatingDetailFragmentT>() {
        private var ratingDetailItem: RatingDetailItem? = null
        private var onAsyncSetter: OnAsyncSetter<RatingDetailItem>? = null

        /**
         * The base builder creates the instance; the two fields are then assigned directly on it.
         */
        override fun build(): BaseRatingDetailFragmentT {
            val fragment = super.build()
            fragment.ratingDetailItem = ratingDetailItem
            fragment.onAsyncSetter = onAsyncSetter
            return fragment
        }

        fun setRatingDetailItem(ratingDetailItem: RatingDetailItem): BuilderType {
            this.ratingDetailItem = ratingDetailItem
            // Unchecked cast; it is correct only when each subclass passes itself as BuilderType.
            return this as BuilderType
        }
    }

    companion object {
        @JvmStatic
        protected val MIN_RATING = 1f
    }
}
