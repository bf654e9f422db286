package com.drarerex.frame.view.fragment.nest

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter

/**
 * Presenter of [NestFragment]: asks the view to open its pending child on every attach.
 */
interface NestFragmentPresenter : BaseToolbarFragmentPresenter<NestFragmentView>
