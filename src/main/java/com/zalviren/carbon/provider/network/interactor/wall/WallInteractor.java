package com.zalviren.carbon.provider.network.interactor.wall;

import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.Comment;
import com.zalviren.carbon.model.entity.Post;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

import java.util.List;

/**
 * Wall posts of a component: creating, liking, deleting and reporting them, their comments and
 * the attendees who liked them.
 */
public interface WallInteractor {

    /**
     * Creates a post on the component's wall; a positive parentId makes it a reply to that post.
     */
    Single<Post> createPost(long parentId, long componentId, String caption, String pictureUrl);

    /**
     * Likes or unlikes the post and emits it with its new like count.
     */
    Single<Post> likePost(long eventId, long componentId, long postId, boolean like);

    Completable deletePost(long eventId, long componentId, long postId);

    Completable reportPost(long eventId, long componentId, long postId);

    /**
     * One page of comments, newest first; before is the id of the oldest comment shown (empty for
     * the first page).
     */
    Single<List<Comment>> fetchComments(long eventId, long componentId, long postId, String before);

    Single<Comment> createComment(long eventId, long componentId, long postId, String caption);

    Completable deleteComment(long eventId, long componentId, long postId, long commentId);

    /**
     * One page of the attendees who liked the post; after is the id of the last one shown (empty
     * for the first page).
     */
    Single<List<Attendee>> fetchLikers(long eventId, long componentId, long postId, String after);
}
