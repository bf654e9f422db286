package com.zalviren.carbon.view.home.pages.connections.main;

import dagger.MembersInjector;

public final class ConnectionsFragment_MembersInjector implements MembersInjector<ConnectionsFragment> {
   /**
    * Writes the field directly, so presenter must not be private.
    */
   public static void injectPresenter(ConnectionsFragment instance, ConnectionsPresenter presenter) {
      instance.presenter = presenter;
   }
}
