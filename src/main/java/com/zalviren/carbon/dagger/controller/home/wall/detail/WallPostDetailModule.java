/*
 * Dagger module behind WallPostDetailSubComponent that builds the presenters for a wall post's
 * detail view, its comment list and its liker list. All three providers are unscoped, so each
 * injected fragment gets its own presenter. Their dependencies narrow step by step: the detail
 * presenter takes event, wall, connection and attendee; the comment presenter drops event; the
 * liker presenter keeps only wall and connection.
 */
package com.zalviren.carbon.dagger.controller.home.wall.detail;

import com.zalviren.carbon.provider.network.interactor.attendee.AttendeeInteractor;
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.provider.network.interactor.wall.WallInteractor;
import com.zalviren.carbon.view.home.pages.events.wall.comment.CommentListPresenter;
import com.zalviren.carbon.view.home.pages.events.wall.comment.CommentListPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.wall.detail.WallPostDetailPresenter;
import com.zalviren.carbon.view.home.pages.events.wall.detail.WallPostDetailPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.wall.likerlist.LikerListPresenter;
import com.zalviren.carbon.view.home.pages.events.wall.likerlist.LikerListPresenterImpl;
import dagger.Module;
import dagger.Provides;

/**
 * Presenters of the screens WallPostDetailSubComponent injects; each call builds a new one.
 */
@Module
public class WallPostDetailModule {

    /**
     * Same four dependencies, in the same order, as the wall list presenter in WallListModule.
     */
    @Provides
    public WallPostDetailPresenter provideWallPostDetailPresenter(EventInteractor eventInteractor, WallInteractor wallInteractor, ConnectionInteractor connectionInteractor, AttendeeInteractor attendeeInteractor) {
        return new WallPostDetailPresenterImpl(eventInteractor, wallInteractor, connectionInteractor, attendeeInteractor);
    }

    @Provides
    public CommentListPresenter provideCommentListPresenter(WallInteractor wallInteractor, ConnectionInteractor connectionInteractor, AttendeeInteractor attendeeInteractor) {
        return new CommentListPresenterImpl(wallInteractor, connectionInteractor, attendeeInteractor);
    }

    /**
     * The liker list is the only presenter here without the attendee interactor.
     */
    @Provides
    public LikerListPresenter provideLikerListPresenter(WallInteractor wallInteractor, ConnectionInteractor connectionInteractor) {
        return new LikerListPresenterImpl(wallInteractor, connectionInteractor);
    }
}
