package com.zalviren.carbon.view.home.pages.events.customdetail.property

import com.zalviren.carbon.model.entity.Property
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * The property rows are handed over with the group, so the list leaves its loading state as soon
 * as the view is attached.
 */
class PropertyListPresenterImpl : BaseListFragmentPresenterImpl<Property, PropertyListView>(), PropertyListPresenter {

    override fun attachView(view: PropertyListView, compositeDisposable: CompositeDisposable) {
        super.attachView(view, compositeDisposable)
        view.showContent()
    }
}
