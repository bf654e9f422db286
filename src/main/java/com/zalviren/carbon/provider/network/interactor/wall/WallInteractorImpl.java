/*
 * Sends wall actions to WallService and maps the replies to entities. Each call goes through
 * call(), which resolves the service and takes exactly one reply. Posts from createPost and
 * likePost are converted and saved to Realm by store before being emitted, and deletePost removes
 * the local copy only after the server delete succeeds. Comments and likers are built from the
 * reply and returned without being saved. createPost is the only method that works out the event
 * id itself, from the stored component or else the current event.
 */
package com.zalviren.carbon.provider.network.interactor.wall;

import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.Comment;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.entity.Post;
import com.zalviren.carbon.model.entity.Profile;
import com.zalviren.carbon.provider.helper.EventHelper;
import com.zalviren.carbon.provider.network.helper.RequestBodyHelper;
import com.zalviren.carbon.provider.network.interactor.InteractorSupport;
import com.zalviren.carbon.provider.network.jsonapi.CommentJsonApi;
import com.zalviren.carbon.provider.network.service.WallService;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Function;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

/**
 * Wall calls on WallService. Posts are stored in Realm as they come back; comments and likers are
 * only emitted.
 */
public class WallInteractorImpl implements WallInteractor {

    private final Single<WallService> wallServiceSingle;

    public WallInteractorImpl(Single<WallService> wallServiceSingle) {
        this.wallServiceSingle = wallServiceSingle;
    }

    private <T> Single<T> call(Function<WallService, Observable<T>> request) {
        // An empty reply fails the Single with NoSuchElementException, and more than one item
        // fails with IllegalArgumentException.
        return wallServiceSingle.flatMap(service -> request.apply(service).singleOrError());
    }

    /**
     * Saves the post and returns the same instance, so it can be the last step of a map.
     */
    private static Post store(Post post) {
        InteractorSupport.save(post);
        return post;
    }

    /**
     * The post id comes from the caller, not the reply. A non-numeric comment id fails with
     * NumberFormatException, which becomes an error of the Single.
     */
    static Comment toComment(CommentJsonApi jsonApi, long postId) {
        return new Comment(Long.parseLong(jsonApi.getId()), postId, jsonApi.getAttendeeId(), jsonApi.getCaption(),
                jsonApi.getCreatedAt(), Profile.fromJsonApi(jsonApi.getProfileJsonApi()));
    }

    /**
     * The event of the component: the stored component's, else the current event's.
     */
    private static long eventOf(long componentId) {
        final Component component = InteractorSupport.findCopy(Component.class, componentId);
        if (component != null) {
            return component.getEventId();
        }
        final Event event = EventHelper.getCurrentEvent();
        // With neither a stored component nor a current event, -1 is sent as the event id.
        return event != null ? event.getId() : -1L;
    }

    @Override
    public Single<Post> createPost(long parentId, long componentId, String caption, String pictureUrl) {
        // The event lookup reads Realm at subscription, on the subscribing thread.
        return Single.fromCallable(() -> eventOf(componentId))
                .flatMap(eventId -> call(s -> s.createPost(eventId, componentId, RequestBodyHelper.create()
                        .put("caption", caption)
                        .put("picture_url", pictureUrl)
                        .put("parent_id", Math.max(parentId, 0L))
                        .build())))
                .map(document -> store(Post.fromJsonApi(document.get())));
    }

    @Override
    public Single<Post> likePost(long eventId, long componentId, long postId, boolean like) {
        return call(s -> s.likePost(eventId, componentId, postId, RequestBodyHelper.create().put("like", like).build()))
                .map(document -> store(Post.fromJsonApi(document.get())));
    }

    @Override
    public Completable deletePost(long eventId, long componentId, long postId) {
        // The local delete runs only after the server call succeeds; if that call fails, the
        // stored post stays.
        return call(s -> s.deletePost(eventId, componentId, postId))
                .ignoreElement()
                .andThen(Completable.fromAction(() -> {
                    // Opens and closes a default Realm on the thread that runs the action, and
                    // removes every stored post with this id.
                    try (Realm realm = Realm.getDefaultInstance()) {
                        realm.executeTransaction(r -> r.where(Post.class)
                                .equalTo("id", postId)
                                .findAll()
                                .deleteAllFromRealm());
                    }
                }));
    }

    @Override
    public Completable reportPost(long eventId, long componentId, long postId) {
        return call(s -> s.reportPost(eventId, componentId, postId)).ignoreElement();
    }

    @Override
    public Single<List<Comment>> fetchComments(long eventId, long componentId, long postId, String before) {
        // Null and empty cursors are both sent as null, so the first page goes out with no before
        // value.
        return call(s -> s.getComments(eventId, componentId, postId, before == null || before.isEmpty() ? null : before))
                .map(document -> {
                    final List<Comment> comments = new ArrayList<>();
                    // Reads the document's items in the order the server sent them.
                    for (CommentJsonApi jsonApi : document) {
                        comments.add(toComment(jsonApi, postId));
                    }
                    return comments;
                });
    }

    @Override
    public Single<Comment> createComment(long eventId, long componentId, long postId, String caption) {
        return call(s -> s.createComment(eventId, componentId, postId,
                RequestBodyHelper.create().put("caption", caption).build()))
                .map(document -> toComment(document.get(), postId));
    }

    @Override
    public Completable deleteComment(long eventId, long componentId, long postId, long commentId) {
        return call(s -> s.deleteComment(eventId, componentId, postId, commentId)).ignoreElement();
    }

    @Override
    public Single<List<Attendee>> fetchLikers(long eventId, long componentId, long postId, String after) {
        // As in fetchComments, a null or empty cursor is sent as null; the whole document is
        // converted by Attendee.fromJsonApi.
        return call(s -> s.getLikers(eventId, componentId, postId, after == null || after.isEmpty() ? null : after))
                .map(document -> Attendee.fromJsonApi(document));
    }
}
