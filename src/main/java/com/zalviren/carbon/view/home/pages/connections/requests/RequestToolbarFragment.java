/*
 * Hosts the request list under a toolbar with a close icon and the requests title. Values given to
 * its Builder are held until onViewCreated. They are then passed to a RequestListFragment.Builder
 * with the same view type and shown in fragmentContainer. Proposing a meeting leads back out of
 * this screen.
 */
package com.zalviren.carbon.view.home.pages.connections.requests;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.connections.ConnectionsSubComponent;
import com.zalviren.carbon.model.entity.Connection;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.toolbar.SimpleToolbarFragment;

import java.util.ArrayList;

public class RequestToolbarFragment extends SimpleToolbarFragment {

  /**
   * This field, the connections and the query below are held only to be passed on to the child
   * list fragment.
   */
  private ConnectionsSubComponent connectionsSubComponent;

  private ArrayList<Connection> connections = new ArrayList<>();
  private String query;

  /**
   * Called from onViewCreated, so the container is laid out before the child fragment is placed
   * into it.
   */
  private void addListFragment() {
    showFragment(R.id.fragmentContainer,
        new RequestListFragment.Builder()
            .setLoaded(true)
            .setViewType(viewType)
            .setConnections(connections)
            .setConnectionsSubComponent(connectionsSubComponent)
            .setQuery(query)
            .build()
    );
  }

  protected void setConnections(ArrayList<Connection> connections) {
    this.connections = connections;
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.fragment_request_toolbar;
  }

  protected void setConnectionsSubComponent(ConnectionsSubComponent connectionsSubComponent) {
    this.connectionsSubComponent = connectionsSubComponent;
  }

  protected void setQuery(String query) {
    this.query = query;
  }

  @Override
  public void onMeetingProposed() {
    // After the base handling, goBack leaves this screen.
    super.onMeetingProposed();

    goBack();
  }

  @Override
  protected int getNavigationIconRes() {
    // Sets the accessibility description as the base class asks for the icon, so the close icon is
    // read aloud as "close".
    toolbar.setNavigationContentDescription(R.string.close);
    return R.drawable.ic_close_black_24px;
  }

  @Override
  public int getDefaultViewState() {
    return 1;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    addListFragment();
  }

  @Override
  protected String getTitle() {
    return ResourceHelper.getString(R.string.requests);
  }

  /**
   * Builder class for easier request toolbar fragment creation
   */
  public static class Builder extends BaseFragment.CoreBuilder<Builder, RequestToolbarFragment> {
    private ConnectionsSubComponent connectionsSubComponent;
    private ArrayList<Connection> connections = new ArrayList<>();
    private String query;

    public Builder setConnections(ArrayList<Connection> connections) {
      this.connections = connections;
      return this;
    }

    public Builder setConnectionsSubComponent(ConnectionsSubComponent connectionsSubComponent) {
      this.connectionsSubComponent = connectionsSubComponent;
      return this;
    }

    public Builder setQuery(String query) {
      this.query = query;
      return this;
    }

    @Override
    protected Class<RequestToolbarFragment> getFragmentClass() {
      return RequestToolbarFragment.class;
    }

    @Override
    public RequestToolbarFragment build() {
      // The base builder creates the fragment; the stored values are copied onto it and read again
      // when its view is created.
      RequestToolbarFragment fragment = super.build();
      fragment.setConnectionsSubComponent(connectionsSubComponent);
      fragment.setConnections(connections);
      fragment.setQuery(query);

      return fragment;
    }
  }

}
