/*
 * Injects the connections list and request list fragments from ConnectionsModule, and serves as
 * the parent of the connection detail graph.
 */
package com.zalviren.carbon.dagger.controller.home.connections;

import com.zalviren.carbon.dagger.controller.home.connectiondetail.ConnectionDetailModule;
import com.zalviren.carbon.dagger.controller.home.connectiondetail.ConnectionDetailSubComponent;
import com.zalviren.carbon.view.home.pages.connections.main.ConnectionsFragment;
import com.zalviren.carbon.view.home.pages.connections.requests.RequestListFragment;

import dagger.Subcomponent;

@Subcomponent(modules = {ConnectionsModule.class})
public interface ConnectionsSubComponent {
	
	void injectRequestListFragment(RequestListFragment requestListFragment);

	// Each call builds a new ConnectionDetailSubComponent around the given module; the child
	// inherits every binding visible here.
	ConnectionDetailSubComponent connectionDetailSubComponent(ConnectionDetailModule connectionDetailModule);

	void injectConnectionsFragment(ConnectionsFragment connectionsFragment);

}
