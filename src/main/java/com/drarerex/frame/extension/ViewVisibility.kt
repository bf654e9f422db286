package com.drarerex.frame.extension

import android.view.View

/**
 * Visibility shortcuts taking the view as argument; a null view is left alone.
 */

/** Makes the view GONE. */
fun hide(view: View?) {
    view.gone()
}

/** Makes the view GONE. */
fun hideView(view: View?) {
    view.gone()
}

/** Makes the view VISIBLE. */
fun showView(view: View?) {
    view.visible()
}

/** Makes the view GONE. */
fun makeGone(view: View?) {
    view.gone()
}

/** Makes the view VISIBLE. */
fun makeVisible(view: View?) {
    view.visible()
}
