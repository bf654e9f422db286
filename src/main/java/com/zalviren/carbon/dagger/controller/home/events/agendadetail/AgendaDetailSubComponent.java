/*
 * Supplies dependencies to the session detail, participant and toolbar fragments from
 * AgendaDetailModule, layered over the agenda graph. It also injects the four list fragments that
 * CustomItemDetailSubComponent injects. Those fragments therefore resolve their dependencies from
 * whichever of the two graphs their host calls.
 */
package com.zalviren.carbon.dagger.controller.home.events.agendadetail;

import com.zalviren.carbon.view.home.pages.events.agendadetail.AgendaDetailToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.agendadetail.detail.SessionDetailFragment;
import com.zalviren.carbon.view.home.pages.events.agendadetail.people.SessionParticipantsFragment;
import com.zalviren.carbon.view.home.pages.events.customdetail.itemlist.ItemListFragment;
import com.zalviren.carbon.view.home.pages.events.customdetail.locationlist.LocationListFragment;
import com.zalviren.carbon.view.home.pages.events.customdetail.property.PropertyListFragment;
import com.zalviren.carbon.view.home.pages.events.customdetail.videoRoomList.LinkedVideoRoomListFragment;

import dagger.Subcomponent;

@Subcomponent(modules = {AgendaDetailModule.class})
public interface AgendaDetailSubComponent {
	
	// The same fragment class can be injected here or through CustomItemDetailSubComponent. Every
	// binding its fields need must exist in both graphs, or neither path compiles.
	void injectLinkedVideoRoomListFragment(LinkedVideoRoomListFragment linkedVideoRoomListFragment);

	void injectItemListFragment(ItemListFragment itemListFragment);

	void injectPropertyListFragment(PropertyListFragment propertyListFragment);

	void injectLocationListFragment(LocationListFragment locationListFragment);

	void injectSessionDetailFragment(SessionDetailFragment sessionDetailFragment);

	void injectSessionParticipantsFragment(SessionParticipantsFragment sessionParticipantsFragment);

	void injectAgendaDetailToolbarFragment(AgendaDetailToolbarFragment agendaDetailToolbarFragment);

}
