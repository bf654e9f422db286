package com.drarerex.frame.extension

import android.view.View

/**
 * Visibility shortcuts for views; a null view is left alone.
 */

/** Makes the view GONE. */
fun View?.gone() {
    this?.visibility = View.GONE
}

/** Makes the view VISIBLE. */
fun View?.visible() {
    this?.visibility = View.VISIBLE
}

/** Makes the view INVISIBLE (it keeps its space). */
fun View?.invisible() {
    this?.visibility = View.INVISIBLE
}

/** Same as [visible]. */
fun View?.show() {
    visible()
}

/** Same as [gone]. */
fun View?.hide() {
    gone()
}
