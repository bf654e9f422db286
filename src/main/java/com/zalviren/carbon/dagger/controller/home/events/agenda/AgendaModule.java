/*
 * Supplies the presenters of the agenda lists, the agenda toolbar and the calendar views (day,
 * month, year, state and happening-now). The day, month and year presenters take no dependencies.
 * The others get the event interactor, often the session interactor, and in three cases an
 * OpenUriProvider from the shared framework package. Every provider is unscoped, so each injection
 * request creates a new presenter. Any interactor or provider named here must be bound in a parent
 * graph, or the build fails.
 */
package com.zalviren.carbon.dagger.controller.home.events.agenda;

import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.provider.network.interactor.meeting.MeetingInteractor;
import com.zalviren.carbon.provider.network.interactor.session.SessionInteractor;
import com.zalviren.carbon.view.home.pages.events.agenda.AgendaToolbarPresenter;
import com.zalviren.carbon.view.home.pages.events.agenda.AgendaToolbarPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.agenda.all.AgendaListPresenter;
import com.zalviren.carbon.view.home.pages.events.agenda.all.AgendaListPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.agenda.my.MyAgendaListPresenter;
import com.zalviren.carbon.view.home.pages.events.agenda.my.MyAgendaListPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.calendar.day.DayAgendaFragmentPresenter;
import com.zalviren.carbon.view.home.pages.events.calendar.day.DayAgendaFragmentPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.calendar.month.MonthAgendaFragmentPresenter;
import com.zalviren.carbon.view.home.pages.events.calendar.month.MonthAgendaFragmentPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.calendar.now.HappeningNowFragmentPresenter;
import com.zalviren.carbon.view.home.pages.events.calendar.now.HappeningNowFragmentPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.calendar.state.AgendaStateFragmentPresenter;
import com.zalviren.carbon.view.home.pages.events.calendar.state.AgendaStateFragmentPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.calendar.year.YearAgendaFragmentPresenter;
import com.zalviren.carbon.view.home.pages.events.calendar.year.YearAgendaFragmentPresenterImpl;
import dagger.Module;
import dagger.Provides;

/**
 * Presenters of the screens AgendaSubComponent injects; each call builds a new one.
 */
@Module
public class AgendaModule {

    @Provides
    public DayAgendaFragmentPresenter provideDayAgendaFragmentPresenter() {
        // Built without arguments. The day view presenter takes nothing from the graph.
        return new DayAgendaFragmentPresenterImpl();
    }

    @Provides
    public AgendaToolbarPresenter provideAgendaToolbarPresenter(EventInteractor eventInteractor) {
        // Needs only the event interactor.
        return new AgendaToolbarPresenterImpl(eventInteractor);
    }

    @Provides
    public MyAgendaListPresenter provideMyAgendaListPresenter(EventInteractor eventInteractor, SessionInteractor sessionInteractor, OpenUriProvider openUriProvider) {
        // Uses the event and session interactors plus the OpenUriProvider. It shares this exact
        // parameter list with the full agenda list provider below.
        return new MyAgendaListPresenterImpl(eventInteractor, sessionInteractor, openUriProvider);
    }

    @Provides
    public AgendaListPresenter provideAgendaListPresenter(EventInteractor eventInteractor, SessionInteractor sessionInteractor, OpenUriProvider openUriProvider) {
        // Same three dependencies as the personal agenda list, passed in the same order to
        // AgendaListPresenterImpl.
        return new AgendaListPresenterImpl(eventInteractor, sessionInteractor, openUriProvider);
    }

    @Provides
    public AgendaStateFragmentPresenter provideAgendaStateFragmentPresenter(EventInteractor eventInteractor, SessionInteractor sessionInteractor) {
        // Takes the event and session interactors but no OpenUriProvider.
        return new AgendaStateFragmentPresenterImpl(eventInteractor, sessionInteractor);
    }

    @Provides
    public HappeningNowFragmentPresenter provideHappeningNowFragmentPresenter(EventInteractor eventInteractor, SessionInteractor sessionInteractor, MeetingInteractor meetingInteractor, OpenUriProvider openUriProvider) {
        // Has the largest parameter list in this module: event, session and meeting interactors
        // plus the OpenUriProvider. It is also the only agenda presenter that receives the meeting
        // interactor.
        return new HappeningNowFragmentPresenterImpl(eventInteractor, sessionInteractor, meetingInteractor, openUriProvider);
    }

    @Provides
    public MonthAgendaFragmentPresenter provideMonthAgendaFragmentPresenter() {
        // No dependencies are passed, matching the day and year presenters.
        return new MonthAgendaFragmentPresenterImpl();
    }

    @Provides
    public YearAgendaFragmentPresenter provideYearAgendaFragmentPresenter() {
        // Built without arguments, so nothing from the graph reaches the year view presenter.
        return new YearAgendaFragmentPresenterImpl();
    }
}
