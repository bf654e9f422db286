package com.zalviren.carbon.view.home.pages.events.wall.list

import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.Post
import com.zalviren.carbon.model.event.InsertPostItemEvent
import com.zalviren.carbon.model.event.OpenMePageWithEditEvent
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.zalviren.carbon.provider.network.interactor.attendee.AttendeeInteractor
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor
import com.zalviren.carbon.provider.network.interactor.wall.WallInteractor
import com.zalviren.carbon.view.home.HomeActivity
import com.google.common.eventbus.Subscribe
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver
import com.drarerex.frame.view.base.BasePresenterImpl
import com.zalviren.carbon.view.base.paginated.BaseCarbonPaginatedListFragmentPresenterImpl
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.realm.Realm
import io.realm.RealmResults
import java.util.concurrent.TimeUnit

/**
 * Posts of one wall component, newest first. The stored posts are shown at once, then the first
 * page is fetched; further pages are asked with the id of the oldest shown post. Posts stored
 * later that are newer than the top one show the "load new posts" banner.
 */
class WallListPresenterImpl(
    private val eventInteractor: EventInteractor,
    private val wallInteractor: WallInteractor,
    private val connectionInteractor: ConnectionInteractor,
    private val attendeeInteractor: AttendeeInteractor
) : BaseCarbonPaginatedListFragmentPresenterImpl<Post, WallListView>(), WallListPresenter {

    private var eventId: Long = -1
    private var wallId: Long = -1
    private var realm: Realm? = null
    private var storedPosts: RealmResults<Post>? = null

    override fun attachView(view: WallListView?, compositeDisposable: CompositeDisposable?) {
        realm = Realm.getDefaultInstance()
        super.attachView(view, compositeDisposable)
    }

    override fun onViewDetached(detached: Boolean) {
        RealmInteractorImpl.removeChangeListeners(storedPosts)
        storedPosts = null
        RealmInteractorImpl.closeRealm(realm)
        realm = null
        super.onViewDetached(detached)
    }

    override fun loadWall(eventId: Long, wallId: Long) {
        Logger.debug(logTag, "loadWall() called with: eventId = [$eventId], wallId = [$wallId]")
        this.eventId = eventId
        this.wallId = wallId
        showStoredPosts()
        fetchParticipants()
    }

    /**
     * A pull to refresh starts again from the first page.
     */
    override fun refresh() {
        fetchParticipants()
    }

    override fun loadInitialPage(): Single<ArrayList<Post>> = fetchPage("")

    override fun loadPage(): Single<ArrayList<Post>> {
        val oldest = view?.getItems()?.lastOrNull()
        return fetchPage(oldest?.id?.toString() ?: "")
    }

    private fun fetchPage(before: String): Single<ArrayList<Post>> {
        return eventInteractor.fetchPostsPage(before, eventId, wallId)
            .flatMap { holder -> parsePaginationHolder(holder) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The posts kept from an earlier visit fill the list before the network answers. Their later
     * changes are watched for newer posts.
     */
    private fun showStoredPosts() {
        val currentRealm = realm ?: return
        addDisposable(
            eventInteractor.getPostsFromRealm(currentRealm, wallId)
                .subscribeWith(object : WorkerDisposableSingleObserver<RealmResults<Post>>(view, false) {
                    override fun onSuccess(results: RealmResults<Post>) {
                        super.onSuccess(results)
                        val posts = RealmInteractorImpl.copyFromRealm(currentRealm, results)
                        if (posts.isNotEmpty() && view?.getItems().isNullOrEmpty()) {
                            view?.setItems(ArrayList(posts.sortedByDescending { it.id }))
                        }
                        watchStoredPosts(results)
                    }
                })
        )
    }

    private fun watchStoredPosts(results: RealmResults<Post>) {
        RealmInteractorImpl.removeChangeListeners(storedPosts)
        storedPosts = results
        results.addChangeListener { changed ->
            val newestShown = view?.getItems()?.firstOrNull()?.id ?: return@addChangeListener
            if (changed.any { it.id > newestShown }) {
                view?.setRefreshing(true)
            }
        }
    }

    /**
     * A post created on this wall goes straight to the top of the list.
     */
    @Subscribe
    fun handleInsertPostItemEvent(insertPostItemEvent: InsertPostItemEvent) {
        val post = insertPostItemEvent.getObject() ?: return
        if (post.componentId != wallId) return
        view?.runOnUiThreadSafely {
            view?.insertItem(0, post)
            view?.scrollToTop()
        }
    }

    /**
     * Likes the post, or takes the like back when it is liked already; the row shows the post as
     * the server returns it.
     */
    override fun likePost(post: Post) {
        addDisposable(
            wallInteractor.likePost(eventId, post.componentId, post.id, !post.isLiked)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : WorkerDisposableSingleObserver<Post>(view, false) {
                    override fun onSuccess(updatedPost: Post) {
                        super.onSuccess(updatedPost)
                        view?.updateItem(updatedPost, false)
                    }
                })
        )
    }

    override fun deletePost(post: Post) {
        addDisposable(
            wallInteractor.deletePost(eventId, post.componentId, post.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : WorkerDisposableCompletableObserver(view, true) {
                    override fun onComplete() {
                        super.onComplete()
                        view?.updateItem(post, true)
                        view?.showSnackbarRes(R.string.post_deleted)
                    }
                })
        )
    }

    override fun reportPost(post: Post) {
        addDisposable(
            wallInteractor.reportPost(eventId, post.componentId, post.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : WorkerDisposableCompletableObserver(view, true) {
                    override fun onComplete() {
                        super.onComplete()
                        view?.showSnackbarRes(R.string.post_reported)
                    }
                })
        )
    }

    /**
     * The poster is a connection, or has a pending request from the user: the connection (or the
     * request) is removed.
     */
    override fun removeConnection(userId: Long) {
        addDisposable(
            connectionInteractor.removeConnection(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(WorkerDisposableCompletableObserver(view, true))
        )
    }

    /**
     * Reached from the profile card of an active attendee the user is not connected with: the
     * card's action sends them a connection request.
     */
    override fun blockAttendee(userId: Long) {
        addDisposable(
            connectionInteractor.addConnection(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(WorkerDisposableSingleObserver<Any?>(view, true))
        )
    }

    /**
     * The own profile lives in the home screen: inside it the page opens at once; from the wall
     * activity the home screen is started first and the page opened once it is up.
     */
    override fun openMyProfile() {
        if (view?.baseActivity is HomeActivity) {
            BasePresenterImpl.eventBus.post(OpenMePageWithEditEvent())
            return
        }
        view?.openHome()
        addDisposable(
            Completable.timer(750, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe { BasePresenterImpl.eventBus.post(OpenMePageWithEditEvent()) }
        )
    }

    override fun sendPostToAttendee(eventId: Long, attendeeId: Long, text: String) {
        addDisposable(
            attendeeInteractor.sendMessage(eventId, attendeeId, text)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : WorkerDisposableCompletableObserver(view, true) {
                    override fun onComplete() {
                        super.onComplete()
                        view?.showSnackbarRes(R.string.message_sent)
                    }
                })
        )
    }
}
