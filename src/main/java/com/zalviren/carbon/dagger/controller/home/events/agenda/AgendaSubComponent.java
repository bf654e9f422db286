/*
 * Gathers the agenda list fragments and calendar view fragments under one graph built from
 * AgendaModule, and hands out the AgendaDetailSubComponent used by session detail screens. Each
 * fragment calls its own inject method to receive its dependencies. A new detail child is created
 * on each call, from the module supplied.
 */
package com.zalviren.carbon.dagger.controller.home.events.agenda;

import com.zalviren.carbon.dagger.controller.home.events.agendadetail.AgendaDetailModule;
import com.zalviren.carbon.dagger.controller.home.events.agendadetail.AgendaDetailSubComponent;
import com.zalviren.carbon.view.home.pages.events.agenda.AgendaToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.agenda.all.AgendaListFragment;
import com.zalviren.carbon.view.home.pages.events.agenda.my.MyAgendaListFragment;
import com.zalviren.carbon.view.home.pages.events.calendar.day.DayAgendaFragment;
import com.zalviren.carbon.view.home.pages.events.calendar.month.MonthAgendaFragment;
import com.zalviren.carbon.view.home.pages.events.calendar.now.HappeningNowFragment;
import com.zalviren.carbon.view.home.pages.events.calendar.state.AgendaStateFragment;
import com.zalviren.carbon.view.home.pages.events.calendar.year.YearAgendaFragment;

import dagger.Subcomponent;

@Subcomponent(modules = {AgendaModule.class})
public interface AgendaSubComponent {
	
	void injectDayAgendaFragment(DayAgendaFragment dayAgendaFragment);

	void injectAgendaToolbarFragment(AgendaToolbarFragment agendaToolbarFragment);

	// The returned child sees the AgendaModule bindings and everything above them, so agenda
	// detail fragments can depend on those bindings without AgendaDetailModule declaring them
	// again.
	AgendaDetailSubComponent agendaDetailSubComponent(AgendaDetailModule agendaDetailModule);

	void injectMyAgendaListFragment(MyAgendaListFragment myAgendaListFragment);

	void injectAgendaListFragment(AgendaListFragment agendaListFragment);

	void injectAgendaStateFragment(AgendaStateFragment agendaStateFragment);

	void injectHappeningNowFragment(HappeningNowFragment happeningNowFragment);

	void injectMonthAgendaFragment(MonthAgendaFragment monthAgendaFragment);

	// Injecting a fragment type that has no injectable members compiles but has no effect.
	void injectYearAgendaFragment(YearAgendaFragment yearAgendaFragment);

}
