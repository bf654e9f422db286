/*
 * Contract that lets the presenter ask the nest view to open its child.
 */
package com.drarerex.frame.view.fragment.nest

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView

interface NestFragmentView : BaseToolbarFragmentView {
    fun openFragment()
}
