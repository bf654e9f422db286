/*
 * Declares what the presenter may ask of the home screen: build the pager for an event or none,
 * swap the first page, open detail, announcement and wall screens, pick a tab and show the
 * agreement dialog. HomeActivity implements it and returns itself from createView.
 */
package com.zalviren.carbon.view.home;

import com.zalviren.carbon.model.entity.Announcement;
import com.drarerex.frame.view.activity.BaseActivityView;

import io.reactivex.rxjava3.core.Completable;

/**
 * Activity view interface for {@link HomeActivity}
 *
 */
public interface HomeActivityView extends BaseActivityView {

    void setupLayout2(long eventId);

    void updateEventsMenuItem(boolean eventFavorite);

    void openAnnouncementToolbar2(long componentId, String timezone);

    Completable openAnnouncementUrl2(Announcement item);

    void showDefaultLayout();

    void openEventLanding2(long eventId);

    void openAgendaDetail(long storedSessionId);

    void openSplashScreen();

    void selectBottomTab(int index);

    void openEventsHome2();

    void showAgreementDialog(long eventId);

    void openWall2(long componentId, long eventId, String timezone);
}
