package com.zalviren.carbon.view.home.pages.events.customdetail.itemlist

import com.zalviren.carbon.model.entity.Item
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.drarerex.frame.provider.widget.FrameSingleObserver
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.realm.Realm
import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * The items come with the detail page; refreshItems re-reads them from Realm (dropping deleted
 * ones) and orders them by their order value, 750 ms after the last request.
 */
class ItemListPresenterImpl : BaseListFragmentPresenterImpl<Item, ItemListView>(), ItemListPresenter {

    override fun attachView(view: ItemListView, compositeDisposable: CompositeDisposable) {
        super.attachView(view, compositeDisposable)
        // The list is filled by the fragment itself, so it shows at once.
        view.showContent()
    }

    override fun refreshItems() {
        val ids = view.getLastItemList().map { it.id }
        clearListOperationsDisposable()
        addListOperationsDisposable(Completable.timer(750L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .andThen(Single.fromCallable { loadItems(ids) })
            .subscribeWith(object : FrameSingleObserver<ArrayList<Item>>() {
                override fun onSuccess(items: ArrayList<Item>) {
                    super.onSuccess(items)
                    view?.setItems(items)
                }
            }))
    }

    private fun loadItems(ids: List<Long>): ArrayList<Item> {
        Realm.getDefaultInstance().use { realm ->
            val items = ids.mapNotNull { id -> realm.where(Item::class.java).equalTo("id", id).findFirst() }
            return ArrayList(RealmInteractorImpl.copyFromRealm(realm, items).sortedBy { it.orderValue })
        }
    }
}
