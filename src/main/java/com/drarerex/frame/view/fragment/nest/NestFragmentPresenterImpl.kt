/*
 * Presenter for NestFragment: right after the base attach, it asks a non-null view to open its
 * child fragment, which is what triggers openFragment.
 */
package com.drarerex.frame.view.fragment.nest

import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl
import io.reactivex.rxjava3.disposables.CompositeDisposable

class NestFragmentPresenterImpl : BaseToolbarFragmentPresenterImpl<NestFragmentView>(), NestFragmentPresenter {
    override fun attachView(view: NestFragmentView?, disposable: CompositeDisposable?) {
        super.attachView(view, disposable)
        view?.openFragment()
    }
}
