/*
 * Injects the custom component list fragment from CustomListModule and creates the custom item
 * detail child graph. That child inherits these bindings along with those of this graph's parent.
 */
package com.zalviren.carbon.dagger.controller.home.events.customlist;

import com.zalviren.carbon.dagger.controller.home.events.customdetail.CustomItemDetailModule;
import com.zalviren.carbon.dagger.controller.home.events.customdetail.CustomItemDetailSubComponent;
import com.zalviren.carbon.view.home.pages.events.customcomponentlist.CustomComponentListFragment;

import dagger.Subcomponent;

@Subcomponent(modules = {CustomListModule.class})
public interface CustomListSubComponent {
	
	CustomItemDetailSubComponent customItemDetailSubComponent(CustomItemDetailModule customItemDetailModule);

	void injectCustomComponentListFragment(CustomComponentListFragment customComponentListFragment);

}
