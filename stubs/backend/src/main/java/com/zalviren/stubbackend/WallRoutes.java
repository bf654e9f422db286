// Stand-in for the app's backend server (not available here): an event wall — posts (newest
// first, in pages), likes, comments, likers, deleting one's own posts and comments, reports.
package com.zalviren.stubbackend;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class WallRoutes {

    private static final String POSTS = "v1/events/{event_id}/components/{component_id}/posts";

    private WallRoutes() {
    }

    static void register(Router router) {
        router.add("GET", POSTS, r -> {
            final View v = new View(r);
            final long componentId = v.component(r.id("event_id"), r.id("component_id")).id;
            final List<Res> posts = v.store.where("posts", p -> p.l("component_id") == componentId && p.l("parent_id") <= 0);
            posts.sort(Comparator.comparingLong((Res p) -> -p.id));
            return v.list(v.page(posts, null, "page[before]", true), v::post);
        });
        router.add("POST", POSTS, r -> {
            final View v = new View(r);
            final long eventId = r.id("event_id");
            final long componentId = v.component(eventId, r.id("component_id")).id;
            v.requireAttendee(eventId);
            final String caption = r.bs("caption") != null ? r.bs("caption").trim() : "";
            final String picture = r.bs("picture_url");
            if (caption.isEmpty() && (picture == null || picture.isEmpty())) {
                throw ApiError.invalid("Write something or add a photo.");
            }
            // The app names the wall's event (or community) as the post's parent.
            final Long parentId = r.bl("parent_id");
            if (parentId != null && parentId > 0 && parentId != eventId) {
                throw ApiError.invalid("This wall belongs to another event.");
            }
            final Res post = v.store.create("posts", Json.obj("event_id", eventId, "component_id", componentId,
                    "user_id", r.me().id, "caption", caption, "picture_url", picture, "parent_id",
                    0L, "created_at", Json.iso(Json.now()), "liker_ids", new JsonArray()));
            return v.one(post, v::post);
        });
        router.add("GET", POSTS + "/{post_id}", r -> {
            final View v = new View(r);
            return v.one(post(v, r, r.id("post_id")), v::post);
        });
        router.add("DELETE", POSTS + "/{post_id}", r -> {
            final View v = new View(r);
            final Res post = post(v, r, r.id("post_id"));
            if (post.l("user_id") != r.me().id) {
                throw ApiError.invalid("You can only delete your own posts.");
            }
            for (Res comment : v.store.where("comments", c -> c.l("post_id") == post.id)) {
                v.store.remove("comments", comment.id);
            }
            v.store.remove("posts", post.id);
            return Reply.base("The post was deleted.");
        });
        router.add("POST", POSTS + "/{post_id}/like", r -> {
            final View v = new View(r);
            final Res post = post(v, r, r.id("post_id"));
            v.requireAttendee(post.l("event_id"));
            final long me = r.me().id;
            final List<Long> likers = new ArrayList<>(post.ids("liker_ids"));
            final boolean like = r.bb("like") != null ? r.bb("like") : !likers.contains(me);
            likers.remove(me);
            if (like) {
                likers.add(me);
            }
            post.put("liker_ids", likers);
            return v.one(post, v::post);
        });
        router.add("POST", POSTS + "/{post_id}/report", r -> {
            final View v = new View(r);
            final Res post = post(v, r, r.id("post_id"));
            v.store.create("post_reports", Json.obj("post_id", post.id, "user_id", r.me().id,
                    "reason", r.bs("reason"), "created_at", Json.now()));
            return Reply.base("Thank you. The organisers will look at this post.");
        });
        router.add("GET", POSTS + "/{post_id}/comments", r -> {
            final View v = new View(r);
            final Res post = post(v, r, r.id("post_id"));
            final List<Res> comments = v.store.where("comments", c -> c.l("post_id") == post.id);
            comments.sort(Comparator.comparingLong((Res c) -> -c.id));
            return v.list(v.page(comments, null, "before", true), v::comment);
        });
        router.add("POST", POSTS + "/{post_id}/comments", r -> {
            final View v = new View(r);
            final Res post = post(v, r, r.id("post_id"));
            v.requireAttendee(post.l("event_id"));
            final String caption = r.bs("caption") != null ? r.bs("caption").trim() : "";
            if (caption.isEmpty()) {
                throw ApiError.invalid("Write a comment first.");
            }
            final Res comment = v.store.create("comments", Json.obj("post_id", post.id, "event_id", post.l("event_id"),
                    "user_id", r.me().id, "caption", caption, "created_at", Json.iso(Json.now())));
            return v.one(comment, v::comment);
        });
        router.add("DELETE", POSTS + "/{post_id}/comments/{comment_id}", r -> {
            final View v = new View(r);
            final Res post = post(v, r, r.id("post_id"));
            final Res comment = v.store.get("comments", r.id("comment_id"));
            if (comment == null || comment.l("post_id") != post.id) {
                throw ApiError.notFound("The comment");
            }
            if (comment.l("user_id") != r.me().id && post.l("user_id") != r.me().id) {
                throw ApiError.invalid("You can only delete your own comments.");
            }
            v.store.remove("comments", comment.id);
            return Reply.base("The comment was deleted.");
        });
        router.add("GET", POSTS + "/{post_id}/likers", r -> {
            final View v = new View(r);
            final Res post = post(v, r, r.id("post_id"));
            final List<Res> attendees = new ArrayList<>();
            for (Long userId : post.ids("liker_ids")) {
                final Res attendee = v.attendeeOf(post.l("event_id"), userId);
                if (attendee != null) {
                    attendees.add(attendee);
                }
            }
            return v.list(v.page(attendees, "after", null, false), v::attendee);
        });
    }

    private static Res post(View v, Req r, long postId) {
        final long componentId = v.component(r.id("event_id"), r.id("component_id")).id;
        final Res post = v.store.get("posts", postId);
        if (post == null || post.l("component_id") != componentId) {
            throw ApiError.notFound("The post");
        }
        return post;
    }
}
