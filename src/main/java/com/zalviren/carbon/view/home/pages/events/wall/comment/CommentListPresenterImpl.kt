package com.zalviren.carbon.view.home.pages.events.wall.comment

import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.Comment
import com.zalviren.carbon.model.event.OpenMePageWithEditEvent
import com.zalviren.carbon.provider.network.interactor.attendee.AttendeeInteractor
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor
import com.zalviren.carbon.provider.network.interactor.wall.WallInteractor
import com.zalviren.carbon.view.home.HomeActivity
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver
import com.drarerex.frame.view.base.BasePresenterImpl
import com.zalviren.carbon.view.base.paginated.BaseCarbonPaginatedListFragmentPresenterImpl
import com.drarerex.frame.provider.utils.NetworkUtil
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Comments of one wall post, newest first, page by page (each next page asks for the comments
 * before the oldest shown one). Own comments can be swiped away, which deletes them.
 */
class CommentListPresenterImpl(
    private val wallInteractor: WallInteractor,
    private val connectionInteractor: ConnectionInteractor,
    private val attendeeInteractor: AttendeeInteractor
) : BaseCarbonPaginatedListFragmentPresenterImpl<Comment, CommentListView>(), CommentListPresenter {

    private var eventId: Long = -1
    private var componentId: Long = -1
    private var postId: Long = -1

    /**
     * The fragment hands the wall component id in its postId slot and the post id in its
     * attendeeId slot (see WallPostDetailToolbarFragment.replaceCommentListFragment).
     */
    override fun loadInitialState(eventId: Long, postId: Long, attendeeId: Long) {
        Logger.debug(logTag, "loadInitialState() called with: eventId = [$eventId], componentId = [$postId], postId = [$attendeeId]")
        this.eventId = eventId
        this.componentId = postId
        this.postId = attendeeId
        fetchParticipants()
    }

    override fun refresh() {
        fetchParticipants()
    }

    /**
     * Pages come as plain lists without a next link: the page before the oldest shown item is
     * asked until an empty page marks the end.
     */
    override fun loadMore() {
        if (isEndReached || !NetworkUtil.isConnected()) return
        trackSubscription(loadPage().subscribeWith(ItemListPageObserver(false)))
    }

    override fun loadInitialPage(): Single<ArrayList<Comment>> =
        fetchPage("").doOnSuccess { view?.updateLoadNewItemsVisibility(false) }

    override fun loadPage(): Single<ArrayList<Comment>> {
        val oldest = view?.getItems()?.lastOrNull()
        return fetchPage(oldest?.id?.toString() ?: "")
    }

    private fun fetchPage(before: String): Single<ArrayList<Comment>> {
        return wallInteractor.fetchComments(eventId, componentId, postId, before)
            .map { comments -> ArrayList(comments) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The row is already gone from the list (only own comments can be swiped); the comment is
     * deleted on the server, and the list reloads if that fails so the comment shows again.
     */
    override fun dismissComment(eventId: Long, comment: Comment?) {
        if (comment == null) return
        addDisposable(
            wallInteractor.deleteComment(eventId, componentId, postId, comment.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : WorkerDisposableCompletableObserver(view, false) {
                    override fun onComplete() {
                        super.onComplete()
                        view?.showSnackbarRes(R.string.comment_deleted)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        refreshItems()
                    }
                })
        )
    }

    override fun removeConnection(userId: Long) {
        addDisposable(
            connectionInteractor.removeConnection(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(WorkerDisposableCompletableObserver(view, true))
        )
    }

    override fun sendConnectionRequest(userId: Long) {
        addDisposable(
            connectionInteractor.addConnection(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(WorkerDisposableSingleObserver<Any?>(view, true))
        )
    }

    /**
     * The own profile lives in the home screen, which is brought up first.
     */
    override fun onMyselfClicked() {
        if (view?.baseActivity is HomeActivity) {
            BasePresenterImpl.eventBus.post(OpenMePageWithEditEvent())
            return
        }
        view?.navigateHome()
        addDisposable(
            Completable.timer(750, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe { BasePresenterImpl.eventBus.post(OpenMePageWithEditEvent()) }
        )
    }

    /**
     * The commenter can't be connected to directly: the message is sent to them instead.
     */
    override fun postComment(eventId: Long, attendeeId: Long, message: String) {
        addDisposable(
            attendeeInteractor.sendMessage(eventId, attendeeId, message)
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
