/*
 * Runs a shake search for a location through ShakeInteractor and relays the results to
 * LocationView. attachView resets the results and opens a Realm, which detachView closes before
 * clearing tasks and disconnecting the interactor. For that reason attachView must come first,
 * since realm is lateinit. startSearch subscribes to the interactor's Completable. Its start sets
 * the searching title and arms a 250-second timer that finishes the activity. Each list batch
 * replaces shakerResults and goes to the view on the UI thread as non-final, and completion sends
 * the same list again marked last.
 */
package com.zalviren.carbon.view.home.pages.shake.location

import android.location.Location
import com.zalviren.carbon.R
import com.zalviren.carbon.model.base.ShakerResultItem
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.zalviren.carbon.provider.network.interactor.shake.ShakeInteractor
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.widget.OnAsyncSetter
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.observers.DisposableCompletableObserver
import io.realm.Realm
import java.util.concurrent.TimeUnit

class LocationPresenterImpl(
    private val shakeInteractor: ShakeInteractor,
) : BaseToolbarFragmentPresenterImpl<LocationView>(), LocationPresenter {

    private lateinit var realm: Realm
    /**
     * Holds only the latest batch, because each onList clears it before adding.
     */
    private val shakerResults = ArrayList<ShakerResultItem>()
    /**
     * Holds only the timeout timer, kept apart from the base class's disposables so clearTimer can
     * cancel it alone.
     */
    private val disposables = CompositeDisposable()

    private fun clearTimer() {
        Logger.log(logTag, "clearTimer() called")
        disposables.clear()
    }

    private fun applyShakeTitle(last: Boolean) {
        try {
            view.setToolbarTitle(ResourceHelper.getStringById(if (last) R.string.shake_title_result else R.string.shake_title_searching))
        } catch (e: Exception) {
            Logger.e(logTag, "setShakeTitle: ", e)
        }
    }

    /**
     * Clearing first keeps at most one timer. If the search is still running 250 seconds after it
     * starts, the activity finishes itself, unless it is already finishing.
     */
    private fun startTimer() {
        Logger.log(logTag, "startTimer() called")
        clearTimer()
        disposables.add(
                Completable.timer(250, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                        .subscribeWith(object : DisposableCompletableObserver() {
                            override fun onComplete() {
                                Logger.log(logTag, "onComplete() called")
                                val activity = view.baseActivity
                                if (activity != null && !activity.isFinishing) {
                                    activity.finishSelf()
                                }
                            }

                            override fun onError(e: Throwable) {
                                Logger.e(logTag, "onError: ", e)
                            }
                        })
        )
    }

    /**
     * Clears old results and any leftover timer so that a reattached view starts fresh.
     */
    override fun attachView(view: LocationView, compositeDisposable: CompositeDisposable) {
        shakerResults.clear()
        this.realm = Realm.getDefaultInstance()
        disposables.clear()
        super.attachView(view, compositeDisposable)
    }

    override fun clearTask() {
        Logger.log(logTag, "clearTask() called")
        clearTimer()
        clearDisposables()
    }

    /**
     * Closes the Realm opened in attachView, then cancels the timer and running work, and finally
     * disconnects the interactor after the base detach.
     */
    override fun detachView(force: Boolean) {
        RealmInteractorImpl.closeRealm(realm)
        clearTask()
        super.detachView(force)
        shakeInteractor.disconnect()
    }

    @Synchronized
    override fun startSearch(location: Location) {
        Logger.log(logTag, "start() called with: location = [$location]")

        val completable = shakeInteractor.shake(location, object : OnAsyncSetter<ShakerResultItem> {
            private fun showShakeTitleOnUi(impl: LocationPresenterImpl) {
                impl.applyShakeTitle(true)
            }

            override fun onList(shakerResultItemList: ArrayList<ShakerResultItem>) {
                Logger.log(logTag, "onListResult() called with: shakerResultItemList = [$shakerResultItemList]")

                // onList may run off the main thread, so the title change and the list update are
                // posted to the UI thread.
                val batch = ArrayList(shakerResultItemList)
                // The batch is copied before posting, so the UI block works on a snapshot taken
                // when onList was called.
                view.baseActivity.runOnUiThread {
                    showShakeTitleOnUi(this@LocationPresenterImpl)
                    shakerResults.clear()
                    shakerResults.addAll(batch)

                    view.updateStream(shakerResults, false)
                }
            }
        }).observeOn(AndroidSchedulers.mainThread())

        // Registered with the base class, so clearTask's clearDisposables can cancel the search.
        addDisposable(
                completable.subscribeWith(object : WorkerDisposableCompletableObserver(view, true) {
                    override fun onStart() {
                        super.onStart()
                        applyShakeTitle(false)
                        startTimer()
                    }

                    // Sends the last list received, flagged as final, so the fragment can show the
                    // empty state when no batch ever arrived.
                    override fun onComplete() {
                        super.onComplete()
                        applyShakeTitle(true)
                        this@LocationPresenterImpl.view.updateStream(shakerResults, true)
                    }

                    // Sets the result title, shows a network error and reports loading as true
                    // through the fragment's setter.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        applyShakeTitle(true)
                        this@LocationPresenterImpl.view.showNetworkError()
                        this@LocationPresenterImpl.view.setLoadingState(true)
                    }
                })
        )
    }
}
