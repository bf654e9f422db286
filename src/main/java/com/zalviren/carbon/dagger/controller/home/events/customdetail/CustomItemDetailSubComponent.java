/*
 * Injects the custom item detail screens from CustomItemDetailModule, layered under
 * CustomListSubComponent. AgendaDetailSubComponent also injects four of its list fragments, so
 * their dependencies come from whichever graph performs the injection.
 */
package com.zalviren.carbon.dagger.controller.home.events.customdetail;

import com.zalviren.carbon.view.home.pages.events.customdetail.CustomDetailToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.customdetail.itemlist.ItemListFragment;
import com.zalviren.carbon.view.home.pages.events.customdetail.locationlist.LocationListFragment;
import com.zalviren.carbon.view.home.pages.events.customdetail.property.PropertyListFragment;
import com.zalviren.carbon.view.home.pages.events.customdetail.videoRoomList.LinkedVideoRoomListFragment;
import com.zalviren.carbon.view.home.pages.events.session.SessionListFragment;

import dagger.Subcomponent;

@Subcomponent(modules = {CustomItemDetailModule.class})
public interface CustomItemDetailSubComponent {
	
	void injectLinkedVideoRoomListFragment(LinkedVideoRoomListFragment linkedVideoRoomListFragment);

	void injectItemListFragment(ItemListFragment itemListFragment);

	void injectPropertyListFragment(PropertyListFragment propertyListFragment);

	void injectLocationListFragment(LocationListFragment locationListFragment);

	// The toolbar fragment is injected separately from the list fragments, so each one must call
	// this interface on its own.
	void injectCustomDetailToolbarFragment(CustomDetailToolbarFragment customDetailToolbarFragment);

	void injectSessionListFragment(SessionListFragment sessionListFragment);

}
