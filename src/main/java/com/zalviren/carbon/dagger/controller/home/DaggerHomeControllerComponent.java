/*
 * Builds the object graph for the home area and fills the injectable members of its activities and
 * fragments. A caller gets a Builder, supplies an AppComponent (and optionally a
 * HomeControllerModule), calls build, and then either injects HomeActivity or RatingDetailFragment
 * directly or asks for a subcomponent and injects through it. The root's two final fields are its
 * only state, and every inner subcomponent reads app through its enclosing root, so all
 * subcomponents made from one root share one AppComponent. Subcomponents nest, for example event
 * landing to custom list to custom item detail, and each factory call returns a new object rather
 * than a cached one.
 */
package com.zalviren.carbon.dagger.controller.home;

import com.zalviren.carbon.dagger.FieldInjector;
import com.zalviren.carbon.dagger.app.AppComponent;
import com.zalviren.carbon.dagger.controller.home.amazonplayer.AmazonPlayerModule;
import com.zalviren.carbon.dagger.controller.home.amazonplayer.AmazonPlayerModule_ProvideAmazonPlayerActivityPresenterFactory;
import com.zalviren.carbon.dagger.controller.home.amazonplayer.AmazonPlayerModule_ProvidePlayerSettingsToolbarPresenterFactory;
import com.zalviren.carbon.dagger.controller.home.amazonplayer.AmazonPlayerSubComponent;
import com.zalviren.carbon.dagger.controller.home.chat.ChatModule;
import com.zalviren.carbon.dagger.controller.home.chat.ChatSubComponent;
import com.zalviren.carbon.dagger.controller.home.connectiondetail.ConnectionDetailModule;
import com.zalviren.carbon.dagger.controller.home.connectiondetail.ConnectionDetailSubComponent;
import com.zalviren.carbon.dagger.controller.home.connections.ConnectionsModule;
import com.zalviren.carbon.dagger.controller.home.connections.ConnectionsSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.agenda.AgendaModule;
import com.zalviren.carbon.dagger.controller.home.events.agenda.AgendaSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.agendadetail.AgendaDetailModule;
import com.zalviren.carbon.dagger.controller.home.events.agendadetail.AgendaDetailSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.announcement.AnnouncementListModule;
import com.zalviren.carbon.dagger.controller.home.events.announcement.AnnouncementListSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.attendeelist.AttendeeListModule;
import com.zalviren.carbon.dagger.controller.home.events.attendeelist.AttendeeListSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.customdetail.CustomItemDetailModule;
import com.zalviren.carbon.dagger.controller.home.events.customdetail.CustomItemDetailSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.customlist.CustomListModule;
import com.zalviren.carbon.dagger.controller.home.events.customlist.CustomListSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.followus.FollowUsListModule;
import com.zalviren.carbon.dagger.controller.home.events.followus.FollowUsListSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.globalsearch.GlobalSearchModule;
import com.zalviren.carbon.dagger.controller.home.events.globalsearch.GlobalSearchSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.groupchat.GroupChatModule;
import com.zalviren.carbon.dagger.controller.home.events.groupchat.GroupChatSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingModule;
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.lobby.LobbyModule;
import com.zalviren.carbon.dagger.controller.home.events.lobby.LobbySubComponent;
import com.zalviren.carbon.dagger.controller.home.events.map.MapModule;
import com.zalviren.carbon.dagger.controller.home.events.map.MapSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.overview.EventOverviewModule;
import com.zalviren.carbon.dagger.controller.home.events.overview.EventOverviewSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.polling.PollingModule;
import com.zalviren.carbon.dagger.controller.home.events.polling.PollingSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.preview.EventsModule;
import com.zalviren.carbon.dagger.controller.home.events.preview.EventsSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.qa.QAModule;
import com.zalviren.carbon.dagger.controller.home.events.qa.QASubComponent;
import com.zalviren.carbon.dagger.controller.home.events.search.SearchModule;
import com.zalviren.carbon.dagger.controller.home.events.search.SearchSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.videoroomlist.VideoRoomModule;
import com.zalviren.carbon.dagger.controller.home.events.videoroomlist.VideoRoomSubComponent;
import com.zalviren.carbon.dagger.controller.home.me.MeModule;
import com.zalviren.carbon.dagger.controller.home.me.MeSubComponent;
import com.zalviren.carbon.dagger.controller.home.me.account.AccountModule;
import com.zalviren.carbon.dagger.controller.home.me.account.AccountSubComponent;
import com.zalviren.carbon.dagger.controller.home.shake.ShakeModule;
import com.zalviren.carbon.dagger.controller.home.shake.ShakeSubComponent;
import com.zalviren.carbon.dagger.controller.home.user.ProfileDialogModule;
import com.zalviren.carbon.dagger.controller.home.user.ProfileDialogSubComponent;
import com.zalviren.carbon.dagger.controller.home.videochat.VideoChatModule;
import com.zalviren.carbon.dagger.controller.home.videochat.VideoChatSubComponent;
import com.zalviren.carbon.dagger.controller.home.vodplayer.VodPlayerModule;
import com.zalviren.carbon.dagger.controller.home.vodplayer.VodPlayerSubComponent;
import com.zalviren.carbon.dagger.controller.home.wall.WallListModule;
import com.zalviren.carbon.dagger.controller.home.wall.WallListSubComponent;
import com.zalviren.carbon.dagger.controller.home.wall.create.PostCreateModule;
import com.zalviren.carbon.dagger.controller.home.wall.create.PostCreateSubComponent;
import com.zalviren.carbon.dagger.controller.home.wall.detail.WallPostDetailModule;
import com.zalviren.carbon.dagger.controller.home.wall.detail.WallPostDetailSubComponent;
import com.zalviren.carbon.view.amazon.AmazonPlayerActivity;
import com.zalviren.carbon.view.amazon.AmazonPlayerActivity_MembersInjector;
import com.zalviren.carbon.view.amazon.settings.PlayerSettingsToolbarFragment;
import com.zalviren.carbon.view.amazon.settings.PlayerSettingsToolbarFragment_MembersInjector;
import com.zalviren.carbon.view.amazon.settings.language.PlayerLanguageListFragment;
import com.zalviren.carbon.view.amazon.settings.language.PlayerLanguageListFragment_MembersInjector;
import com.zalviren.carbon.view.event.groupchat.GroupChatToolbarFragment;
import com.zalviren.carbon.view.event.groupchat.GroupChatToolbarFragment_MembersInjector;
import com.zalviren.carbon.view.event.learnmore.LearnMoreToolbarFragment;
import com.zalviren.carbon.view.event.learnmore.LearnMoreToolbarFragment_MembersInjector;
import com.zalviren.carbon.view.event.polling.PollingListFragment;
import com.zalviren.carbon.view.event.polling.PollingListFragment_MembersInjector;
import com.zalviren.carbon.view.event.qanda.QAListFragment;
import com.zalviren.carbon.view.event.qanda.QAListFragment_MembersInjector;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.HomeActivity_MembersInjector;
import com.zalviren.carbon.view.home.pages.chatkit.conversation.ConversationListToolbarFragment;
import com.zalviren.carbon.view.home.pages.chatkit.conversation.ConversationListToolbarFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.chatkit.message.MessageListToolbarFragment;
import com.zalviren.carbon.view.home.pages.chatkit.message.MessageListToolbarFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.chatkit.message.addmemberlist.list.AddMemberListFragment;
import com.zalviren.carbon.view.home.pages.chatkit.message.addmemberlist.list.AddMemberListFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.chatkit.message.detail.ConversationDetailFragment;
import com.zalviren.carbon.view.home.pages.chatkit.message.detail.ConversationDetailFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.chatkit.message.detail.members.MemberListFragment;
import com.zalviren.carbon.view.home.pages.chatkit.message.detail.members.MemberListFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.chatkit.message.meeting.RequestMeetingFragment;
import com.zalviren.carbon.view.home.pages.chatkit.message.meeting.RequestMeetingFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.connections.detail.ConnectionDetailToolbarFragment;
import com.zalviren.carbon.view.home.pages.connections.detail.ConnectionDetailToolbarFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.connections.detail.accountlist.ProfileAccountListFragment;
import com.zalviren.carbon.view.home.pages.connections.detail.accountlist.ProfileAccountListFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.connections.detail.eventlist.TogetherEventListFragment;
import com.zalviren.carbon.view.home.pages.connections.detail.eventlist.TogetherEventListFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.connections.detail.meeting.detail.MeetingDetailFragment;
import com.zalviren.carbon.view.home.pages.connections.detail.meeting.detail.MeetingDetailFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.connections.detail.meeting.list.MeetingListFragment;
import com.zalviren.carbon.view.home.pages.connections.detail.meeting.list.MeetingListFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.connections.main.ConnectionsFragment;
import com.zalviren.carbon.view.home.pages.connections.main.ConnectionsFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.connections.requests.RequestListFragment;
import com.zalviren.carbon.view.home.pages.connections.requests.RequestListFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.EventsFragment;
import com.zalviren.carbon.view.home.pages.events.EventsFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.EventsHomeToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.EventsHomeToolbarFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.agenda.AgendaToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.agenda.AgendaToolbarFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.agenda.all.AgendaListFragment;
import com.zalviren.carbon.view.home.pages.events.agenda.my.MyAgendaListFragment;
import com.zalviren.carbon.view.home.pages.events.agendadetail.AgendaDetailToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.agendadetail.AgendaDetailToolbarFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.agendadetail.detail.SessionDetailFragment;
import com.zalviren.carbon.view.home.pages.events.agendadetail.detail.SessionDetailFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.agendadetail.people.SessionParticipantsFragment;
import com.zalviren.carbon.view.home.pages.events.agendadetail.people.SessionParticipantsFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.announcements.AnnouncementListFragment;
import com.zalviren.carbon.view.home.pages.events.announcements.AnnouncementListFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.announcements.AnnouncementsToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.attendee.dialog.ProfileDialogFragment;
import com.zalviren.carbon.view.home.pages.events.attendee.dialog.ProfileDialogFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.attendeelist.AttendeeListFragment;
import com.zalviren.carbon.view.home.pages.events.attendeelist.AttendeeListFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.BaseAttendeeListFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.banner.BannersFragment;
import com.zalviren.carbon.view.home.pages.events.banner.BannersFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.calendar.day.DayAgendaFragment;
import com.zalviren.carbon.view.home.pages.events.calendar.day.DayAgendaFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.calendar.month.MonthAgendaFragment;
import com.zalviren.carbon.view.home.pages.events.calendar.month.MonthAgendaFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.calendar.now.HappeningNowFragment;
import com.zalviren.carbon.view.home.pages.events.calendar.now.HappeningNowFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.calendar.state.AgendaStateFragment;
import com.zalviren.carbon.view.home.pages.events.calendar.state.AgendaStateFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.calendar.year.YearAgendaFragment;
import com.zalviren.carbon.view.home.pages.events.components.ComponentsFragment;
import com.zalviren.carbon.view.home.pages.events.components.ComponentsFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.customcomponentlist.CustomComponentListFragment;
import com.zalviren.carbon.view.home.pages.events.customcomponentlist.CustomComponentListFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.customdetail.CustomDetailToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.customdetail.CustomDetailToolbarFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.customdetail.itemlist.ItemListFragment;
import com.zalviren.carbon.view.home.pages.events.customdetail.itemlist.ItemListFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.customdetail.locationlist.LocationListFragment;
import com.zalviren.carbon.view.home.pages.events.customdetail.locationlist.LocationListFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.customdetail.property.PropertyListFragment;
import com.zalviren.carbon.view.home.pages.events.customdetail.property.PropertyListFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.customdetail.videoRoomList.LinkedVideoRoomListFragment;
import com.zalviren.carbon.view.home.pages.events.customdetail.videoRoomList.LinkedVideoRoomListFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.followus.FollowUsListFragment;
import com.zalviren.carbon.view.home.pages.events.followus.FollowUsListFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.followus.FollowUsToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.landing.search.GlobalSearchToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.landing.search.GlobalSearchToolbarFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.list.community.CommunityListFragment;
import com.zalviren.carbon.view.home.pages.events.list.featured.FeaturedEventListFragment;
import com.zalviren.carbon.view.home.pages.events.list.my.MyEventListFragment;
import com.zalviren.carbon.view.home.pages.events.list.past.PastEventListFragment;
import com.zalviren.carbon.view.home.pages.events.list.past.PastEventListFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.list.upcoming.UpcomingEventListFragment;
import com.zalviren.carbon.view.home.pages.events.list.upcoming.UpcomingEventListFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.livestream.LiveStreamDetailToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.livestream.LiveStreamDetailToolbarFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.lobby.LobbyToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.lobby.LobbyToolbarFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.lobby.module.agenda.LobbyAgendaFragment;
import com.zalviren.carbon.view.home.pages.events.lobby.module.agenda.LobbyAgendaFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.lobby.module.countdown.LobbyCountdownFragment;
import com.zalviren.carbon.view.home.pages.events.lobby.module.countdown.LobbyCountdownFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.lobby.module.description.LobbyDescriptionFragment;
import com.zalviren.carbon.view.home.pages.events.lobby.module.description.LobbyDescriptionFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.lobby.module.happeningnow.LobbyHappeningNowFragment;
import com.zalviren.carbon.view.home.pages.events.lobby.module.happeningnow.LobbyHappeningNowPresenter;
import com.zalviren.carbon.view.home.pages.events.lobby.module.image.LobbyImageFragment;
import com.zalviren.carbon.view.home.pages.events.lobby.module.image.LobbyImageFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.lobby.module.itemlist.base.BaseLobbyItemListFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.lobby.module.itemlist.carousel.CarouselLobbyItemListFragment;
import com.zalviren.carbon.view.home.pages.events.lobby.module.itemlist.carousel.CarouselLobbyItemListFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.lobby.module.itemlist.grid.GridLobbyItemListFragment;
import com.zalviren.carbon.view.home.pages.events.lobby.module.itemlist.grid.GridLobbyItemListFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.lobby.module.livestreamlist.LobbyLiveStreamListFragment;
import com.zalviren.carbon.view.home.pages.events.lobby.module.livestreamlist.LobbyLiveStreamListFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.map.mapdetail.MapDetailToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.map.mapdetail.MapDetailToolbarFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.map.maplist.MapListFragment;
import com.zalviren.carbon.view.home.pages.events.map.maplist.MapListFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.map.maplist.MapListToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.map.maplist.MapListToolbarFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.map.regiondetail.RegionDetailToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.map.regiondetail.RegionDetailToolbarFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.overview.EventOverviewFragment;
import com.zalviren.carbon.view.home.pages.events.overview.EventOverviewFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.qr.fragment.QrToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.qr.fragment.QrToolbarFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.search.SearchFragment;
import com.zalviren.carbon.view.home.pages.events.search.SearchFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.search.accesscode.dialog.AccessCodeDialogFragment;
import com.zalviren.carbon.view.home.pages.events.search.accesscode.dialog.AccessCodeDialogFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.search.past.SearchPastEventListFragment;
import com.zalviren.carbon.view.home.pages.events.search.past.SearchPastEventListFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.search.upcoming.SearchUpcomingEventListFragment;
import com.zalviren.carbon.view.home.pages.events.search.upcoming.SearchUpcomingEventListFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.session.SessionListFragment;
import com.zalviren.carbon.view.home.pages.events.session.base.BaseSessionListFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.videoroomlist.VideoRoomListFragment;
import com.zalviren.carbon.view.home.pages.events.videoroomlist.VideoRoomListFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.wall.WallToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.wall.comment.CommentListFragment;
import com.zalviren.carbon.view.home.pages.events.wall.comment.CommentListFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.wall.create.PostCreateToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.wall.create.PostCreateToolbarFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.wall.detail.WallPostDetailToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.wall.detail.WallPostDetailToolbarFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.wall.likerlist.LikerListFragment;
import com.zalviren.carbon.view.home.pages.events.wall.likerlist.LikerListFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.wall.list.WallListFragment;
import com.zalviren.carbon.view.home.pages.events.wall.list.WallListFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.events.whatsup.WhatsUpFragment;
import com.zalviren.carbon.view.home.pages.events.whatsup.WhatsUpFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.me.MeToolbarFragment;
import com.zalviren.carbon.view.home.pages.me.MeToolbarFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.me.account.addaccount.AccountAddFragment;
import com.zalviren.carbon.view.home.pages.me.account.addaccount.AccountAddFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.me.account.base.AccountListFragment;
import com.zalviren.carbon.view.home.pages.me.account.base.AccountListFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.me.account.editaccount.EditAccountsFragment;
import com.zalviren.carbon.view.home.pages.me.account.updateaccount.AccountUpdateFragment;
import com.zalviren.carbon.view.home.pages.me.account.updateaccount.AccountUpdateFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.me.settings.SettingsFragment;
import com.zalviren.carbon.view.home.pages.me.settings.SettingsFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.me.settings.SettingsPresenter;
import com.zalviren.carbon.view.home.pages.shake.ShakeFragment;
import com.zalviren.carbon.view.home.pages.shake.ShakeFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.shake.list.ShakerResultFragment;
import com.zalviren.carbon.view.home.pages.shake.list.ShakerResultFragment_MembersInjector;
import com.zalviren.carbon.view.home.pages.shake.location.LocationFragment;
import com.zalviren.carbon.view.home.pages.shake.location.LocationFragment_MembersInjector;
import com.zalviren.carbon.view.rating.RatingDetailFragment;
import com.zalviren.carbon.view.rating.RatingDetailFragment_MembersInjector;
import com.zalviren.carbon.view.videochat.oneonone.OneOnOneVideoChatFragment;
import com.zalviren.carbon.view.videochat.oneonone.OneOnOneVideoChatFragment_MembersInjector;
import com.zalviren.carbon.view.videochat.oneonone.grid.OneOnOneVideoChatGridFragment;
import com.zalviren.carbon.view.videochat.oneonone.grid.OneOnOneVideoChatGridFragment_MembersInjector;
import com.zalviren.carbon.view.videochat.videoroom.VideoRoomVideoChatFragment;
import com.zalviren.carbon.view.videochat.videoroom.VideoRoomVideoChatFragment_MembersInjector;
import com.zalviren.carbon.view.videochat.videoroom.grid.VideoRoomVideoChatGridFragment;
import com.zalviren.carbon.view.videochat.videoroom.grid.VideoRoomVideoChatGridFragment_MembersInjector;
import com.zalviren.carbon.view.videochat.videoroom.participants.VideoRoomParticipantListFragment;
import com.zalviren.carbon.view.videochat.videoroom.participants.VideoRoomParticipantListFragment_MembersInjector;
import com.zalviren.carbon.view.vod.VodPlayerActivity;
import dagger.internal.Preconditions;

/**
 * Hand-written implementation of HomeControllerComponent, laid out the way Dagger generates one:
 * each subcomponent is an inner class holding its module, and every injection goes through the
 * checked-in *_MembersInjector methods (or the Kotlin property setters where none exists).
 * App-wide bindings come from the AppComponent dependency; presenters are created per injection.
 */
public final class DaggerHomeControllerComponent implements HomeControllerComponent {

    /**
     * Source of every app-wide value used in this file, such as eventInteractor() and
     * telemetryListener(). It is read at each inject call, never captured into a subcomponent, so
     * a target receives whatever the AppComponent returns at the moment of injection.
     */
    private final AppComponent app;
    /**
     * Used only by the two root inject methods, for HomeActivity and RatingDetailFragment. Each
     * inner subcomponent declares its own field named module of a different type, which hides this
     * one inside the inner class, so code moved into an inner class would silently switch to the
     * inner module.
     */
    private final HomeControllerModule module;

    /**
     * Private so that roots come only from Builder.build, which has already checked that app is
     * set and has supplied a default module. The constructor itself does no null checks and relies
     * on that.
     */
    private DaggerHomeControllerComponent(AppComponent app, HomeControllerModule module) {
        this.app = app;
        this.module = module;
    }

    /**
     * Returns a new Builder on every call; builders are not shared, so settings made on one never
     * leak into another.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Sets four members on the activity. The presenter is built by the root module from the event,
     * user and connection interactors; since a provider call happens on every inject, injecting
     * the same activity twice replaces its presenter with the result of a second call.
     */
    @Override
    public void inject(HomeActivity instance) {
        HomeActivity_MembersInjector.injectPresenter(instance, module.provideHomeActivityPresenter(app.eventInteractor(), app.userInteractor(), app.connectionInteractor()));
        HomeActivity_MembersInjector.injectOpenUriProvider(instance, app.openUriProvider());
        HomeActivity_MembersInjector.injectReviewManager(instance, app.reviewManager());
        HomeActivity_MembersInjector.injectTelemetryListener(instance, app.telemetryListener());
    }

    /**
     * Injected by the root rather than by a subcomponent, so the presenter comes from
     * HomeControllerModule. Only the presenter field is set; it is built from the item and session
     * interactors.
     */
    @Override
    public void inject(RatingDetailFragment instance) {
        RatingDetailFragment_MembersInjector.injectPresenterRatingDetail(instance, module.provideRatingDetailFragmentPresenter(app.itemInteractor(), app.sessionInteractor()));
    }

    /**
     * Each factory method of the root wraps the passed module in a new subcomponent and keeps no
     * reference to it, so two calls with the same module give two independent subcomponent
     * objects. A null module makes the subcomponent constructor throw NullPointerException before
     * any injection.
     */
    @Override
    public AmazonPlayerSubComponent plus(AmazonPlayerModule module) {
        return new AmazonPlayerSubComponentImpl(module);
    }

    /**
     * Same pattern as the Amazon player factory: a new VodPlayerSubComponentImpl per call, holding
     * the given module.
     */
    @Override
    public VodPlayerSubComponent plus(VodPlayerModule module) {
        return new VodPlayerSubComponentImpl(module);
    }

    /**
     * Returns a new video-chat subcomponent; the module is only used by that subcomponent's
     * presenter providers.
     */
    @Override
    public VideoChatSubComponent plus(VideoChatModule module) {
        return new VideoChatSubComponentImpl(module);
    }

    /**
     * The landing subcomponent made here is itself the parent of fourteen child subcomponents, all
     * of which still read app from this root through their enclosing instance.
     */
    @Override
    public EventLandingSubComponent plus(EventLandingModule module) {
        return new EventLandingSubComponentImpl(module);
    }

    /**
     * Returns a new events subcomponent, the second parent (besides the landing one) that can
     * create an event-overview child.
     */
    @Override
    public EventsSubComponent plus(EventsModule module) {
        return new EventsSubComponentImpl(module);
    }

    /**
     * Named differently from the plus overloads but behaves identically: it creates a new
     * subcomponent around the passed module and caches nothing.
     */
    @Override
    public ConnectionsSubComponent connectionsSubComponent(ConnectionsModule module) {
        return new ConnectionsSubComponentImpl(module);
    }

    @Override
    public MeSubComponent plus(MeModule module) {
        return new MeSubComponentImpl(module);
    }

    /**
     * Another differently named factory; a new ShakeSubComponentImpl per call.
     */
    @Override
    public ShakeSubComponent createShakeSubComponent(ShakeModule module) {
        return new ShakeSubComponentImpl(module);
    }

    @Override
    public ProfileDialogSubComponent plus(ProfileDialogModule module) {
        return new ProfileDialogSubComponentImpl(module);
    }

    /**
     * The chat subcomponent made here has no children of its own; every inject it offers builds a
     * new presenter from ChatModule.
     */
    @Override
    public ChatSubComponent plus(ChatModule module) {
        return new ChatSubComponentImpl(module);
    }

    /**
     * Non-static inner class, so each instance holds a reference to the root and reads app through
     * it. Player presenters come from the AmazonPlayerModule supplied at creation, partly through
     * the static factory classes generated for that module.
     */
    private final class AmazonPlayerSubComponentImpl implements AmazonPlayerSubComponent {
        private final AmazonPlayerModule module;

        AmazonPlayerSubComponentImpl(AmazonPlayerModule module) {
            // Rejects a null module at once with NullPointerException, so a bad caller fails when
            // the subcomponent is created rather than on its first inject call. Every subcomponent
            // constructor below does the same.
            this.module = Preconditions.checkNotNull(module);
        }

        /**
         * The presenter comes from the static factory method of
         * AmazonPlayerModule_ProvideAmazonPlayerActivityPresenterFactory, which takes the module
         * as its first argument, while the interactor comes straight from the module.
         * app.telemetryListener() is requested twice in this method, once for the presenter and
         * once for the activity field.
         */
        @Override
        public void inject(AmazonPlayerActivity instance) {
            AmazonPlayerActivity_MembersInjector.injectPresenter(instance, AmazonPlayerModule_ProvideAmazonPlayerActivityPresenterFactory
                    .provideAmazonPlayerActivityPresenter(module, app.firestoreInteractor(), app.eventInteractor(), app.telemetryListener()));
            // provideAmazonPlayerInteractor takes no app value, so what it returns depends only on
            // the module passed to plus.
            AmazonPlayerActivity_MembersInjector.injectInteractor(instance, module.provideAmazonPlayerInteractor());
            AmazonPlayerActivity_MembersInjector.injectTelemetryListener(instance, app.telemetryListener());
            AmazonPlayerActivity_MembersInjector.injectOpenUriProvider(instance, app.openUriProvider());
        }

        /**
         * The same fragment type is also injected by VodPlayerSubComponentImpl. Here the presenter
         * is built through the Amazon module's factory class, so which settings presenter the
         * fragment gets depends on which subcomponent the caller used.
         */
        @Override
        public void inject(PlayerSettingsToolbarFragment instance) {
            PlayerSettingsToolbarFragment_MembersInjector.injectPresenter(instance,
                    AmazonPlayerModule_ProvidePlayerSettingsToolbarPresenterFactory.providePlayerSettingsToolbarPresenter(module));
        }

        /**
         * Also declared on the VOD subcomponent; in this one the Amazon module supplies the
         * language list presenter.
         */
        @Override
        public void inject(PlayerLanguageListFragment instance) {
            PlayerLanguageListFragment_MembersInjector.injectPresenter(instance, module.providePlayerLanguageListPresenter());
        }
    }

    /**
     * Covers VodPlayerActivity plus the same two settings fragments as the Amazon subcomponent,
     * with every presenter taken from VodPlayerModule.
     */
    private final class VodPlayerSubComponentImpl implements VodPlayerSubComponent {
        private final VodPlayerModule module;

        VodPlayerSubComponentImpl(VodPlayerModule module) {
            this.module = Preconditions.checkNotNull(module);
        }

        /**
         * The activity's members are set through FieldInjector with field names given as strings.
         * The compiler cannot check those strings, so renaming presenterVodPlayer,
         * vodPlayerInteractor or telemetry in the activity is not caught at build time.
         */
        @Override
        public void inject(VodPlayerActivity instance) {
            FieldInjector.inject(instance, "presenterVodPlayer", module.provideVodPlayerActivityPresenter(app.eventInteractor(), app.telemetryListener()));
            // Unlike other interactor providers here, this one is fed app.vodServiceSingle()
            // rather than an interactor from app.
            FieldInjector.inject(instance, "vodPlayerInteractor", module.provideVodPlayerInteractor(app.vodServiceSingle()));
            FieldInjector.inject(instance, "telemetry", app.telemetryListener());
        }

        /**
         * Calls the VOD module's providePlayerSettingsToolbarPresenter directly, in contrast to
         * the factory-class call in the Amazon subcomponent; both end in the same members
         * injector.
         */
        @Override
        public void inject(PlayerSettingsToolbarFragment instance) {
            PlayerSettingsToolbarFragment_MembersInjector.injectPresenter(instance, module.providePlayerSettingsToolbarPresenter());
        }

        @Override
        public void inject(PlayerLanguageListFragment instance) {
            PlayerLanguageListFragment_MembersInjector.injectPresenter(instance, module.providePlayerLanguageListPresenter());
        }
    }

    /**
     * Injects five video-chat fragments. All presenters but the participant-list one receive
     * app.videoChatInteractor(); the video-room chat presenter also takes the event interactor.
     */
    private final class VideoChatSubComponentImpl implements VideoChatSubComponent {
        private final VideoChatModule module;

        VideoChatSubComponentImpl(VideoChatModule module) {
            this.module = Preconditions.checkNotNull(module);
        }

        /**
         * Grid presenter for one-on-one calls; it takes only the video-chat interactor.
         */
        @Override
        public void inject(OneOnOneVideoChatGridFragment instance) {
            OneOnOneVideoChatGridFragment_MembersInjector.injectPresenter(instance, module.provideOneOnOneVideoChatGridPresenter(app.videoChatInteractor()));
        }

        /**
         * The only video-chat presenter here that also reads the event interactor.
         */
        @Override
        public void inject(VideoRoomVideoChatFragment instance) {
            VideoRoomVideoChatFragment_MembersInjector.injectPresenter(instance, module.provideVideoRoomVideoChatPresenter(app.videoChatInteractor(), app.eventInteractor()));
        }

        @Override
        public void inject(OneOnOneVideoChatFragment instance) {
            OneOnOneVideoChatFragment_MembersInjector.injectPresenter(instance, module.provideOneOnOneVideoChatPresenter(app.videoChatInteractor()));
        }

        @Override
        public void inject(VideoRoomVideoChatGridFragment instance) {
            VideoRoomVideoChatGridFragment_MembersInjector.injectPresenter(instance, module.provideVideoRoomVideoChatGridPresenter(app.videoChatInteractor()));
        }

        /**
         * The participant-list presenter is the one presenter in this subcomponent that does not
         * take the video-chat interactor; it is built from the connection and attendee interactors
         * instead.
         */
        @Override
        public void inject(VideoRoomParticipantListFragment instance) {
            VideoRoomParticipantListFragment_MembersInjector.injectPresenter(instance, module.provideVideoRoomParticipantListPresenter(app.connectionInteractor(), app.attendeeInteractor()));
        }
    }

    /**
     * Injects the landing screen and its sibling fragments and acts as the parent for fourteen
     * child subcomponents. Methods here have explicit names such as injectEventLandingFragment
     * rather than overloads of inject.
     */
    private final class EventLandingSubComponentImpl implements EventLandingSubComponent {
        private final EventLandingModule module;

        EventLandingSubComponentImpl(EventLandingModule module) {
            this.module = Preconditions.checkNotNull(module);
        }

        /**
         * Only telemetry is set; no presenter is created, so EventLandingModule is not consulted
         * for this fragment.
         */
        @Override
        public void injectQrToolbarFragment(QrToolbarFragment instance) {
            QrToolbarFragment_MembersInjector.injectTelemetry(instance, app.telemetryListener());
        }

        /**
         * app.telemetryListener() is requested twice, once passed into
         * provideEventLandingPresenter and once set on the fragment, and openUriProvider is set on
         * the fragment only.
         */
        @Override
        public void injectEventLandingFragment(EventLandingFragment instance) {
            EventLandingFragment_MembersInjector.injectUriProvider(instance, app.openUriProvider());
            EventLandingFragment_MembersInjector.injectPresenter(instance, module.provideEventLandingPresenter(app.eventInteractor(), app.telemetryListener()));
            EventLandingFragment_MembersInjector.injectReviewManager(instance, app.reviewManager());
            EventLandingFragment_MembersInjector.injectTelemetryListener(instance, app.telemetryListener());
        }

        /**
         * Banner presenter is built from the event interactor alone; the fragment also keeps its
         * own URI provider and telemetry listener.
         */
        @Override
        public void injectBannersFragment(BannersFragment instance) {
            BannersFragment_MembersInjector.injectPresenter(instance, module.provideBannerPresenter(app.eventInteractor()));
            BannersFragment_MembersInjector.injectUriProvider(instance, app.openUriProvider());
            BannersFragment_MembersInjector.injectTelemetryListener(instance, app.telemetryListener());
        }

        @Override
        public void injectFollowUsToolbarFragment(FollowUsToolbarFragment instance) {
            // no @Inject members
        }

        /**
         * Presenter from the event interactor, plus URI provider and telemetry on the fragment,
         * the same three-member shape as the banners fragment.
         */
        @Override
        public void injectWhatsUpFragment(WhatsUpFragment instance) {
            WhatsUpFragment_MembersInjector.injectPresenter(instance, module.provideWhatsUpPresenter(app.eventInteractor()));
            WhatsUpFragment_MembersInjector.injectOpenUriProvider(instance, app.openUriProvider());
            WhatsUpFragment_MembersInjector.injectTelemetryListener(instance, app.telemetryListener());
        }

        /**
         * A no-op like the follow-us toolbar method; it only satisfies the interface.
         */
        @Override
        public void injectAnnouncementsToolbarFragment(AnnouncementsToolbarFragment instance) {
            // no @Inject members
        }

        /**
         * openUriProvider and telemetryListener each reach this fragment by two routes: as
         * arguments to the presenter provider and as the fragment's own fields, each through a
         * separate call on app.
         */
        @Override
        public void injectLiveStreamDetailToolbarFragment(LiveStreamDetailToolbarFragment instance) {
            LiveStreamDetailToolbarFragment_MembersInjector.injectPresenter(instance, module.provideLiveStreamDetailToolbarPresenter(app.openUriProvider(), app.telemetryListener()));
            LiveStreamDetailToolbarFragment_MembersInjector.injectOpenUriProvider(instance, app.openUriProvider());
            LiveStreamDetailToolbarFragment_MembersInjector.injectTelemetryListener(instance, app.telemetryListener());
        }

        /**
         * Only the presenter is set; it takes the event interactor.
         */
        @Override
        public void injectComponentsFragment(ComponentsFragment instance) {
            ComponentsFragment_MembersInjector.injectPresenter(instance, module.provideComponentsPresenter(app.eventInteractor()));
        }

        /**
         * The parameter named module hides this subcomponent's field, so the child receives the
         * EventOverviewModule argument, not the EventLandingModule. If the parameter were renamed
         * without this line, it would not compile, because the field's type does not match the
         * child constructor. The same holds for every child factory below.
         */
        @Override
        public EventOverviewSubComponent eventOverviewSubComponent(EventOverviewModule module) {
            return new EventOverviewSubComponentImpl(module);
        }

        /**
         * Each child factory below returns a new inner-class instance around its argument, with no
         * caching and the null check done in the child constructor.
         */
        @Override
        public MapSubComponent mapSubComponent(MapModule module) {
            return new MapSubComponentImpl(module);
        }

        @Override
        public QASubComponent qaSubComponent(QAModule module) {
            return new QASubComponentImpl(module);
        }

        @Override
        public VideoRoomSubComponent videoRoomSubComponent(VideoRoomModule module) {
            return new VideoRoomSubComponentImpl(module);
        }

        /**
         * The custom-list child is itself a parent: it can create the custom item detail
         * subcomponent.
         */
        @Override
        public CustomListSubComponent customListSubComponent(CustomListModule module) {
            return new CustomListSubComponentImpl(module);
        }

        @Override
        public AttendeeListSubComponent attendeeListSubComponent(AttendeeListModule module) {
            return new AttendeeListSubComponentImpl(module);
        }

        @Override
        public LobbySubComponent lobbySubComponent(LobbyModule module) {
            return new LobbySubComponentImpl(module);
        }

        @Override
        public AnnouncementListSubComponent announcementListSubComponent(AnnouncementListModule module) {
            return new AnnouncementListSubComponentImpl(module);
        }

        /**
         * The agenda child is also a parent, of the agenda detail subcomponent.
         */
        @Override
        public AgendaSubComponent agendaSubComponent(AgendaModule module) {
            return new AgendaSubComponentImpl(module);
        }

        /**
         * The wall-list child has two children of its own, for post detail and post creation.
         */
        @Override
        public WallListSubComponent wallListSubComponent(WallListModule module) {
            return new WallListSubComponentImpl(module);
        }

        @Override
        public GroupChatSubComponent groupChatSubComponent(GroupChatModule module) {
            return new GroupChatSubComponentImpl(module);
        }

        @Override
        public PollingSubComponent pollingSubComponent(PollingModule module) {
            return new PollingSubComponentImpl(module);
        }

        @Override
        public FollowUsListSubComponent followUsListSubComponent(FollowUsListModule module) {
            return new FollowUsListSubComponentImpl(module);
        }

        @Override
        public GlobalSearchSubComponent globalSearchSubComponent(GlobalSearchModule module) {
            return new GlobalSearchSubComponentImpl(module);
        }
    }

    /**
     * Created from two parents, EventLandingSubComponentImpl and EventsSubComponentImpl, each
     * passing its own EventOverviewModule argument. The child keeps no reference to the parent
     * that made it; only the root is reachable through the inner-class link.
     */
    private final class EventOverviewSubComponentImpl implements EventOverviewSubComponent {
        private final EventOverviewModule module;

        EventOverviewSubComponentImpl(EventOverviewModule module) {
            this.module = Preconditions.checkNotNull(module);
        }

        /**
         * The overview presenter takes only the event interactor; the URI provider is set on the
         * fragment separately.
         */
        @Override
        public void inject(EventOverviewFragment instance) {
            EventOverviewFragment_MembersInjector.injectOpenUriProvider(instance, app.openUriProvider());
            EventOverviewFragment_MembersInjector.injectPresenter(instance, module.provideEventOverviewPresenter(app.eventInteractor()));
        }
    }

    /**
     * Four map fragments. The list toolbar presenter is the only one built without an app value,
     * and only MapDetailToolbarFragment also gets telemetry.
     */
    private final class MapSubComponentImpl implements MapSubComponent {
        private final MapModule module;

        MapSubComponentImpl(MapModule module) {
            this.module = Preconditions.checkNotNull(module);
        }

        @Override
        public void inject(MapListFragment instance) {
            MapListFragment_MembersInjector.injectPresenter(instance, module.provideMapListPresenter(app.eventInteractor()));
        }

        @Override
        public void inject(MapListToolbarFragment instance) {
            MapListToolbarFragment_MembersInjector.injectPresenter(instance, module.provideMapListToolbarPresenter());
        }

        @Override
        public void inject(MapDetailToolbarFragment instance) {
            MapDetailToolbarFragment_MembersInjector.injectPresenter(instance, module.provideMapDetailToolbarPresenter(app.eventInteractor()));
            MapDetailToolbarFragment_MembersInjector.injectTelemetry(instance, app.telemetryListener());
        }

        @Override
        public void inject(RegionDetailToolbarFragment instance) {
            RegionDetailToolbarFragment_MembersInjector.injectPresenter(instance, module.provideRegionDetailToolbarPresenter(app.eventInteractor()));
        }
    }

    /**
     * A single QA list fragment whose presenter takes the event interactor.
     */
    private final class QASubComponentImpl implements QASubComponent {
        private final QAModule module;

        QASubComponentImpl(QAModule module) {
            this.module = Preconditions.checkNotNull(module);
        }

        @Override
        public void inject(QAListFragment instance) {
            QAListFragment_MembersInjector.injectPresenter(instance, module.provideQAListFragmentPresenter(app.eventInteractor()));
        }
    }

    /**
     * The video room list presenter combines the event and video-chat interactors; telemetry is
     * set on the fragment directly.
     */
    private final class VideoRoomSubComponentImpl implements VideoRoomSubComponent {
        private final VideoRoomModule module;

        VideoRoomSubComponentImpl(VideoRoomModule module) {
            this.module = Preconditions.checkNotNull(module);
        }

        @Override
        public void inject(VideoRoomListFragment instance) {
            VideoRoomListFragment_MembersInjector.injectPresenter(instance, module.provideVideoRoomListPresenter(app.eventInteractor(), app.videoChatInteractor()));
            VideoRoomListFragment_MembersInjector.injectTelemetryListener(instance, app.telemetryListener());
        }
    }

    /**
     * Injects the custom component list and creates the item-detail child. The list fragment gets
     * a presenter plus URI provider and telemetry fields.
     */
    private final class CustomListSubComponentImpl implements CustomListSubComponent {
        private final CustomListModule module;

        CustomListSubComponentImpl(CustomListModule module) {
            this.module = Preconditions.checkNotNull(module);
        }

        @Override
        public void injectCustomComponentListFragment(CustomComponentListFragment instance) {
            CustomComponentListFragment_MembersInjector.injectPresenter(instance, module.provideCustomComponentListPresenter(app.eventInteractor()));
            CustomComponentListFragment_MembersInjector.injectOpenUriProvider(instance, app.openUriProvider());
            CustomComponentListFragment_MembersInjector.injectTelemetryListener(instance, app.telemetryListener());
        }

        /**
         * As in the landing subcomponent, the parameter hides the field, so the child is built
         * from the CustomItemDetailModule argument.
         */
        @Override
        public CustomItemDetailSubComponent customItemDetailSubComponent(CustomItemDetailModule module) {
            return new CustomItemDetailSubComponentImpl(module);
        }
    }

    /**
     * Shares four inject methods with AgendaDetailSubComponentImpl (linked video rooms, items,
     * properties, locations). The bodies match, but each calls its own module's provider, so what
     * presenter a fragment gets depends on which subcomponent injected it.
     */
    private final class CustomItemDetailSubComponentImpl implements CustomItemDetailSubComponent {
        private final CustomItemDetailModule module;

        CustomItemDetailSubComponentImpl(CustomItemDetailModule module) {
            this.module = Preconditions.checkNotNull(module);
        }

        /**
         * The linked-room presenter needs only the video-chat interactor; telemetry is set on the
         * fragment.
         */
        @Override
        public void injectLinkedVideoRoomListFragment(LinkedVideoRoomListFragment instance) {
            LinkedVideoRoomListFragment_MembersInjector.injectLinkedVideoRoomListPresenter(instance, module.provideLinkedVideoRoomListPresenter(app.videoChatInteractor()));
            LinkedVideoRoomListFragment_MembersInjector.injectTelemetry(instance, app.telemetryListener());
        }

        /**
         * provideItemListPresenter takes no app value, so its inputs come only from
         * CustomItemDetailModule.
         */
        @Override
        public void injectItemListFragment(ItemListFragment instance) {
            ItemListFragment_MembersInjector.injectPresenterItemList(instance, module.provideItemListPresenter());
            ItemListFragment_MembersInjector.injectOpenUriProvider(instance, app.openUriProvider());
            ItemListFragment_MembersInjector.injectTelemetry(instance, app.telemetryListener());
        }

        @Override
        public void injectPropertyListFragment(PropertyListFragment instance) {
            PropertyListFragment_MembersInjector.injectPresenterPropertyList(instance, module.providePropertyListPresenter());
            PropertyListFragment_MembersInjector.injectOpenUriProvider(instance, app.openUriProvider());
            PropertyListFragment_MembersInjector.injectTelemetry(instance, app.telemetryListener());
        }

        /**
         * Only the presenter is set; unlike the item and property lists, this fragment receives no
         * URI provider or telemetry.
         */
        @Override
        public void injectLocationListFragment(LocationListFragment instance) {
            LocationListFragment_MembersInjector.injectPresenterLocationList(instance, module.provideLocationListPresenter());
        }

        /**
         * The detail toolbar presenter combines the event and item interactors.
         */
        @Override
        public void injectCustomDetailToolbarFragment(CustomDetailToolbarFragment instance) {
            CustomDetailToolbarFragment_MembersInjector.injectPresenter(instance, module.provideCustomDetailPresenter(app.eventInteractor(), app.itemInteractor()));
            CustomDetailToolbarFragment_MembersInjector.injectOpenUriProvider(instance, app.openUriProvider());
            CustomDetailToolbarFragment_MembersInjector.injectTelemetryListener(instance, app.telemetryListener());
        }

        /**
         * The presenter goes through the fragment's own setter, while telemetry goes through
         * BaseSessionListFragment_MembersInjector. That call compiles only because
         * SessionListFragment is assignable to that injector's parameter type, so the telemetry
         * member is declared on a type it inherits from.
         */
        @Override
        public void injectSessionListFragment(SessionListFragment instance) {
            instance.setPresenterSessionList(module.provideSessionListPresenter(app.eventInteractor(), app.sessionInteractor()));
            BaseSessionListFragment_MembersInjector.injectTelemetryListener(instance, app.telemetryListener());
        }
    }

    /**
     * Presenter from the event, attendee and connection interactors; telemetry is set through the
     * BaseAttendeeListFragment injector, the same one used for SessionParticipantsFragment in the
     * agenda-detail subcomponent.
     */
    private final class AttendeeListSubComponentImpl implements AttendeeListSubComponent {
        private final AttendeeListModule module;

        AttendeeListSubComponentImpl(AttendeeListModule module) {
            this.module = Preconditions.checkNotNull(module);
        }

        @Override
        public void inject(AttendeeListFragment instance) {
            AttendeeListFragment_MembersInjector.injectPresenter(instance, module.provideAttendeeListPresenter(app.eventInteractor(), app.attendeeInteractor(), app.connectionInteractor()));
            BaseAttendeeListFragment_MembersInjector.injectTelemetryListener(instance, app.telemetryListener());
        }
    }

    /**
     * Injects the lobby toolbar and the lobby module fragments. Two methods carry explicit names
     * and the rest are inject overloads, so callers must use the right name for the toolbar and
     * agenda fragments.
     */
    private final class LobbySubComponentImpl implements LobbySubComponent {
        private final LobbyModule module;

        LobbySubComponentImpl(LobbyModule module) {
            this.module = Preconditions.checkNotNull(module);
        }

        @Override
        public void injectLobbyToolbarFragment(LobbyToolbarFragment instance) {
            // The lobby toolbar presenter needs only the event interactor.
            LobbyToolbarFragment_MembersInjector.injectPresenter(instance, module.provideLobbyToolbarPresenter(app.eventInteractor()));
        }

        @Override
        public void injectLobbyAgendaFragment(LobbyAgendaFragment instance) {
            // The lobby agenda presenter takes event and session interactors and the URI provider;
            // telemetry is set on the fragment.
            LobbyAgendaFragment_MembersInjector.injectPresenter(instance, module.provideLobbyAgendaPresenter(app.eventInteractor(), app.sessionInteractor(), app.openUriProvider()));
            LobbyAgendaFragment_MembersInjector.injectTelemetryListener(instance, app.telemetryListener());
        }

        @Override
        public void inject(LobbyDescriptionFragment instance) {
            LobbyDescriptionFragment_MembersInjector.injectPresenter(instance, module.provideLobbyDescriptionPresenter(app.eventInteractor()));
        }

        @Override
        public void inject(LobbyImageFragment instance) {
            LobbyImageFragment_MembersInjector.injectPresenter(instance, module.provideLobbyImagePresenter(app.eventInteractor()));
        }

        /**
         * provideLobbyCountdownPresenter takes no arguments; it is the only presenter in this
         * subcomponent built without an app value.
         */
        @Override
        public void inject(LobbyCountdownFragment instance) {
            LobbyCountdownFragment_MembersInjector.injectPresenter(instance, module.provideLobbyCountdownPresenter());
        }

        @Override
        public void inject(LobbyHappeningNowFragment instance) {
            // Built once and held in a local so that the two setters below receive one and the
            // same object; calling the provider once per setter would hand each setter the result
            // of a separate call. It takes the event, session and meeting interactors and the URI
            // provider.
            LobbyHappeningNowPresenter presenter = module.provideLobbyHappeningNowPresenter(app.eventInteractor(), app.sessionInteractor(), app.meetingInteractor(), app.openUriProvider());
            instance.setLobbyHappeningNowPresenter(presenter);
            // the base happening-now fragment reads its own field, so it gets the same presenter
            instance.setPresenterHappeningNow(presenter);
            // Telemetry goes through the session-list base injector, so LobbyHappeningNowFragment
            // must be assignable to that injector's parameter type.
            BaseSessionListFragment_MembersInjector.injectTelemetryListener(instance, app.telemetryListener());
        }

        /**
         * The carousel and grid item lists differ only in which module provider builds the
         * presenter. The URI provider and telemetry go through the shared
         * BaseLobbyItemListFragment injector.
         */
        @Override
        public void inject(CarouselLobbyItemListFragment instance) {
            CarouselLobbyItemListFragment_MembersInjector.injectPresenter(instance, module.provideCarouselLobbyItemListPresenter(app.eventInteractor()));
            BaseLobbyItemListFragment_MembersInjector.injectOpenUriProvider(instance, app.openUriProvider());
            BaseLobbyItemListFragment_MembersInjector.injectTelemetryListener(instance, app.telemetryListener());
        }

        @Override
        public void inject(GridLobbyItemListFragment instance) {
            GridLobbyItemListFragment_MembersInjector.injectPresenter(instance, module.provideGridLobbyItemListPresenter(app.eventInteractor()));
            BaseLobbyItemListFragment_MembersInjector.injectOpenUriProvider(instance, app.openUriProvider());
            BaseLobbyItemListFragment_MembersInjector.injectTelemetryListener(instance, app.telemetryListener());
        }

        /**
         * Only the presenter is set; the live stream list gets neither URI provider nor telemetry.
         */
        @Override
        public void inject(LobbyLiveStreamListFragment instance) {
            LobbyLiveStreamListFragment_MembersInjector.injectPresenter(instance, module.provideLobbyLiveStreamListPresenter(app.eventInteractor()));
        }
    }

    /**
     * One announcement list fragment with presenter, URI provider and telemetry.
     */
    private final class AnnouncementListSubComponentImpl implements AnnouncementListSubComponent {
        private final AnnouncementListModule module;

        AnnouncementListSubComponentImpl(AnnouncementListModule module) {
            this.module = Preconditions.checkNotNull(module);
        }

        @Override
        public void inject(AnnouncementListFragment instance) {
            AnnouncementListFragment_MembersInjector.injectPresenter(instance, module.provideAnnouncementListPresenter(app.eventInteractor()));
            AnnouncementListFragment_MembersInjector.injectOpenUriProvider(instance, app.openUriProvider());
            AnnouncementListFragment_MembersInjector.injectTelemetryListener(instance, app.telemetryListener());
        }
    }

    /**
     * Injects the calendar and agenda list fragments and creates the agenda-detail child. Three
     * targets, MyAgendaList, AgendaList and YearAgenda, receive their presenter through setters on
     * the fragment rather than a members injector.
     */
    private final class AgendaSubComponentImpl implements AgendaSubComponent {
        private final AgendaModule module;

        AgendaSubComponentImpl(AgendaModule module) {
            this.module = Preconditions.checkNotNull(module);
        }

        /**
         * The day presenter has no inputs and no telemetry is set.
         */
        @Override
        public void injectDayAgendaFragment(DayAgendaFragment instance) {
            DayAgendaFragment_MembersInjector.injectPresenter(instance, module.provideDayAgendaFragmentPresenter());
        }

        @Override
        public void injectAgendaToolbarFragment(AgendaToolbarFragment instance) {
            AgendaToolbarFragment_MembersInjector.injectPresenter(instance, module.provideAgendaToolbarPresenter(app.eventInteractor()));
        }

        /**
         * The my-agenda and all-agenda lists are injected the same way apart from provider and
         * setter names: both presenters take event, session and URI provider, and both get
         * telemetry through the session-list base injector.
         */
        @Override
        public void injectMyAgendaListFragment(MyAgendaListFragment instance) {
            instance.setPresenterMyAgendaList(module.provideMyAgendaListPresenter(app.eventInteractor(), app.sessionInteractor(), app.openUriProvider()));
            BaseSessionListFragment_MembersInjector.injectTelemetryListener(instance, app.telemetryListener());
        }

        @Override
        public void injectAgendaListFragment(AgendaListFragment instance) {
            instance.setPresenterAgendaList(module.provideAgendaListPresenter(app.eventInteractor(), app.sessionInteractor(), app.openUriProvider()));
            BaseSessionListFragment_MembersInjector.injectTelemetryListener(instance, app.telemetryListener());
        }

        /**
         * The agenda state presenter takes event and session interactors; telemetry uses the
         * fragment's own injector.
         */
        @Override
        public void injectAgendaStateFragment(AgendaStateFragment instance) {
            AgendaStateFragment_MembersInjector.injectPresenter(instance, module.provideAgendaStateFragmentPresenter(app.eventInteractor(), app.sessionInteractor()));
            AgendaStateFragment_MembersInjector.injectTelemetryListener(instance, app.telemetryListener());
        }

        /**
         * Same four inputs as the lobby happening-now presenter (event, session and meeting
         * interactors and URI provider) but built by AgendaModule and set through one injector
         * rather than two setters.
         */
        @Override
        public void injectHappeningNowFragment(HappeningNowFragment instance) {
            HappeningNowFragment_MembersInjector.injectPresenter(instance, module.provideHappeningNowFragmentPresenter(app.eventInteractor(), app.sessionInteractor(), app.meetingInteractor(), app.openUriProvider()));
            BaseSessionListFragment_MembersInjector.injectTelemetryListener(instance, app.telemetryListener());
        }

        /**
         * The month presenter has no inputs; telemetry goes through the fragment's own injector.
         */
        @Override
        public void injectMonthAgendaFragment(MonthAgendaFragment instance) {
            MonthAgendaFragment_MembersInjector.injectPresenter(instance, module.provideMonthAgendaFragmentPresenter());
            MonthAgendaFragment_MembersInjector.injectTelemetryListener(instance, app.telemetryListener());
        }

        /**
         * Both members are set through setters on the fragment; because this class is in another
         * package, those setters must be public for these calls to compile.
         */
        @Override
        public void injectYearAgendaFragment(YearAgendaFragment instance) {
            instance.setPresenterYearAgenda(module.provideYearAgendaFragmentPresenter());
            instance.setTelemetryListener(app.telemetryListener());
        }

        /**
         * The parameter hides the AgendaModule field, so the child is built from the
         * AgendaDetailModule argument.
         */
        @Override
        public AgendaDetailSubComponent agendaDetailSubComponent(AgendaDetailModule module) {
            return new AgendaDetailSubComponentImpl(module);
        }
    }

    /**
     * Serves the session detail screen. Its linked-room, item, property and location methods match
     * those in CustomItemDetailSubComponentImpl line for line, except that the presenters come
     * from AgendaDetailModule.
     */
    private final class AgendaDetailSubComponentImpl implements AgendaDetailSubComponent {
        private final AgendaDetailModule module;

        AgendaDetailSubComponentImpl(AgendaDetailModule module) {
            this.module = Preconditions.checkNotNull(module);
        }

        @Override
        public void injectLinkedVideoRoomListFragment(LinkedVideoRoomListFragment instance) {
            LinkedVideoRoomListFragment_MembersInjector.injectLinkedVideoRoomListPresenter(instance, module.provideLinkedVideoRoomListPresenter(app.videoChatInteractor()));
            LinkedVideoRoomListFragment_MembersInjector.injectTelemetry(instance, app.telemetryListener());
        }

        @Override
        public void injectItemListFragment(ItemListFragment instance) {
            ItemListFragment_MembersInjector.injectPresenterItemList(instance, module.provideItemListPresenter());
            ItemListFragment_MembersInjector.injectOpenUriProvider(instance, app.openUriProvider());
            ItemListFragment_MembersInjector.injectTelemetry(instance, app.telemetryListener());
        }

        @Override
        public void injectPropertyListFragment(PropertyListFragment instance) {
            PropertyListFragment_MembersInjector.injectPresenterPropertyList(instance, module.providePropertyListPresenter());
            PropertyListFragment_MembersInjector.injectOpenUriProvider(instance, app.openUriProvider());
            PropertyListFragment_MembersInjector.injectTelemetry(instance, app.telemetryListener());
        }

        @Override
        public void injectLocationListFragment(LocationListFragment instance) {
            LocationListFragment_MembersInjector.injectPresenterLocationList(instance, module.provideLocationListPresenter());
        }

        /**
         * The session detail presenter takes event and session interactors; URI provider and
         * telemetry are set on the fragment.
         */
        @Override
        public void injectSessionDetailFragment(SessionDetailFragment instance) {
            SessionDetailFragment_MembersInjector.injectOpenUriProvider(instance, app.openUriProvider());
            SessionDetailFragment_MembersInjector.injectPresenter(instance, module.provideSessionDetailPresenter(app.eventInteractor(), app.sessionInteractor()));
            SessionDetailFragment_MembersInjector.injectTelemetryListener(instance, app.telemetryListener());
        }

        /**
         * Builds a presenter from event, attendee and connection interactors and sets telemetry
         * through BaseAttendeeListFragment_MembersInjector, so this fragment is assignable to that
         * injector's parameter type just as AttendeeListFragment is.
         */
        @Override
        public void injectSessionParticipantsFragment(SessionParticipantsFragment instance) {
            SessionParticipantsFragment_MembersInjector.injectPresenter(instance, module.provideSessionParticipantsPresenter(app.eventInteractor(), app.attendeeInteractor(), app.connectionInteractor()));
            BaseAttendeeListFragment_MembersInjector.injectTelemetryListener(instance, app.telemetryListener());
        }

        /**
         * This toolbar presenter takes the session interactor and URI provider but not the event
         * interactor.
         */
        @Override
        public void injectAgendaDetailToolbarFragment(AgendaDetailToolbarFragment instance) {
            AgendaDetailToolbarFragment_MembersInjector.injectPresenter(instance, module.provideAgendaDetailToolbarPresenter(app.sessionInteractor(), app.openUriProvider()));
            AgendaDetailToolbarFragment_MembersInjector.injectTelemetryListener(instance, app.telemetryListener());
        }
    }

    /**
     * Wall feed plus its two children, post detail and post creation, which are made through plus
     * overloads told apart only by module type.
     */
    private final class WallListSubComponentImpl implements WallListSubComponent {
        private final WallListModule module;

        WallListSubComponentImpl(WallListModule module) {
            this.module = Preconditions.checkNotNull(module);
        }

        /**
         * The feed presenter takes four interactors in the order event, wall, connection,
         * attendee; the post-detail presenter uses the same four in the same order.
         */
        @Override
        public void inject(WallListFragment instance) {
            WallListFragment_MembersInjector.injectPresenter(instance, module.provideWallListPresenter(app.eventInteractor(), app.wallInteractor(), app.connectionInteractor(), app.attendeeInteractor()));
            WallListFragment_MembersInjector.injectTelemetryListener(instance, app.telemetryListener());
        }

        /**
         * Leaves the toolbar unchanged; it only satisfies the interface.
         */
        @Override
        public void inject(WallToolbarFragment instance) {
            // no @Inject members
        }

        /**
         * Java picks this overload or the next from the argument's static type. A literal null
         * argument would be ambiguous and not compile, while a null-valued variable reaches the
         * child constructor and throws.
         */
        @Override
        public WallPostDetailSubComponent plus(WallPostDetailModule module) {
            return new WallPostDetailSubComponentImpl(module);
        }

        @Override
        public PostCreateSubComponent plus(PostCreateModule module) {
            return new PostCreateSubComponentImpl(module);
        }
    }

    /**
     * Detail screen with comment and liker lists. The comment list presenter drops the event
     * interactor, and the liker list presenter keeps only the wall and connection interactors.
     */
    private final class WallPostDetailSubComponentImpl implements WallPostDetailSubComponent {
        private final WallPostDetailModule module;

        WallPostDetailSubComponentImpl(WallPostDetailModule module) {
            this.module = Preconditions.checkNotNull(module);
        }

        @Override
        public void inject(WallPostDetailToolbarFragment instance) {
            WallPostDetailToolbarFragment_MembersInjector.injectPresenter(instance, module.provideWallPostDetailPresenter(app.eventInteractor(), app.wallInteractor(), app.connectionInteractor(), app.attendeeInteractor()));
            WallPostDetailToolbarFragment_MembersInjector.injectTelemetry(instance, app.telemetryListener());
        }

        @Override
        public void inject(CommentListFragment instance) {
            CommentListFragment_MembersInjector.injectPresenter(instance, module.provideCommentListPresenter(app.wallInteractor(), app.connectionInteractor(), app.attendeeInteractor()));
            CommentListFragment_MembersInjector.injectTelemetry(instance, app.telemetryListener());
        }

        @Override
        public void inject(LikerListFragment instance) {
            LikerListFragment_MembersInjector.injectPresenter(instance, module.provideLikerListPresenter(app.wallInteractor(), app.connectionInteractor()));
            LikerListFragment_MembersInjector.injectTelemetryListener(instance, app.telemetryListener());
        }
    }

    /**
     * Only the creation toolbar is injected here.
     */
    private final class PostCreateSubComponentImpl implements PostCreateSubComponent {
        private final PostCreateModule module;

        PostCreateSubComponentImpl(PostCreateModule module) {
            this.module = Preconditions.checkNotNull(module);
        }

        /**
         * The creation presenter takes the wall and upload interactors, and no telemetry is set on
         * this fragment.
         */
        @Override
        public void inject(PostCreateToolbarFragment instance) {
            PostCreateToolbarFragment_MembersInjector.injectPresenter(instance, module.providePostCreateToolbarPresenter(app.wallInteractor(), app.uploadInteractor()));
        }
    }

    /**
     * A single group chat toolbar whose presenter takes the event interactor.
     */
    private final class GroupChatSubComponentImpl implements GroupChatSubComponent {
        private final GroupChatModule module;

        GroupChatSubComponentImpl(GroupChatModule module) {
            this.module = Preconditions.checkNotNull(module);
        }

        @Override
        public void inject(GroupChatToolbarFragment instance) {
            GroupChatToolbarFragment_MembersInjector.injectPresenter(instance, module.provideGroupChatPresenter(app.eventInteractor()));
        }
    }

    /**
     * A single polling list whose presenter takes the event interactor.
     */
    private final class PollingSubComponentImpl implements PollingSubComponent {
        private final PollingModule module;

        PollingSubComponentImpl(PollingModule module) {
            this.module = Preconditions.checkNotNull(module);
        }

        @Override
        public void inject(PollingListFragment instance) {
            PollingListFragment_MembersInjector.injectPresenter(instance, module.providePollingListFragmentPresenter(app.eventInteractor()));
        }
    }

    /**
     * The follow-us list presenter takes the event interactor; telemetry is set on the fragment.
     */
    private final class FollowUsListSubComponentImpl implements FollowUsListSubComponent {
        private final FollowUsListModule module;

        FollowUsListSubComponentImpl(FollowUsListModule module) {
            this.module = Preconditions.checkNotNull(module);
        }

        @Override
        public void inject(FollowUsListFragment instance) {
            FollowUsListFragment_MembersInjector.injectPresenter(instance, module.provideFollowUsListPresenter(app.eventInteractor()));
            FollowUsListFragment_MembersInjector.injectTelemetryListener(instance, app.telemetryListener());
        }
    }

    /**
     * One global search toolbar with presenter, URI provider and telemetry.
     */
    private final class GlobalSearchSubComponentImpl implements GlobalSearchSubComponent {
        private final GlobalSearchModule module;

        GlobalSearchSubComponentImpl(GlobalSearchModule module) {
            this.module = Preconditions.checkNotNull(module);
        }

        @Override
        public void inject(GlobalSearchToolbarFragment instance) {
            GlobalSearchToolbarFragment_MembersInjector.injectUriProvider(instance, app.openUriProvider());
            // The telemetry listener goes into the presenter and is also set on the fragment on
            // the next line, while the URI provider is set on the fragment only; the presenter
            // reads event, session and connection interactors.
            GlobalSearchToolbarFragment_MembersInjector.injectPresenter(instance, module.provideGlobalSearchToolbarPresenter(app.eventInteractor(), app.sessionInteractor(), app.connectionInteractor(), app.telemetryListener()));
            GlobalSearchToolbarFragment_MembersInjector.injectTelemetryListener(instance, app.telemetryListener());
        }
    }

    /**
     * Injects the event browsing lists and creates search and overview children. Its list
     * fragments use three different ways of setting a presenter: members injectors, a direct field
     * assignment and FieldInjector with a field name.
     */
    private final class EventsSubComponentImpl implements EventsSubComponent {
        private final EventsModule module;

        EventsSubComponentImpl(EventsModule module) {
            this.module = Preconditions.checkNotNull(module);
        }

        /**
         * The presenter here comes from provideEventsToolbarPresenter, which takes no app value.
         */
        @Override
        public void inject(EventsFragment instance) {
            EventsFragment_MembersInjector.injectPresenter(instance, module.provideEventsToolbarPresenter());
            EventsFragment_MembersInjector.injectOpenUriProvider(instance, app.openUriProvider());
        }

        @Override
        public void inject(EventsHomeToolbarFragment instance) {
            EventsHomeToolbarFragment_MembersInjector.injectPresenter(instance, module.provideEventsHomeToolbarPresenter(app.eventInteractor()));
            EventsHomeToolbarFragment_MembersInjector.injectOpenUriProvider(instance, app.openUriProvider());
        }

        /**
         * No presenter is created; the fragment gets only telemetry and the URI provider.
         */
        @Override
        public void inject(LearnMoreToolbarFragment instance) {
            LearnMoreToolbarFragment_MembersInjector.injectTelemetryListener(instance, app.telemetryListener());
            LearnMoreToolbarFragment_MembersInjector.injectOpenUriProvider(instance, app.openUriProvider());
        }

        /**
         * Past and upcoming event lists are injected alike, each with a presenter built from the
         * event interactor.
         */
        @Override
        public void inject(PastEventListFragment instance) {
            PastEventListFragment_MembersInjector.injectPresenter(instance, module.providePastEventListPresenter(app.eventInteractor()));
        }

        @Override
        public void inject(UpcomingEventListFragment instance) {
            UpcomingEventListFragment_MembersInjector.injectPresenter(instance, module.provideUpcomingEventListPresenter(app.eventInteractor()));
        }

        /**
         * Assigns the field directly. Since the fragment lives in another package and is not a
         * subclass of this class, presenterCommunityList must be public for this line to compile.
         */
        @Override
        public void inject(CommunityListFragment instance) {
            instance.presenterCommunityList = module.provideCommunityListPresenter(app.eventInteractor());
        }

        /**
         * The featured and my-event lists set a field named presenter through FieldInjector; the
         * name is a plain string, so the compiler does not check it against the fragment.
         */
        @Override
        public void inject(FeaturedEventListFragment instance) {
            FieldInjector.inject(instance, "presenter", module.provideFeaturedEventListPresenter(app.eventInteractor()));
        }

        @Override
        public void inject(MyEventListFragment instance) {
            FieldInjector.inject(instance, "presenter", module.provideMyEventListPresenter(app.eventInteractor()));
        }

        /**
         * Second route to EventOverviewSubComponentImpl besides the landing subcomponent; both
         * routes build the same implementation class.
         */
        @Override
        public EventOverviewSubComponent eventOverviewSubComponent(EventOverviewModule module) {
            return new EventOverviewSubComponentImpl(module);
        }

        /**
         * Returns a new search child around the given SearchModule.
         */
        @Override
        public SearchSubComponent plus(SearchModule module) {
            return new SearchSubComponentImpl(module);
        }
    }

    /**
     * Search screen, result lists and access-code dialog, every presenter built from the event
     * interactor.
     */
    private final class SearchSubComponentImpl implements SearchSubComponent {
        private final SearchModule module;

        SearchSubComponentImpl(SearchModule module) {
            this.module = Preconditions.checkNotNull(module);
        }

        @Override
        public void inject(SearchFragment instance) {
            SearchFragment_MembersInjector.injectPresenter(instance, module.provideSearchFragmentPresenter(app.eventInteractor()));
        }

        /**
         * Past and upcoming result fragments both call provideSearchResultPresenter, and each
         * inject makes its own call, so the two fragments receive separate results rather than one
         * shared presenter.
         */
        @Override
        public void inject(SearchPastEventListFragment instance) {
            SearchPastEventListFragment_MembersInjector.injectPresenter(instance, module.provideSearchResultPresenter(app.eventInteractor()));
        }

        @Override
        public void inject(SearchUpcomingEventListFragment instance) {
            SearchUpcomingEventListFragment_MembersInjector.injectPresenter(instance, module.provideSearchResultPresenter(app.eventInteractor()));
        }

        /**
         * The access-code dialog presenter also takes only the event interactor.
         */
        @Override
        public void inject(AccessCodeDialogFragment instance) {
            AccessCodeDialogFragment_MembersInjector.injectPresenter(instance, module.provideAccessCodeDialogFragmentPresenter(app.eventInteractor()));
        }
    }

    /**
     * Connections list and request list, plus a child for connection detail.
     */
    private final class ConnectionsSubComponentImpl implements ConnectionsSubComponent {
        private final ConnectionsModule module;

        ConnectionsSubComponentImpl(ConnectionsModule module) {
            this.module = Preconditions.checkNotNull(module);
        }

        @Override
        public void injectRequestListFragment(RequestListFragment instance) {
            // The request list presenter takes the connection and event interactors in that order.
            RequestListFragment_MembersInjector.injectPresenter(instance, module.provideRequestListPresenter(app.connectionInteractor(), app.eventInteractor()));
        }

        @Override
        public void injectConnectionsFragment(ConnectionsFragment instance) {
            // Adds the meeting interactor to the two used by the request list.
            ConnectionsFragment_MembersInjector.injectPresenter(instance, module.provideConnectionsPresenter(app.connectionInteractor(), app.eventInteractor(), app.meetingInteractor()));
        }

        @Override
        public ConnectionDetailSubComponent connectionDetailSubComponent(ConnectionDetailModule module) {
            return new ConnectionDetailSubComponentImpl(module);
        }
    }

    /**
     * Five fragments for a connection's detail. MeetingListFragment's presenter takes no app
     * value, and ProfileAccountListFragment is the only one here that uses the account interactor.
     */
    private final class ConnectionDetailSubComponentImpl implements ConnectionDetailSubComponent {
        private final ConnectionDetailModule module;

        ConnectionDetailSubComponentImpl(ConnectionDetailModule module) {
            this.module = Preconditions.checkNotNull(module);
        }

        @Override
        public void injectMeetingDetailFragment(MeetingDetailFragment instance) {
            // The meeting detail presenter takes only the meeting interactor.
            MeetingDetailFragment_MembersInjector.injectPresenter(instance, module.provideMeetingDetailPresenter(app.meetingInteractor()));
        }

        @Override
        public void injectConnectionDetailToolbarFragment(ConnectionDetailToolbarFragment instance) {
            // Detail toolbar presenter from connection and event interactors; telemetry set on the
            // fragment.
            ConnectionDetailToolbarFragment_MembersInjector.injectPresenter(instance, module.provideConnectionDetailPresenter(app.connectionInteractor(), app.eventInteractor()));
            ConnectionDetailToolbarFragment_MembersInjector.injectTelemetryListener(instance, app.telemetryListener());
        }

        @Override
        public void injectTogetherEventListFragment(TogetherEventListFragment instance) {
            TogetherEventListFragment_MembersInjector.injectPresenter(instance, module.provideTogetherEventListPresenter(app.eventInteractor()));
            TogetherEventListFragment_MembersInjector.injectTelemetryListener(instance, app.telemetryListener());
        }

        @Override
        public void injectProfileAccountListFragment(ProfileAccountListFragment instance) {
            ProfileAccountListFragment_MembersInjector.injectPresenter(instance, module.provideProfileAccountListPresenter(app.accountInteractor()));
        }

        @Override
        public void injectMeetingListFragment(MeetingListFragment instance) {
            MeetingListFragment_MembersInjector.injectPresenter(instance, module.provideMeetingListPresenter());
        }
    }

    /**
     * Me tab toolbar and settings, and parent of the account subcomponent.
     */
    private final class MeSubComponentImpl implements MeSubComponent {
        private final MeModule module;

        MeSubComponentImpl(MeModule module) {
            this.module = Preconditions.checkNotNull(module);
        }

        @Override
        public void inject(MeToolbarFragment instance) {
            // The toolbar presenter combines user and account interactors.
            MeToolbarFragment_MembersInjector.injectPresenterMe(instance, module.provideMeToolbarPresenter(app.userInteractor(), app.accountInteractor()));
        }

        @Override
        public void inject(SettingsFragment instance) {
            // The widest provider call in this file, taking eight app values in a fixed positional
            // order. Two of them, the manager passed seventh and the telemetry listener, are
            // requested from app again below for the fragment's own fields.
            SettingsPresenter presenter = module.provideSettingsPresenter(app.sessionManager(), app.userInteractor(), app.linkedInAuthInteractor(), app.singleSignOnInteractor(), app.webexAuthInteractor(), app.eventInteractor(), app.reviewManager(), app.telemetryListener());
            // both presenter fields hold the same presenter
            SettingsFragment_MembersInjector.injectPresenterSettings(instance, presenter);
            SettingsFragment_MembersInjector.injectPresenter(instance, presenter);
            SettingsFragment_MembersInjector.injectOpenUriProvider(instance, app.openUriProvider());
            SettingsFragment_MembersInjector.injectReviewManager(instance, app.reviewManager());
            SettingsFragment_MembersInjector.injectTelemetryListener(instance, app.telemetryListener());
        }

        /**
         * Returns a new account child around the given AccountModule.
         */
        @Override
        public AccountSubComponent plus(AccountModule module) {
            return new AccountSubComponentImpl(module);
        }
    }

    /**
     * Four account screens; the three that receive anything each get one presenter built from the
     * account interactor.
     */
    private final class AccountSubComponentImpl implements AccountSubComponent {
        private final AccountModule module;

        AccountSubComponentImpl(AccountModule module) {
            this.module = Preconditions.checkNotNull(module);
        }

        /**
         * Leaves the fragment unchanged; it only satisfies the interface.
         */
        @Override
        public void inject(EditAccountsFragment instance) {
            // no @Inject members
        }

        @Override
        public void inject(AccountListFragment instance) {
            AccountListFragment_MembersInjector.injectPresenterAccountList(instance, module.provideAccountListPresenter(app.accountInteractor()));
        }

        @Override
        public void inject(AccountAddFragment instance) {
            AccountAddFragment_MembersInjector.injectPresenterAccountAdd(instance, module.provideAccountAddPresenter(app.accountInteractor()));
        }

        @Override
        public void inject(AccountUpdateFragment instance) {
            AccountUpdateFragment_MembersInjector.injectPresenterAccountUpdate(instance, module.provideAccountUpdatePresenter(app.accountInteractor()));
        }
    }

    /**
     * ShakeFragment is the only target in this file that receives frameActivityManager, and
     * LocationFragment the only one that receives shakeInteractor.
     */
    private final class ShakeSubComponentImpl implements ShakeSubComponent {
        private final ShakeModule module;

        ShakeSubComponentImpl(ShakeModule module) {
            this.module = Preconditions.checkNotNull(module);
        }

        @Override
        public void inject(ShakeFragment instance) {
            // The shake presenter has no app inputs; the activity manager is set on the fragment
            // next.
            ShakeFragment_MembersInjector.injectPresenterShake(instance, module.provideShakePresenter());
            ShakeFragment_MembersInjector.injectFrameActivityManager(instance, app.frameActivityManager());
        }

        @Override
        public void inject(ShakerResultFragment instance) {
            ShakerResultFragment_MembersInjector.injectOpenUriProvider(instance, app.openUriProvider());
            // The result presenter is built from the connection interactor, after the URI provider
            // has been set on the fragment.
            ShakerResultFragment_MembersInjector.injectPresenterShakerResult(instance, module.provideShakerResultPresenter(app.connectionInteractor()));
        }

        @Override
        public void inject(LocationFragment instance) {
            LocationFragment_MembersInjector.injectPresenterLocation(instance, module.provideLocationPresenter(app.shakeInteractor()));
        }
    }

    /**
     * One profile dialog with a presenter from the event interactor and its own telemetry field.
     */
    private final class ProfileDialogSubComponentImpl implements ProfileDialogSubComponent {
        private final ProfileDialogModule module;

        ProfileDialogSubComponentImpl(ProfileDialogModule module) {
            this.module = Preconditions.checkNotNull(module);
        }

        @Override
        public void inject(ProfileDialogFragment instance) {
            ProfileDialogFragment_MembersInjector.injectPresenter(instance, module.provideProfileDialogPresenter(app.eventInteractor()));
            ProfileDialogFragment_MembersInjector.injectTelemetryListener(instance, app.telemetryListener());
        }
    }

    /**
     * Chat screens. Every presenter here takes the connection interactor except
     * RequestMeetingFragment's, which takes only the meeting interactor.
     */
    private final class ChatSubComponentImpl implements ChatSubComponent {
        private final ChatModule module;

        ChatSubComponentImpl(ChatModule module) {
            this.module = Preconditions.checkNotNull(module);
        }

        @Override
        public void injectAddMemberListFragment(AddMemberListFragment instance) {
            AddMemberListFragment_MembersInjector.injectPresenter(instance, module.provideAddMemberListPresenter(app.connectionInteractor()));
        }

        @Override
        public void injectMessageListToolbarFragment(MessageListToolbarFragment instance) {
            // The message toolbar presenter takes four interactors: connection, meeting, video
            // chat and upload.
            MessageListToolbarFragment_MembersInjector.injectPresenter(instance, module.provideMessageListToolbarPresenter(app.connectionInteractor(), app.meetingInteractor(), app.videoChatInteractor(), app.uploadInteractor()));
        }

        @Override
        public void injectConversationListToolbarFragment(ConversationListToolbarFragment instance) {
            ConversationListToolbarFragment_MembersInjector.injectPresenter(instance, module.provideConversationListToolbarPresenter(app.connectionInteractor()));
        }

        @Override
        public void injectMemberListFragment(MemberListFragment instance) {
            MemberListFragment_MembersInjector.injectPresenter(instance, module.provideMemberListPresenter(app.connectionInteractor()));
        }

        @Override
        public void injectConversationDetailFragment(ConversationDetailFragment instance) {
            // The conversation detail fragment is the only chat target that also receives
            // telemetry.
            ConversationDetailFragment_MembersInjector.injectPresenter(instance, module.provideConversationDetailPresenter(app.connectionInteractor()));
            ConversationDetailFragment_MembersInjector.injectTelemetryListener(instance, app.telemetryListener());
        }

        @Override
        public void injectRequestMeetingFragment(RequestMeetingFragment instance) {
            RequestMeetingFragment_MembersInjector.injectPresenter(instance, module.provideRequestMeetingPresenter(app.meetingInteractor()));
        }
    }

    /**
     * Collects the two inputs before building. Both setters reject null at once, so a null is
     * never stored and only an unset field can be null when build runs.
     */
    public static final class Builder {

        /**
         * Required; stays null until appComponent is called, which build checks for.
         */
        private AppComponent appComponent;
        /**
         * Optional; build fills it in when it is still null.
         */
        private HomeControllerModule homeControllerModule;

        private Builder() {
        }

        /**
         * Returns this for chaining; calling it again replaces the earlier value, and a null
         * argument throws NullPointerException.
         */
        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        /**
         * Same rules as appComponent: null throws at once and a later call overwrites an earlier
         * one.
         */
        public Builder homeControllerModule(HomeControllerModule homeControllerModule) {
            this.homeControllerModule = Preconditions.checkNotNull(homeControllerModule);
            return this;
        }

        /**
         * The app component is required; a missing module is created with its no-argument
         * constructor.
         */
        public HomeControllerComponent build() {
            // Defaulting happens before the app-component check and stores the new module in the
            // builder, so a second build on the same builder reuses that module instance and both
            // roots then share it.
            if (homeControllerModule == null) {
                homeControllerModule = new HomeControllerModule();
            }
            // Throws IllegalStateException when appComponent was never set; unlike the module, it
            // has no default.
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            // Passes the builder's current references; later setter calls on the builder do not
            // affect a root already built, since its constructor stores them in final fields.
            return new DaggerHomeControllerComponent(appComponent, homeControllerModule);
        }
    }
}
