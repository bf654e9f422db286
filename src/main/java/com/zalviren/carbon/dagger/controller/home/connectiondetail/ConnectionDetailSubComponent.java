/*
 * Provides the injection entry points for the connection detail screens, resolving their
 * dependencies from ConnectionDetailModule plus the graph of the component that creates it.
 * ConnectionsSubComponent creates it, so these fragments also see the ConnectionsModule bindings.
 */
package com.zalviren.carbon.dagger.controller.home.connectiondetail;

import com.zalviren.carbon.view.home.pages.connections.detail.ConnectionDetailToolbarFragment;
import com.zalviren.carbon.view.home.pages.connections.detail.accountlist.ProfileAccountListFragment;
import com.zalviren.carbon.view.home.pages.connections.detail.eventlist.TogetherEventListFragment;
import com.zalviren.carbon.view.home.pages.connections.detail.meeting.detail.MeetingDetailFragment;
import com.zalviren.carbon.view.home.pages.connections.detail.meeting.list.MeetingListFragment;

import dagger.Subcomponent;

@Subcomponent(modules = {ConnectionDetailModule.class})
public interface ConnectionDetailSubComponent {
	
	// Each call injects only the instance passed in; a recreated fragment needs its own call.
	void injectMeetingDetailFragment(MeetingDetailFragment meetingDetailFragment);

	void injectConnectionDetailToolbarFragment(ConnectionDetailToolbarFragment connectionDetailToolbarFragment);

	void injectTogetherEventListFragment(TogetherEventListFragment togetherEventListFragment);

	void injectProfileAccountListFragment(ProfileAccountListFragment profileAccountListFragment);

	void injectMeetingListFragment(MeetingListFragment meetingListFragment);

}
