/*
 * Acts as the hub of the event screens. Besides injecting the landing page and several event
 * fragments from EventLandingModule, it creates a child graph for each event area, such as agenda,
 * chat, polling, map or search. Each factory method takes that area's module and returns a new
 * child that sees every binding visible here plus its own module's bindings. Deeper levels hang
 * off those children, as AgendaSubComponent does with agenda detail, so a binding placed in
 * EventLandingModule reaches all of them.
 */
package com.zalviren.carbon.dagger.controller.home.events.landing;

import com.zalviren.carbon.dagger.controller.home.events.agenda.AgendaModule;
import com.zalviren.carbon.dagger.controller.home.events.agenda.AgendaSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.announcement.AnnouncementListModule;
import com.zalviren.carbon.dagger.controller.home.events.announcement.AnnouncementListSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.attendeelist.AttendeeListModule;
import com.zalviren.carbon.dagger.controller.home.events.attendeelist.AttendeeListSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.customlist.CustomListModule;
import com.zalviren.carbon.dagger.controller.home.events.customlist.CustomListSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.followus.FollowUsListModule;
import com.zalviren.carbon.dagger.controller.home.events.followus.FollowUsListSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.globalsearch.GlobalSearchModule;
import com.zalviren.carbon.dagger.controller.home.events.globalsearch.GlobalSearchSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.groupchat.GroupChatModule;
import com.zalviren.carbon.dagger.controller.home.events.groupchat.GroupChatSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.lobby.LobbyModule;
import com.zalviren.carbon.dagger.controller.home.events.lobby.LobbySubComponent;
import com.zalviren.carbon.dagger.controller.home.events.map.MapModule;
import com.zalviren.carbon.dagger.controller.home.events.map.MapSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.overview.EventOverviewModule;
import com.zalviren.carbon.dagger.controller.home.events.overview.EventOverviewSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.polling.PollingModule;
import com.zalviren.carbon.dagger.controller.home.events.polling.PollingSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.qa.QAModule;
import com.zalviren.carbon.dagger.controller.home.events.qa.QASubComponent;
import com.zalviren.carbon.dagger.controller.home.events.videoroomlist.VideoRoomModule;
import com.zalviren.carbon.dagger.controller.home.events.videoroomlist.VideoRoomSubComponent;
import com.zalviren.carbon.dagger.controller.home.wall.WallListModule;
import com.zalviren.carbon.dagger.controller.home.wall.WallListSubComponent;
import com.zalviren.carbon.view.home.pages.events.announcements.AnnouncementsToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.banner.BannersFragment;
import com.zalviren.carbon.view.home.pages.events.components.ComponentsFragment;
import com.zalviren.carbon.view.home.pages.events.followus.FollowUsToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;
import com.zalviren.carbon.view.home.pages.events.livestream.LiveStreamDetailToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.qr.fragment.QrToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.whatsup.WhatsUpFragment;

import dagger.Subcomponent;

@Subcomponent(modules = {EventLandingModule.class})
public interface EventLandingSubComponent {
	
	// Every child factory builds a new instance on each call. State held by scoped bindings inside
	// a child lives only as long as the caller keeps that child.
	EventOverviewSubComponent eventOverviewSubComponent(EventOverviewModule eventOverviewModule);

	void injectQrToolbarFragment(QrToolbarFragment qrToolbarFragment);

	MapSubComponent mapSubComponent(MapModule mapModule);

	QASubComponent qaSubComponent(QAModule qaModule);

	VideoRoomSubComponent videoRoomSubComponent(VideoRoomModule videoRoomModule);

	CustomListSubComponent customListSubComponent(CustomListModule customListModule);

	// The landing fragment is injected directly from this graph rather than through a child, so it
	// can rely only on EventLandingModule and the bindings of ancestor graphs.
	void injectEventLandingFragment(EventLandingFragment eventLandingFragment);

	AttendeeListSubComponent attendeeListSubComponent(AttendeeListModule attendeeListModule);

	LobbySubComponent lobbySubComponent(LobbyModule lobbyModule);

	AnnouncementListSubComponent announcementListSubComponent(AnnouncementListModule announcementListModule);

	// The agenda child in turn creates AgendaDetailSubComponent, which makes this graph the top of
	// a three-level chain for session screens.
	AgendaSubComponent agendaSubComponent(AgendaModule agendaModule);

	// WallListSubComponent belongs to the wall package but is created here, so wall screens opened
	// from an event share this graph's bindings.
	WallListSubComponent wallListSubComponent(WallListModule wallListModule);

	GroupChatSubComponent groupChatSubComponent(GroupChatModule groupChatModule);

	void injectBannersFragment(BannersFragment bannersFragment);

	void injectFollowUsToolbarFragment(FollowUsToolbarFragment followUsToolbarFragment);

	PollingSubComponent pollingSubComponent(PollingModule pollingModule);

	void injectWhatsUpFragment(WhatsUpFragment whatsUpFragment);

	void injectAnnouncementsToolbarFragment(AnnouncementsToolbarFragment announcementsToolbarFragment);

	FollowUsListSubComponent followUsListSubComponent(FollowUsListModule followUsListModule);

	// Toolbar fragments are injected directly here, while the lists they front, such as
	// announcements or follow-us, each get their own child graph.
	void injectLiveStreamDetailToolbarFragment(LiveStreamDetailToolbarFragment liveStreamDetailToolbarFragment);

	void injectComponentsFragment(ComponentsFragment componentsFragment);

	// A new event area gets its factory method declared here, so that its child inherits this
	// graph.
	GlobalSearchSubComponent globalSearchSubComponent(GlobalSearchModule globalSearchModule);

}
