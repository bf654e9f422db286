/*
 * Drives the wall post detail screen. Each network action runs on the io scheduler, delivers its
 * result on the main thread and is tracked through addDisposable. Post requests need the wall
 * component id. It comes from the passed post, from the post on screen or, when neither is at
 * hand, from the post stored in Realm. A like or a new comment ends in showPost with the post as
 * the server returns it, while a first load goes through bindPost.
 */
package com.zalviren.carbon.view.home.pages.events.wall.detail

import com.zalviren.carbon.R
import com.zalviren.carbon.model.entity.Post
import com.zalviren.carbon.model.event.OpenMePageWithEditEvent
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl
import com.zalviren.carbon.provider.network.interactor.attendee.AttendeeInteractor
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor
import com.zalviren.carbon.provider.network.interactor.wall.WallInteractor
import com.zalviren.carbon.view.home.HomeActivity
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver
import com.drarerex.frame.view.base.BasePresenterImpl
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import io.realm.Realm
import java.util.concurrent.TimeUnit

/**
 * One wall post: loads and refreshes it, likes it, comments on it, deletes or reports it, and
 * handles the actions of the poster's profile card.
 */
class WallPostDetailPresenterImpl(
    private val eventInteractor: EventInteractor,
    private val wallInteractor: WallInteractor,
    private val connectionInteractor: ConnectionInteractor,
    private val attendeeInteractor: AttendeeInteractor
) : BaseToolbarFragmentPresenterImpl<WallPostDetailView>(), WallPostDetailPresenter {

    /**
     * After recreation only the ids are known; the wall the post belongs to is read from the
     * stored post. A post that can't be found sends the user home.
     */
    override fun loadPost(eventId: Long, postId: Long) {
        // fromCallable runs the Realm lookup at subscription, so with subscribeOn(io) it runs on
        // the io thread. Its NoSuchElementException reaches onError just as a failed fetchPost
        // does, and fetchPost only starts once a component id is found.
        addDisposable(
            Single.fromCallable { findStoredComponentId(postId) }
                .flatMap { componentId -> eventInteractor.fetchPost(eventId, componentId, postId) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : WorkerDisposableSingleObserver<Post>(view, true) {
                    // A fresh load goes to bindPost, not showPost, so the one-time input focus
                    // happens here and not on later refreshes.
                    override fun onSuccess(post: Post) {
                        super.onSuccess(post)
                        view.bindPost(post)
                    }

                    // Any failure, whether a missing stored post or a failed fetch, ends the
                    // screen: it logs, shows the not-found message and sends the user home.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        Logger.e(logTag, "loadPost: ", e)
                        view.showSnackbarRes(R.string.error_post_not_found)
                        view.navigateHome()
                    }
                })
        )
    }

    /**
     * Reloads the shown post (counts, liked state). showProgress keeps the loading state visible
     * while the request runs, as for a pull to refresh.
     */
    override fun refreshPost(eventId: Long, postId: Long, showProgress: Boolean) {
        // The component id comes from the post on screen. If none is shown yet, as right after
        // recreation, the stored-post lookup of loadPost is used instead, and the return keeps a
        // second request from starting.
        val componentId = view.getPost()?.componentId
        if (componentId == null) {
            loadPost(eventId, postId)
            return
        }
        // showProgress fills the observer flag that loadPost, deletePost and reportPost set to
        // true and toggleLike and sendComment set to false. Unlike loadPost, a failed refresh has
        // no own error handling and leaves the user on the screen.
        addDisposable(
            eventInteractor.fetchPost(eventId, componentId, postId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : WorkerDisposableSingleObserver<Post>(view, showProgress) {
                    override fun onSuccess(post: Post) {
                        super.onSuccess(post)
                        view.showPost(post)
                    }
                })
        )
    }

    /**
     * The request asks for the opposite of the current isLiked: a liked post sends false and is
     * unliked. The passed post is not changed here; the post the server returns replaces the shown
     * one.
     */
    override fun toggleLike(eventId: Long, post: Post) {
        addDisposable(
            wallInteractor.likePost(eventId, post.componentId, post.id, !post.isLiked)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : WorkerDisposableSingleObserver<Post>(view, false) {
                    override fun onSuccess(updatedPost: Post) {
                        super.onSuccess(updatedPost)
                        view.showPost(updatedPost)
                    }
                })
        )
    }

    /**
     * Once the comment is stored, the input is cleared and the post reloaded, which rebuilds the
     * comment list with the new comment on top.
     */
    override fun sendComment(eventId: Long, post: Post, text: String) {
        // flatMap starts fetchPost only after the comment is stored. If either request fails,
        // onSuccess is skipped and the typed text stays in the input.
        addDisposable(
            wallInteractor.createComment(eventId, post.componentId, post.id, text)
                .flatMap { eventInteractor.fetchPost(eventId, post.componentId, post.id) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : WorkerDisposableSingleObserver<Post>(view, false) {
                    override fun onSuccess(updatedPost: Post) {
                        super.onSuccess(updatedPost)
                        view.clearCommentInput()
                        view.showPost(updatedPost)
                    }
                })
        )
    }

    override fun deletePost(eventId: Long, post: Post) {
        addDisposable(
            wallInteractor.deletePost(eventId, post.componentId, post.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : WorkerDisposableCompletableObserver(view, true) {
                    // The screen closes only once the server confirms the deletion; on failure the
                    // post stays shown.
                    override fun onComplete() {
                        super.onComplete()
                        view.showSnackbarRes(R.string.post_deleted)
                        view.goBack()
                    }
                })
        )
    }

    override fun reportPost(eventId: Long, post: Post) {
        addDisposable(
            wallInteractor.reportPost(eventId, post.componentId, post.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : WorkerDisposableCompletableObserver(view, true) {
                    // Reporting keeps the post and the screen as they are and only confirms.
                    override fun onComplete() {
                        super.onComplete()
                        view.showSnackbarRes(R.string.post_reported)
                    }
                })
        )
    }

    /**
     * Inside the home activity the event goes to the shared bus at once.
     */
    override fun onOwnProfileSelected() {
        if (view.baseActivity is HomeActivity) {
            BasePresenterImpl.eventBus.post(OpenMePageWithEditEvent())
            return
        }
        // From any other activity the user is sent home first, and the event is posted 750 ms
        // later on the main thread. The timer is tracked with addDisposable like the requests.
        view.navigateHome()
        addDisposable(
            Completable.timer(750, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe { BasePresenterImpl.eventBus.post(OpenMePageWithEditEvent()) }
        )
    }

    /**
     * There is no success callback here; the profile card is not updated by this call.
     */
    override fun onConnectedProfileSelected(userId: Long) {
        addDisposable(
            connectionInteractor.removeConnection(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(WorkerDisposableCompletableObserver(view, true))
        )
    }

    override fun onActiveAttendeeSelected(userId: Long) {
        addDisposable(
            connectionInteractor.addConnection(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(WorkerDisposableSingleObserver<Any?>(view, true))
        )
    }

    override fun sendRequestWithMessage(eventId: Long, attendeeId: Long, message: String) {
        addDisposable(
            attendeeInteractor.sendMessage(eventId, attendeeId, message)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : WorkerDisposableCompletableObserver(view, true) {
                    override fun onComplete() {
                        super.onComplete()
                        view.showSnackbarRes(R.string.message_sent)
                    }
                })
        )
    }

    /**
     * Runs on the io thread as part of loadPost. The Realm instance opened on that thread is
     * closed in finally, both when the post is found and when a missing post throws.
     */
    private fun findStoredComponentId(postId: Long): Long {
        val realm = Realm.getDefaultInstance()
        try {
            val post = RealmInteractorImpl.findById(realm, Post::class.java, postId)
                ?: throw NoSuchElementException("No stored post with id $postId")
            return post.componentId
        } finally {
            RealmInteractorImpl.closeRealm(realm)
        }
    }
}
