/*
 * Shows the user's connections in a swipeable, searchable list and adds lane (group) filtering, an
 * incoming-request indicator, removal with confirmation and an export-by-email dialog. The view
 * callbacks showEvents, showConnections and setItems feed it. setItems and the debounced search
 * text both go through applyFilter, which switches between content and the empty state. The filter
 * button builds a separate ConnectionAdapter on copied state for a popup, and only its Done
 * listener writes lane state back to the main adapter. The ItemTouchHelper made in onViewCreated
 * is reattached after item updates, retries and cancelled removals.
 */
package com.zalviren.carbon.view.home.pages.connections.main;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.Filter;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalviren.carbon.R;
import com.zalviren.carbon.R2;
import com.zalviren.carbon.dagger.controller.home.HomeControllerComponent;
import com.zalviren.carbon.dagger.controller.home.connections.ConnectionsModule;
import com.zalviren.carbon.dagger.controller.home.connections.ConnectionsSubComponent;
import com.zalviren.carbon.model.base.LaneFilterAdapterCallback;
import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.entity.Group;
import com.zalviren.carbon.model.entity.Profile;
import com.zalviren.carbon.provider.helper.ConnectionHelper;
import com.zalviren.carbon.provider.helper.EventHelper;
import com.zalviren.carbon.provider.helper.FilterHelper;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.widget.FilterPopupWindow;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.connections.detail.ConnectionDetailToolbarFragment;
import com.zalviren.carbon.view.home.pages.connections.main.adapter.ConnectionAdapter;
import com.zalviren.carbon.view.home.pages.connections.requests.RequestToolbarFragment;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.builder.AlertDialogBuilder;
import com.drarerex.frame.provider.helper.BreadcrumbHelper;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.utils.EmailChecker;
import com.drarerex.frame.provider.utils.KeyboardUtils;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.provider.widget.dialog.ActionItem;
import com.drarerex.frame.provider.widget.swipe.ItemTouchHelperCallback;
import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class ConnectionsFragment extends
	BaseListFragment<Connection, RecyclerView, ConnectionAdapter, ConnectionsView, ConnectionsPresenter>
	implements ConnectionsView {

  /**
   * Request indicator. updateNotificationIcon replaces its click listener on each showConnections
   * call, and openConnectionRequests fires that listener.
   */
  @BindView(R2.id.image_scanner_qr)
  protected ImageView imageNotification;
  @BindView(R2.id.image_filter)
  protected ImageView imageFilter;
  @BindView(R2.id.swipe_refresh_connection_list)
  protected SwipeRefreshLayout swipeRefreshConnectionList;
  @BindView(R2.id.recycler_view)
  protected RecyclerView recyclerView;
  @BindView(R2.id.search_view)
  protected SearchView searchView;
  @BindView(R2.id.multi_state_layout)
  protected MultiStateFrameLayout multiStateFrameLayout;
  @BindView(R2.id.image_export)
  protected ImageView imageExport;
  @Inject
  protected ConnectionsPresenter presenter;
  @BindView(R2.id.view_popup_anchor)
  protected View viewPopupAnchor;
	/**
	 * Built lazily by getSubComponent and handed on to the request and detail pages this fragment
	 * opens.
	 */
	private ConnectionsSubComponent subComponent;
	/**
	 * Set by Builder.build through setSourceName. It is passed to every ConnectionAdapter and
	 * child page, so createAdapter sees whatever value it holds at that moment.
	 */
	private String sourceName;
	/**
	 * Null until onViewCreated, so resetItemTouchHelper2 needs the view to exist.
	 */
	private ItemTouchHelper itemTouchHelper;
	/**
	 * Rebuilt on each filter click and null before the first one, which is why applyFilter checks
	 * it before updating the count.
	 */
	private FilterPopupWindow filterPopupWindow;

  /**
   * Hides the keyboard, then pushes the request page with the list captured by the latest
   * showConnections call and the current sourceName.
   */
  private void openRequestsPage(ArrayList<Connection> incomingConnections, View view) {
		Logger.d(logTag, "onClick() called with: v = [" + view + "]");
		KeyboardUtils.hideKeyboard(getBaseActivity());
		addFragment(R.id.fabric_container, new RequestToolbarFragment.Builder()
			.setConnections(incomingConnections)
			.setConnectionsSubComponent(subComponent)
			.setQuery(sourceName)
			.build());
	}

	/**
	 * Used as the ObservableOnSubscribe for setupSearchDebounce. Both submitted and changed text
	 * go to the emitter, and the debounce collapses them.
	 */
	private void bindSearchListener(ObservableEmitter<String> emitter)
		throws Throwable {
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				KeyboardUtils.hideKeyboard(getBaseActivity());
				emitter.onNext(query);
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				((ConnectionAdapter) adapter).setFilterEnabled(TextUtilsFrame.isEmpty(newText));
				emitter.onNext(newText);
				return true;
			}
		});
	}

	/**
	 * With pending requests the icon uses the active drawable and tint at full alpha. Without them
	 * it uses the inactive drawable and tint at half alpha.
	 */
	private void updateNotificationIcon(boolean hasRequest, ArrayList<Connection> incomingConnections) {
		Logger.d(logTag, "setImageNotificationState() called with: hasRequest = [" + hasRequest + "], incomingConnections = [" + incomingConnections + "]");
		imageNotification.setImageResource(hasRequest ? R.drawable.ic_notification_active : R.drawable.ic_notification);
		imageNotification.setOnClickListener(view -> openRequestsPage(incomingConnections, view));
		imageNotification.setImageTintList(ColorStateList.valueOf(ResourceHelper.getColor(hasRequest ? R.color.icon_active : R.color.icon_inactive)));

		imageNotification.setAlpha(hasRequest ? 1.0F : 0.5F);
	}

	/**
	 * Only the last text after a 250 ms pause reaches applyFilter, so typing "ann" quickly filters
	 * once for "ann". Results are observed on the main thread because applyFilter changes views.
	 */
	private void setupSearchDebounce() {
		addDisposable(Observable.create(this::bindSearchListener)
			.debounce(250L, TimeUnit.MILLISECONDS)
			.subscribeOn(Schedulers.computation())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribeWith(new DisposableObserver<String>() {

				@Override
				public void onNext(String s) {
					applyFilter(s, adapter);
				}

				@Override
				public void onComplete() {
					Logger.d(logTag, "onComplete() called");
				}

				@Override
				public void onError(Throwable t) {
					Logger.e(logTag, "onError: ", t);
				}
			}));
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_connections;
	}

	/**
	 * Detaching and reattaching drops the helper's hold on the current RecyclerView. This runs
	 * after item updates, on retry and when a removal is cancelled.
	 */
	public void resetItemTouchHelper2() {
		Logger.d(logTag, "resetItemTouchHelper() called");
		itemTouchHelper.attachToRecyclerView(null);
		itemTouchHelper.attachToRecyclerView(recyclerView);
	}

	@Override
	protected MultiStateFrameLayout createMultiStateLayout() {
		multiStateFrameLayout.setNoDataIcon(-1);
		multiStateFrameLayout.setNoDataText(R.string.no_connections);
		return multiStateFrameLayout;
	}

	/**
	 * Does nothing outside HomeActivity. The badge on pager item 1 is set or cleared only when
	 * that item is not the one shown.
	 */
	public void selectConnectionsTab(boolean hasRequest) {
		BaseActivity activity = getBaseActivity();
		if (activity instanceof HomeActivity) {

			HomeActivity homeActivity = (HomeActivity) activity;
			if (1 !=
				homeActivity.getCurrentPagerItem()) {

				homeActivity.enableBadge(1, hasRequest);
			}
		}
	}

	private void setExportVisible(boolean visible) {
		imageExport.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	protected SwipeRefreshLayout createSwipeRefreshLayout() {
		return swipeRefreshConnectionList;
	}

	/**
	 * Synchronized with setItems and applyFilter on the fragment's monitor. The empty state is
	 * forced only when a successful update with updateMeta leaves an attendee count below 1.
	 */
	@Override
	public synchronized boolean updateItem(Connection newItem, boolean updateMeta) {
		resetItemTouchHelper2();

		boolean updated = super.updateItem(newItem, updateMeta);
		if (updated) {
			if (updateMeta && adapter.getAttendeeCount() < 1) {
				showEmptyState();
			}
		}
		return updated;
	}

	@Override
	public void showConnections(ArrayList<Connection> incomingConnections) {
		Logger.d(logTag, "fillIncomingConnections() called with: incomingConnections = [" + incomingConnections + "]");
		// A non-empty incoming list counts as pending requests, and a null or empty one clears the
		// indicator and badge.
		boolean hasRequest = ListUtils.isNotEmpty(incomingConnections);
		updateNotificationIcon(hasRequest, incomingConnections);
		selectConnectionsTab(hasRequest);
	}

	protected void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}

	@Override
	public void showEvents(ArrayList<Event> myEventList) {
		Logger.d(logTag, "setupToolbar() called with: myEventList = [" + myEventList + "]");
    ArrayList<Group> laneList = new ArrayList<>();
		// One lane per event of mine that has a stored group, as checkLaneCondition reads it.
		for (Event event : myEventList) {
			Group group = ConnectionHelper.getGroup(event);
			if (group != null) {
				laneList.add(group);
			}
		}
		// When no event yields a group, the filter button is hidden and the whole lane block is
		// skipped.
		boolean isLaneAvailable = ListUtils.isNotEmpty(laneList);
		imageFilter.setVisibility(isLaneAvailable ? View.VISIBLE : View.GONE);
		adapter.setLaneAvailable(isLaneAvailable);

		if (isLaneAvailable) {
			//start with every group deselected
			for (Group group : laneList) {
				group.setNotSelected(true);
			}
			//then set selected for previously selected
			FilterHelper.restoreSelection(laneList, -10L);

			// Read after restoreSelection, so the icon reflects the restored selection.
			boolean hasSelectedGroup = isAnyGroupSelected(laneList);
			FilterHelper.applyLaneFilter(laneList, (LaneFilterAdapterCallback) adapter);

			adapter.setNoLaneActive(false);
			((ConnectionAdapter) adapter).setLaneList(laneList);

			updateFilterIcon(hasSelectedGroup, laneList);

			// Each click builds a fresh inner adapter and popup from the current main adapter
			// state.
			imageFilter.setOnClickListener(view -> {
				Logger.d(logTag, "onClick() called with: v = [" + view + "]");
				KeyboardUtils.hideKeyboard(getBaseActivity());

				// Subscribed on the main thread, so the Realm queries below run on the UI thread
				// and read the adapter's state as it is at the time of the click.
				addDisposable(Single.<ConnectionAdapter>create(emitter -> {

					boolean laneAvailable = ((ConnectionAdapter) adapter)
						.isLaneAvailable();
					boolean noLaneActive = ((ConnectionAdapter) adapter)
						.isNoLaneActive();
					boolean selectAllActive = ((ConnectionAdapter) adapter)
						.isSelectAllActive();
					// The popup edits these lists and a new item list. The main adapter receives
					// the popup's lane list only in the Done listener.
					ArrayList<Group> innerLaneList = ListUtils.copyList(((ConnectionAdapter) adapter)
						.getLaneList(), Group.class);
					ArrayList<Group> outerLaneList = ListUtils.copyList(laneList, Group.class);
					ArrayList<Connection> innerConnectionList = new ArrayList<>(((ConnectionAdapter) adapter)
						.getItems());
					//count the connections attending an event of each group
					try (Realm realm = Realm.getDefaultInstance()) {
						for (Connection item : innerConnectionList) {
							// Rows whose list item type is 1 are skipped before getProfile is
							// read.
							if (1 == item.getListItemType()) {
								continue;
							}

							// The attendee query depends only on the profile but runs once per
							// group, so the number of queries is connections times lanes.
							for (Group group : outerLaneList) {
								Profile profile = item.getProfile();
								RealmResults<Attendee> attendees = realm
									.where(Attendee.class)
									.equalTo("profile.id", profile.getId())
									.findAll();
								// Set when any attendee event of this profile maps to the group. A
								// connection counts once per group: attending two events of group
								// G adds 1 to G, not 2.
								boolean found = false;
								if (ListUtils.isNotEmpty(attendees)) {
									int size = attendees.size();
									for (int i = 0; i < size; i++) {
										Attendee itemAttendee = attendees
											.get(i);
										if (itemAttendee != null) {
											Component component = itemAttendee
												.getComponent(realm);
											if (component != null) {
												Event event = component
													.getEvent(realm);
												if (event != null && group
													.equals(ConnectionHelper
														.getGroup(event))) {
													found = true;
													break;
												}
											}
										}
									}
								}
								if (found) {
									group.setCount(group.getCount() + 1);
								}
							}
						}
					}
					// Each group goes in a section by matching its eventId to an event in
					// myEventList. A group with no matching event appears in neither section.
					ArrayList<Group> listReg = new ArrayList<>();
					ArrayList<Group> listSpecial = new ArrayList<>();
					for (Group group : outerLaneList) {
						for (Event event : myEventList) {
							if (group.getEventId() == event
								.getId()) {
								if (EventHelper.isSpecialEvent(event)) {
									listSpecial.add(group);
								} else {
									listReg.add(group);
								}
							}
						}
					}
					// Has no click listeners and has its filter flag off. It carries only the
					// copied lane flags, lanes and items, so popup changes leave the visible list
					// alone.
					ConnectionAdapter innerAdapter = new ConnectionAdapter(sourceName,
						null, null, null);
					innerAdapter.setLaneAvailable(laneAvailable);
					innerAdapter.setNoLaneActive(noLaneActive);
					innerAdapter.setSelectAllActive(selectAllActive);
					innerAdapter.setLaneList(innerLaneList);
					innerAdapter.setFilterEnabled(false);
					innerAdapter.setItems(new ArrayList<>(innerConnectionList));
					filterPopupWindow = new FilterPopupWindow(new FilterPopupWindow.Builder()
						.setContext(getBaseActivity())
						.setTitle(ResourceHelper.getString(R.string.filter))
						.addInnerFilter(
							new FilterPopupWindow.InnerFilterListHolder(
								new ArrayList<>(listSpecial),
								ResourceHelper.getString(R.string.special_events),
								(innerFilterListHolder, item, position, status) -> {
									Logger.d(logTag, "onCheckStatusChanged() called with: item = [" + item + "], position = [" + position + "], status = [" + status + "]");
									FilterHelper.onCheckStatusChanged(
										innerFilterListHolder,
										item,
										position,
										status,
										innerAdapter,
										listSpecial,
										filterPopupWindow);
									resetFilter(innerAdapter);
								},
								popupWindowHolder -> {
									Logger.d(logTag, "onSelectAllToggleClick() called with: v = [" + view + "]");
									FilterHelper.onSelectAllToggle(
										popupWindowHolder,
										listSpecial,
										innerAdapter,
										filterPopupWindow);
									resetFilter(innerAdapter);
								}))
						.addInnerFilter(new FilterPopupWindow.InnerFilterListHolder(
							new ArrayList<>(listReg),
							ResourceHelper.getString(R.string.regular_events),
							(innerFilterListHolder, item, position, status) -> {
								Logger.d(logTag, "onCheckStatusChanged() called with: innerFilterListHolder = [" + innerFilterListHolder + "], item = [" + item + "], position = [" + position + "], status = [" + status + "]");
								FilterHelper.onCheckStatusChanged(
									innerFilterListHolder,
									item,
									position,
									status,
									innerAdapter,
									listReg,
									filterPopupWindow);
								resetFilter(innerAdapter);
							},
							popupWindowHolder -> {
								Logger.d(logTag, "onSelectAllToggleClicked() called with: innerFilterListHolder = [" + popupWindowHolder + "]");
								FilterHelper.onSelectAllToggle(
									popupWindowHolder,
									listReg,
									innerAdapter,
									filterPopupWindow);
								resetFilter(innerAdapter);
							}))
						.setItemCount(innerAdapter.getAttendeeCount())
						.setDoneListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Logger.d(logTag, "onClick() done called with: v = [" + v + "]");
								ArrayList<Group> groupList = innerAdapter.getLaneList();
								FilterHelper.saveLaneFilter(groupList, laneList, -10L);
								((ConnectionAdapter) adapter).setSelectAllActive(innerAdapter.isSelectAllActive());
								((ConnectionAdapter) adapter).setNoLaneActive(innerAdapter.isNoLaneActive());
								((ConnectionAdapter) adapter).setLaneList(groupList);
								applyFilter(searchView.getQuery().toString(), (ConnectionAdapter) adapter);
								updateFilterIcon(isAnyGroupSelected(groupList), laneList);
							}
						})
						.setCancelListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Logger.d(logTag, "onClick() cancel called with: v = [" + v + "]");
							}
						})
						.build());
					emitter.onSuccess(innerAdapter);
				}).subscribeOn(AndroidSchedulers.mainThread())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribeWith(
						new WorkerDisposableSingleObserver<ConnectionAdapter>(this, true) {
							// Sets the count directly because applyFilter updates the popup only
							// while it is already showing.
							private void showPopup(ConnectionAdapter adapter) {
								filterPopupWindow.setItemCount(adapter.getAttendeeCount());
								filterPopupWindow.showAsDropDown(viewPopupAnchor);
							}

							@Override
							public void onSuccess(ConnectionAdapter adapter) {
								super.onSuccess(adapter);
								// Filters the inner adapter first, then shows the popup 150 ms
								// later through a post on the anchor view.
								resetFilter(adapter);
								viewPopupAnchor
									.postDelayed(() -> showPopup(adapter), 150L);
							}
						}));
			});
		}

		setupSearchDebounce();
	}

	/**
	 * Returns at the first group whose isNotSelected is false. An empty list gives false.
	 */
	private boolean isAnyGroupSelected(List<Group> groupList) {
		synchronized (this) {
			for (Group group : groupList) {
				if (!group.isNotSelected()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Empty text leaves only the lane state to decide which rows the inner adapter counts.
	 */
	private synchronized void resetFilter(ConnectionAdapter innerAdapter) {
		applyFilter("", innerAdapter);
	}

	private synchronized void applyFilter(String filteredText, ConnectionAdapter innerAdapter) {
		Logger.d(logTag, "filterList() called with: query = [" + filteredText + "], inputAdapter = [" + innerAdapter + "]");

		// Any text that fails isNotEmpty becomes "", so the filter always receives a string.
		if (!TextUtilsFrame.isNotEmpty(filteredText)) {
			filteredText = "";
		}
		final String finalFilteredText = filteredText;
		innerAdapter.getFilter().filter(finalFilteredText, new Filter.FilterListener() {
			@Override
			public void onFilterComplete(int count) {
				try {
					int size = innerAdapter
						.getAttendeeCount();
					Logger.d(logTag, "onFilterComplete() called with: size = [" + size + "] count = [" + count + "]");

					//make sure did not change in between
					if (innerAdapter == adapter) {
						// A count of 0 hides the filter button and shows the empty state even when
						// lanes exist.
						if (size > 0) {
							imageFilter.setVisibility(((ConnectionAdapter) adapter).isLaneAvailable() ? View.VISIBLE : View.GONE);
							showContent();
						} else {
							imageFilter.setVisibility(View.GONE);
							showEmptyState();
						}
					}

					if (filterPopupWindow != null && filterPopupWindow.isShowing()) {
						filterPopupWindow.setItemCount(size);
					}
				} catch (Exception e) {
					BreadcrumbHelper.logException(logTag, "onFilterComplete: ", e);
				}
			}
		});
	}

	/**
	 * Selected groups pick a drawable by name: 3 selected gives "ic_filter_3", and 10 or more
	 * gives "ic_filter_9_plus". If the lookup throws, the plain filter icon is used.
	 */
	private void updateFilterIcon(boolean hasSelectedGroup, ArrayList<Group> laneList) {
		try {
			final String icon;
			if (hasSelectedGroup) {
				int selectedCount = 0;
				int size = laneList.size();
				for (int i = 0; i < size; i++) {
					if (!laneList.get(i).isNotSelected()) {
						selectedCount++;
					}
				}
				icon = selectedCount > 9 ? "ic_filter_" + "9_plus" : ("ic_filter_" + selectedCount);
				imageFilter.setImageResource(ResourceHelper.getDrawableId(icon));
			} else {
				imageFilter.setImageResource(R.drawable.ic_filter);
			}
		} catch (Exception e) {
			BreadcrumbHelper.logException(logTag, "updateFilterImage: ", e);
			imageFilter.setImageResource(R.drawable.ic_filter);
		}
	}

	@OnClick(R2.id.image_export)
	protected void onImageExportClick() {
		Logger.d(logTag, "onImageExportClick() called");

		showCurrentUserEmailDialog();
	}

	/**
	 * Prefills the dialog with the email of the session's current user.
	 */
	private void showCurrentUserEmailDialog() {
		String email = SessionManager.getCurrentUser().getEmail();
		showEmailDialog(email);
	}

	/**
	 * Input is limited to 32 characters. A valid address goes to presenter.requestConnection. An
	 * invalid one shows a toast and reopens the dialog with the original email, not the typed
	 * text.
	 */
	private void showEmailDialog(String email) {
		dialogManager.showDialog(new AlertDialogBuilder()
			.setTitle(R.string.export_connections)
			.setEditTextValue(email)
			.setEditTextError(ResourceHelper.getString(R.string.invalid_email))
			.setInputMaxLength(32)
			.setEditTextEnabled(true)
			.setEditTextHint(ResourceHelper.getString(R.string.email_hint))
			.setShowKeyboard(true)
			.setOnEditTextInputPostListener(new ActionItem.OnEditTextInputPostListener() {
				@Override
				public void onInputPost(String userName) {
					if (EmailChecker.isValid(userName)) {
						presenter.requestConnection(userName);
					} else {
						showToastRes(R.string.invalid_email);
						showEmailDialog(email);
					}
				}
			})
			.setPositiveButton(R.string.send)
			.setPositiveColor(R.color.dialog_positive)
			.setNeutralButtonText(R.string.cancel));
	}

	@Override
	public void onRefresh() {
		super.onRefresh();
		onRetry();
	}

	@Override
	public void onRetry() {
		super.onRetry();
		resetItemTouchHelper2();
		presenter.refresh();
	}

	@Override
	public void onViewCreated(@NonNull View view,
		@Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// This must run before any updateItem or onRetry call, since both reattach this helper.
		itemTouchHelper = new ItemTouchHelper(
			new ItemTouchHelperCallback(adapter, false, true));
		// The callback is built on adapter, so this requires createAdapter to have run in the base
		// setup.
		itemTouchHelper.attachToRecyclerView(recyclerView);
	}

	@Override
	public synchronized void setItems(ArrayList<Connection> items) {
		super.setItems(items);

		applyFilter(searchView.getQuery().toString(), adapter);

		setExportVisible(ListUtils.isNotEmpty(items));
	}

	@Override
	protected ConnectionsView getMvpView() {
		return this;
	}

	@Override
	protected RecyclerView createRecyclerView() {
		return recyclerView;
	}

	@Override
	protected ConnectionsPresenter createPresenter() {
		return presenter;
	}

	/**
	 * The second argument opens the detail page for a tapped row. The fourth asks for confirmation
	 * before a removal.
	 */
	@Override
	protected ConnectionAdapter createAdapter() {
		return new ConnectionAdapter(sourceName,
			new BaseRecyclerAdapter.ItemClickListener<Connection>() {
				@Override
				public void onItemClicked(Connection connection) {
					Logger.d(logTag, "onItemClicked() called item with: item = [" + connection + "]");
					addFragment(R.id.fabric_container,
						new ConnectionDetailToolbarFragment.Builder()
							.setViewType(R.id.fabric_container)
							.setConnectionId(connection.getId())
							.setConnectionsComponent(subComponent)
							.setSourceId(sourceName)
							.build());
				}
			}, null, new BaseRecyclerAdapter.ItemClickListener<Connection>() {

			@Override
			public void onItemClicked(Connection connection) {
				Logger.d(logTag, "onItemClicked() called dismiss with: item = [" + connection + "]");
				// Without a dialog manager no confirmation is possible, so a snackbar is shown
				// instead.
				if (dialogManager != null) {
					// Removal is keyed by the profile's user id, not by connection.getId().
					long connectionId = connection.getProfile()
						.getUserId();
					dialogManager.showDialog(new AlertDialogBuilder()
						.setTitle(R.string.remove_connection_title)
						.setMessage(R.string.remove_connection_message)
						.setPositiveButton(android.R.string.ok)
						.setPositiveClickListener((d, which) -> confirmRemove(connectionId, d, which))
						.setNegativeButton(R.string.cancel)
						.setNegativeClickListener((d, which) -> {
							resetItemTouchHelper2();
							d.dismiss();
						}));
				} else {
					showSnackbarRes(R.string.something_went_wrong);
				}
			}

			private void confirmRemove(long connectionId,
				DialogInterface dialog, int which) {
				presenter.removeConnection2(connectionId);
			}
		});
	}

	@Override
	public void openConnectionRequests() {
		// Fires the listener set by updateNotificationIcon. Before the first showConnections call
		// no listener is set, so callOnClick returns false and no page opens.
		Logger.d(logTag, "openRequestListPage() called and clicked: " + imageNotification.callOnClick());
	}

	@Override
	protected void initVariables() {
		super.initVariables();
		getSubComponent().injectConnectionsFragment(this);
	}

	/**
	 * One subcomponent is made per fragment instance from the activity's home component and reused
	 * afterwards.
	 */
	private ConnectionsSubComponent getSubComponent() {
		if (subComponent == null) {
			subComponent = getHomeComponent()
				.connectionsSubComponent(
					new ConnectionsModule());
		}

		return subComponent;
	}

	private HomeControllerComponent getHomeComponent() {
		return HomeActivity.getHomeControllerComponent();
	}

	/**
	 * build passes the builder's sourceName to the new fragment.
	 */
	public static class Builder extends BaseFragment.CoreBuilder<Builder, ConnectionsFragment> {

		private String sourceName;

		@Override
		protected Class<ConnectionsFragment> getFragmentClass() {
			return ConnectionsFragment.class;
		}

		@Override
		public ConnectionsFragment build() {
			ConnectionsFragment fragment = super.build();

			fragment.setSourceName(sourceName);

			return fragment;
		}
	}
}
