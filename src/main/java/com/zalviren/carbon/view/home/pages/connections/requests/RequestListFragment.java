/*
 * Shows incoming connection requests in a list that can be swiped and pulled to refresh. The
 * Builder passes a sub-component, the starting connections and a query into the fragment before it
 * is shown, and initVariables injects the presenter through that sub-component. createAdapter
 * connects row taps and the accept and decline actions to presenter calls. onViewCreated attaches
 * an ItemTouchHelper, which refresh, retry and item updates detach and reattach. A removal that
 * leaves no requests switches the layout to its empty state.
 */
package com.zalviren.carbon.view.home.pages.connections.requests;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.HomeControllerComponent;
import com.zalviren.carbon.dagger.controller.home.connections.ConnectionsModule;
import com.zalviren.carbon.dagger.controller.home.connections.ConnectionsSubComponent;
import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.model.entity.Profile;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.connections.requests.adapter.RequestAdapter;
import com.zalviren.carbon.view.home.pages.events.attendee.dialog.ProfileDialogFragment;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.utils.KeyboardUtils;
import com.drarerex.frame.provider.widget.swipe.ItemTouchHelperCallback;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import java.util.ArrayList;

import javax.inject.Inject;

public class RequestListFragment
    extends BaseListFragment<Connection, RecyclerView, RequestAdapter, RequestListView, RequestListPresenter>
    implements RequestListView {

  @BindView(R.id.swipeRefreshLayout)
  protected SwipeRefreshLayout swipeRefreshLayout;
  @BindView(R.id.multiStateFrameLayout)
  protected MultiStateFrameLayout multiStateFrameLayout;
  @BindView(R.id.recyclerView)
  protected RecyclerView recyclerView;

  /**
   * Used as given by the Builder; if none was given, it is created from the home component the
   * first time it is needed.
   */
  private ConnectionsSubComponent connectionsSubComponent;
  @Inject
  protected RequestListPresenter presenter;

  /**
   * This list and the query are set by the Builder and read only when createAdapter builds the
   * RequestAdapter.
   */
  private ArrayList<Connection> connections = new ArrayList<>();
  private String query;

  /**
   * Created in onViewCreated; resetItemTouchHelper dereferences it, so that method only works once
   * the view exists.
   */
  private ItemTouchHelper itemTouchHelper;

  @Override
  protected int getLayoutResId() {
    return R.layout.fragment_request_list;
  }

  @Override
  protected MultiStateFrameLayout createMultiStateLayout() {
    multiStateFrameLayout.setNoDataIcon(-1);
    multiStateFrameLayout.setNoDataText(R.string.no_request_empty);
    return multiStateFrameLayout;
  }

  @Override
  protected SwipeRefreshLayout createSwipeRefreshLayout() {
    return swipeRefreshLayout;
  }

  @Override
  protected RequestListView getMvpView() {
    return this;
  }

  @Override
  protected RequestListPresenter createPresenter() {
    // Returns the field filled by injection in initVariables; it stays null until that injection
    // has run.
    return presenter;
  }

  @Override
  protected RequestAdapter createAdapter() {
    // The first listener opens a profile dialog, the second accepts the request and the third
    // declines it. Accept and decline both act on the tapped connection's profile user id.
    return new RequestAdapter(query, connections,
        new BaseRecyclerAdapter.ItemClickListener<Connection>() {
          @Override
          public void onItemClick(final Connection item) {
            Logger.debug(logTag, "onItemClicked() called item with: item = [" + item + "]");
            new ProfileDialogFragment.Builder()
                .setProfile(item.getProfile())
                .setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<Profile>() {
                  @Override
                  public void onItemClick(final Profile attendeeProfile) {
                    // Whether the dialog action accepts or declines depends on the tapped
                    // connection's pending flag, which is captured when the row is tapped.
                    checkAction(attendeeProfile, item.isPending());
                  }
                })
                .showInActivity();
          }
        },
        new BaseRecyclerAdapter.ItemClickListener<Connection>() {
          @Override
          public void onItemClick(final Connection item) {
            Logger.debug(logTag, "onItemClicked() called add with: item = [" + item + "]");
            //accept
            presenter.addConnection(item.getProfile().getUserId());
          }
        },
        new BaseRecyclerAdapter.ItemClickListener<Connection>() {
          @Override
          public void onItemClick(final Connection item) {
            Logger.debug(logTag, "onItemClicked() called dismiss with: item = [" + item + "]");
            //decline
            presenter.removeConnection(item.getProfile().getUserId());
          }
        }
    );
  }

  private HomeControllerComponent getHomeComponent() {
    return HomeActivity.getHomeControllerComponent();
  }

  private ConnectionsSubComponent getConnectionsSubComponent() {
    // Created only once; later calls return the same sub-component, whether it was built here or
    // set by the Builder.
    if (connectionsSubComponent == null) {
      connectionsSubComponent = getHomeComponent().connectionsSubComponent(new ConnectionsModule());
    }
    return connectionsSubComponent;
  }

  /**
   * Hides the keyboard first. A pending request is then accepted through addConnection; any other
   * is removed through removeConnection.
   */
  private void checkAction(Profile attendeeProfile, boolean pending) {
    Logger.debug(logTag, "checkAction() called with: attendeeProfile = [" + attendeeProfile + "], isPending = [" + pending + "]");
    KeyboardUtils.hideKeyboard(getBaseActivity());
    if (pending) { //show add
      presenter.addConnection(attendeeProfile.getUserId());
    } else {
      presenter.removeConnection(attendeeProfile.getUserId());
    }
  }

  public void resetItemTouchHelper() {
    Logger.debug(logTag, "resetItemTouchHelper() called");
    // Detaching with null drops the helper's listeners and swipe state. Reattaching to the same
    // RecyclerView starts swipe handling fresh, so a row left half-swiped is not carried into the
    // updated list.
    itemTouchHelper.attachToRecyclerView(null); //reset
    itemTouchHelper.attachToRecyclerView(recyclerView);
  }

  protected void setConnections(ArrayList<Connection> connections) {
    this.connections = connections;
  }

  protected void setConnectionsSubComponent(ConnectionsSubComponent connectionsSubComponent) {
    this.connectionsSubComponent = connectionsSubComponent;
  }

  protected void setQuery(String query) {
    this.query = query;
  }

  @Override
  public synchronized boolean updateItem(Connection connection, boolean removed) {
    resetItemTouchHelper();
    boolean updated = super.updateItem(connection, removed);
    if (updated) {
      if (removed) {
        if (adapter.getAttendeeCount() < 1) {
          showEmptyState();
        }
      }
    }
    return updated;
  }

  @Override
  public void onRetry() {
    // After the base retry handling, the swipe state is reset and the presenter re-fetches from
    // the network.
    super.onRetry();
    resetItemTouchHelper();
    presenter.refresh();
  }

  @Override
  public void onRefresh() {
    super.onRefresh();
    // A pull-to-refresh does the same work as a retry: reset the swipe helper and ask the
    // presenter to refresh.
    onRetry(); //same
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // The content layout is shown first; the presenter's later results decide what follows.
    showContent(); //default when view created

    // Swipe support
    itemTouchHelper = new ItemTouchHelper(
        new ItemTouchHelperCallback(adapter, false, true));
    itemTouchHelper.attachToRecyclerView(recyclerView);
  }

  @Override
  protected RecyclerView createRecyclerView() {
    return recyclerView;
  }

  @Override
  protected void initVariables() {
    super.initVariables();
    // The presenter field must be injected before the base class asks createPresenter for it.
    getConnectionsSubComponent().injectRequestListFragment(this);
  }

  /**
   * Builder class for easier request fragment creation
   */
  public static class Builder extends BaseFragment.CoreBuilder<Builder, RequestListFragment> {
    /**
     * These defaults apply when a setter is never called: an empty list, a null query and a null
     * sub-component. With a null sub-component the fragment builds its own.
     */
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
    protected Class<RequestListFragment> getFragmentClass() {
      return RequestListFragment.class;
    }

    @Override
    public RequestListFragment build() {
      // The base builder creates the fragment; the stored values are then copied onto it before it
      // is returned.
      RequestListFragment fragment = super.build();
      fragment.setConnectionsSubComponent(connectionsSubComponent);
      fragment.setConnections(connections);
      fragment.setQuery(query);

      return fragment;
    }
  }
}
