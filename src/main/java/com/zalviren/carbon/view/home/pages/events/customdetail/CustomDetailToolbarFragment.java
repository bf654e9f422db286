/*
 * Shows the detail screen for one item and fills a shared container with child list fragments. The
 * item comes either from the Builder or from presenter.loadItem(itemId), which is called in
 * onViewCreated. The presenter then calls back into showItemInfo, showItemHeader, showItems,
 * showSessions and showComponentWithRooms. bindItem fills the header, toolbar menu, buttons,
 * description and categories. It then removes the child fragments recorded in fragmentTags and
 * re-adds the location fragment. Every child fragment is added to R.id.c4, and its tag is recorded
 * so a later bind can remove it. The Dagger subcomponents are built lazily and must exist before
 * initVariables injects the presenter, URI opener and telemetry listener.
 */
package com.zalviren.carbon.view.home.pages.events.customdetail;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.R2;
import com.zalviren.carbon.dagger.controller.home.events.customdetail.CustomItemDetailModule;
import com.zalviren.carbon.dagger.controller.home.events.customdetail.CustomItemDetailSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.customlist.CustomListModule;
import com.zalviren.carbon.dagger.controller.home.events.customlist.CustomListSubComponent;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.model.entity.ItemExchange;
import com.zalviren.carbon.model.entity.PropertyGroup;
import com.zalviren.carbon.model.entity.Region;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.model.entity.VideoRoom;
import com.zalviren.carbon.provider.helper.ComponentHelper;
import com.zalviren.carbon.provider.helper.ListItemHelper;
import com.zalviren.carbon.provider.helper.OpenUrlItemHelper;
import com.zalviren.carbon.provider.helper.SessionHelper;
import com.zalviren.carbon.provider.helper.StreamItemHelper;
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener;
import com.zalviren.carbon.provider.widget.RatingRowView;
import com.zalviren.carbon.view.event.groupchat.GroupChatActivity;
import com.zalviren.carbon.view.home.pages.events.customdetail.itemlist.ItemListFragment;
import com.zalviren.carbon.view.home.pages.events.customdetail.locationlist.LocationListFragment;
import com.zalviren.carbon.view.home.pages.events.customdetail.property.PropertyListFragment;
import com.zalviren.carbon.view.home.pages.events.customdetail.videoRoomList.LinkedVideoRoomListFragment;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;
import com.zalviren.carbon.view.home.pages.events.session.SessionListFragment;
import com.zalviren.carbon.view.home.pages.events.session.adapter.tag.adapter.TagAdapter;
import com.zalviren.carbon.view.rating.RatingDetailActivity;
import com.bumptech.glide.request.RequestOptions;
import com.drarerex.frame.model.VariableHolder;
import com.drarerex.frame.provider.builder.AlertDialogBuilder;
import com.drarerex.frame.provider.helper.FragmentHelper;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.helper.ShareHelper;
import com.drarerex.frame.provider.manager.GlideProvider;
import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.widget.DescriptionView;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.provider.widget.dialog.ActionItem;
import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.inject.Inject;

public class CustomDetailToolbarFragment extends BaseToolbarFragment<CustomDetailView, CustomDetailPresenter> implements CustomDetailView {
  @BindView(R2.id.image_item_detail) protected ImageView imageItem;
  @BindView(R2.id.text_toolbar_title) protected TextView textName;
  @BindView(R2.id.text_toolbar_sub_title) protected TextView textInfo;
  @BindView(R2.id.rating_row_item_detail) protected RatingRowView ratingRowView;
  @BindView(R2.id.linear_item_description) protected LinearLayout linearItemDescription;
  @BindView(R2.id.layout_description_view) protected DescriptionView descriptionView;
  @BindView(R2.id.multi_state_layout_item) protected MultiStateFrameLayout multiStateFrameLayout;
  @BindView(R2.id.text_button_action) protected TextView textButtonAction;
  @BindView(R2.id.text_button_chat) protected TextView textButtonChat;
  @BindView(R2.id.button_interested) protected Button buttonInterested;
  @BindView(R2.id.button_schedule) protected Button buttonSchedule;
  @BindView(R2.id.layout_recycler_view) protected RecyclerView recyclerTrackList;
  @Inject protected CustomDetailPresenter presenter;
  @Inject protected OpenUriProvider openUriProvider;
  @Inject protected CarbonTelemetryListener telemetryListener;
  /**
   * Set by the Builder from item.getId(). onViewCreated uses it to load the item when no Item
   * instance was supplied.
   */
  private long itemId;
  private String sourceName;
  private long eventId;
  /**
   * Null unless the Builder supplied one. getListComponent then builds it from the shared event
   * landing subcomponent on first use.
   */
  @Nullable private CustomListSubComponent listComponent;
  /**
   * Becomes true in showEmpty. From then on setupContactButtons leaves buttonInterested in its
   * disabled state instead of re-enabling it on rebind.
   */
  private boolean interestedClicked;
  /**
   * Starts true, so the first bind of a "video" action opens the stream automatically. It is then
   * cleared and kept through createVariables, so later binds do not reopen the stream.
   */
  private boolean streamTracked = true;
  private Item item;
  private CustomItemDetailSubComponent itemDetailComponent;
  /**
   * Tags of every child fragment added to R.id.c4. bindItem passes them to
   * FragmentHelper.removeFragments before it adds new children.
   */
  private final List<String> fragmentTags = new ArrayList<>();

  /**
   * Adds one child list for a single group of items. The builder receives its own copy, so
   * clearing the argument afterwards does not empty the list the child fragment shows.
   */
  private void addItemListFragment(ArrayList<Item> items) {
    ItemListFragment itemListFragment = new ItemListFragment.Builder().setItems(new ArrayList<>(items)).setLoaded(true).setUseAnimation(false).setCustomItemDetailSubComponent(itemDetailComponent).setTimezone(sourceName).setCustomListId(eventId).setViewType(R.id.k1).setParentId(
            itemId).build();
    fragmentTags.add(BaseActivity.getFragmentTag(itemListFragment));
    addFragmentWithStack(R.id.c4, itemListFragment, false);
    items.clear();
  }

  /**
   * Adds one child session list for the sessions of a single component. The title falls back to ""
   * when ComponentHelper has no component for componentId. The refresh-pending flag is taken from
   * the first session's component, and only when that session has one.
   */
  private void addSessionListFragment(long componentId, ArrayList<Session> sessions) {
    Component component = ComponentHelper.getComponent(componentId);
    SessionListFragment.Builder builder = new SessionListFragment.Builder().setTitle(
            component != null ? component.getName() : "").withComponent(
            itemDetailComponent).setNested(true).setUseAnimation(
            false).withSessions(sessions).withTimezone(sourceName).withEventId(
            eventId).withSessionGroupId(itemId).setViewType(
            R.id.k1);
    if (!sessions.isEmpty()) {
      Session session = sessions.get(0);
      Component sessionComponent = session.getComponent();
      if (sessionComponent != null) {
        builder.withRefreshPending(sessionComponent.isSessionReminderEnabled());
      }
    }
    SessionListFragment fragment = builder.build();
    fragmentTags.add(BaseActivity.getFragmentTag(fragment));
    addFragmentWithStack(R.id.c4, fragment, false);
  }

  /**
   * Shows the categories as a horizontal tag row, with a fresh adapter on each call. With no
   * categories the row is hidden, so a rebind never shows stale tags.
   */
  private synchronized void showCategories(Item item) {
    List list = item.getCategories();
    if (ListUtils.isNotEmpty(list)) {
      recyclerTrackList.setVisibility(View.VISIBLE);
      TagAdapter recyclerAdapter = new TagAdapter<>(ResourceHelper.getDimensionPixelSize(R.dimen.D), true,
              ResourceHelper.getDimensionPixelSize(R.dimen.o));
      recyclerAdapter.setItems(new ArrayList<>(list));
      recyclerTrackList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
      recyclerTrackList.setAdapter(recyclerAdapter);
    } else {
      recyclerTrackList.setVisibility(View.GONE);
    }
  }

  /**
   * Fills the header views and then updates both toolbar menu items and both button rows from the
   * same item. It runs inside bindItem on every bind.
   */
  private synchronized void bindItemDetails(Item item) {
    GlideProvider.loadImage(getBaseActivity(), item.getPictureUrl(), imageItem, RequestOptions.placeholderOf(R.drawable.q0), GlideProvider.getDefaultTransition());
    textName.setText(item.getName());
    TextUtilsFrame.setText(item.getInfo(), textInfo);
    setupBookmarkMenuItem(item);
    setupNoteMenuItem(item);
    setupContactButtons(item);
    setupActionButtons(item);
  }

  /**
   * Shows the overview in a DescriptionView, or hides the whole section when the overview is
   * empty. Links tapped inside the web view are opened through openUriProvider. The callback
   * returns true, so the WebView itself does not navigate away from the description.
   */
  private void setupDescription(Item item) {
    String description = item.getOverview();
    if (TextUtilsFrame.isNotEmpty(description)) {
      linearItemDescription.setVisibility(View.VISIBLE);
      descriptionView.setDescriptionBackgroundColor(R.color.x);
      descriptionView.setOverrideWebViewUrlCallback(new DescriptionView.OverrideWebViewUrlCallback() {
        @Override
        public boolean shouldOverrideUrl(WebView webView, String url) {
          Logger.debug(logTag, "overrideUrl() called with: webView = [" + webView + "], url = [" + url + "]");
          openUriProvider.openUrl(url);
          return true;
        }
      });
      descriptionView.loadDescription2(description);
    } else {
      linearItemDescription.setVisibility(View.GONE);
    }
  }

  /**
   * Adds one PropertyListFragment per property group, in list order. Each fragment is tagged so
   * bindItem can remove it later.
   */
  private void addPropertyGroupFragments(Item item) {
    List<PropertyGroup> list = item.getPropertyGroups();
    if (ListUtils.isNotEmpty(list)) {
      int size = list.size();
      for (int i = 0; i < size; i++) {
        PropertyGroup propertyGroup = list.get(i);
        PropertyListFragment fragment = new PropertyListFragment.Builder().setLoaded(true).setUseAnimation(false).withCustomItemDetailComponent(
                itemDetailComponent).withPropertyGroup(propertyGroup).withItemId(itemId).build();
        fragmentTags.add(BaseActivity.getFragmentTag(fragment));
        addFragmentWithStack(R.id.c4, fragment, false);
      }
    }
  }

  /**
   * The rating row is touched only when the item has a component. If it has none, the row keeps
   * whatever visibility the layout gave it. The average is shown only when the component allows
   * it, while the count is always set once ratings are enabled. Tapping the row opens the rating
   * detail screen for this item's id.
   */
  private void setupRating(final Item item) {
    Component component = item.getComponent();
    if (component != null) {
      boolean enableRating = component.isRatingsEnabled();
      ratingRowView.setVisibility(enableRating ? View.VISIBLE : View.GONE);
      if (enableRating) {
        boolean showAverageRating = component.isShowAverageRating();
        ratingRowView.setRatingBarEnabled(showAverageRating);
        if (showAverageRating) {
          ratingRowView.setRating(item.getAverageRating());
        }
        ratingRowView.setRatingCount((int) item.getRatingCount());
        ratingRowView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            Logger.debug(logTag, "onClick() called with: v = [" + view + "]");
            new RatingDetailActivity.Builder().setItemId(item.getId()).start(getBaseActivity());
          }
        });
      }
    }
  }

  /**
   * Wraps the item's single region in a one-element list for LocationListFragment. Nothing is
   * added when the item has no region.
   */
  private void addLocationFragment(Item item) {
    Region region = item.getRegion();
    if (region != null) {
      ArrayList<Region> regions = new ArrayList<>();
      regions.add(region);
      LocationListFragment fragment = new LocationListFragment.Builder().setContainerId(R.id.k1).setNested(true).setShowToolbar(
              false).setCustomItemDetailSubComponent(itemDetailComponent).setRegions(regions).setEventId(eventId).build();
      fragmentTags.add(BaseActivity.getFragmentTag(fragment));
      addFragmentWithStack(R.id.c4, fragment, false);
    }
  }

  /**
   * Built lazily from the list component. Child fragments and injection share this one instance,
   * so it must be created before any child is added.
   */
  private synchronized CustomItemDetailSubComponent getItemDetailComponent() {
    if (itemDetailComponent == null) {
      itemDetailComponent = getListComponent().customItemDetailSubComponent(new CustomItemDetailModule());
    }
    return itemDetailComponent;
  }

  private synchronized CustomListSubComponent getListComponent() {
    if (listComponent == null) {
      listComponent = EventLandingFragment.getSharedSubComponent().customListSubComponent(new CustomListModule());
    }
    return listComponent;
  }

  /**
   * Passes the event id, component id and item id to presenter.deleteItem. The button's later
   * state is set by showEmpty, not here.
   */
  private void onInterestedClick(Item item, View v) {
    presenter.deleteItem(eventId, item.getComponentId(), item.getId());
  }

  /**
   * Reports the item action to telemetry before handing off to the meeting link opener, so the
   * report is made even if opening fails.
   */
  private void onScheduleClick(final Item item, String meetingLink, View v) {
    telemetryListener.reportItemAction(item);
    OpenUrlItemHelper.openMeetingLink(getBaseActivity(), openUriProvider, item, meetingLink, item.getMeetingWebPlatform());
  }

  /**
   * The telemetry report is made in the async result callback of openItemAction. It uses the
   * captured item, not the result passed to the callback.
   */
  private void onActionClick(final String accessType, final Item item, View v) {
    Logger.debug(logTag, "setupSponsorDetail: openAction type: " + accessType);
    ListItemHelper.openItemAction(getBaseActivity(), openUriProvider, item, null,
            new OnAsyncSetter<Item>() {
              @Override
              public void onResult(Item result) {
                telemetryListener.reportItemAlt(item);
              }
            }, "link");
  }

  private void onChatClick(View v) {
    openGroupChat();
  }

  /**
   * Checks chat availability again on the currently bound item. If chat is not active, it shows a
   * snackbar instead of opening the group chat screen.
   */
  private synchronized void openGroupChat() {
    if (item.isChatActive()) {
      new GroupChatActivity.Builder().setComponentId(
              item.getComponentId()).setItemId(item.getId()).start(getBaseActivity());
    } else {
      showSnackbar(ResourceHelper.getString(R.string.v1));
    }
  }

  /**
   * A null item ends the screen through onMeetingProposed, which goes back. Otherwise the header
   * is bound first, old child fragments are removed, the location fragment is added, and finally
   * the presenter is asked to update the item's links.
   */
  private synchronized void bindItem(Item item) {
    if (item != null) {
      this.item = item;
      bindItemDetails(item);
      setupDescription(item);
      showCategories(item);
      FragmentHelper.removeFragments(this, fragmentTags);
      addLocationFragment(item);
      presenter.updateItemLinks(eventId, item);
    } else {
      onMeetingProposed();
    }
  }

  /**
   * The star is hidden for a component whose type id is 14. Otherwise its icon and content
   * description follow the bookmark flag of the item exchange, and a missing exchange counts as
   * not bookmarked.
   */
  private void setupBookmarkMenuItem(Item item) {
    Menu menu = toolbar.getMenu();
    if (menu != null) {
      MenuItem starItem = menu.findItem(R.id.r);
      if (starItem != null) {
        Component component = item.getComponent();
        if (component != null && component.getTypeId() == 14) {
          starItem.setVisible(false);
        } else {
          starItem.setVisible(true);
          ItemExchange exchange = item.getItemExchange();
          if (exchange != null && exchange.isBookmark()) {
            starItem.setIcon(R.drawable.D0);
            starItem.setContentDescription(ResourceHelper.getString(R.string.i));
          } else {
            starItem.setContentDescription(ResourceHelper.getString(R.string.h));
            starItem.setIcon(R.drawable.C0);
          }
        }
      }
    }
  }

  /**
   * The note icon switches to its filled variant only when an exchange exists and its note has
   * text.
   */
  private void setupNoteMenuItem(Item item) {
    Menu menu = toolbar.getMenu();
    if (menu != null) {
      MenuItem menuItem = menu.findItem(R.id.k);
      if (menuItem != null) {
        ItemExchange exchange = item.getItemExchange();
        if (exchange != null && TextUtilsFrame.hasText(exchange.getNote())) {
          menuItem.setIcon(R.drawable.j0);
          menuItem.setContentDescription(ResourceHelper.getString(R.string.o));
        } else {
          menuItem.setIcon(R.drawable.i0);
          menuItem.setContentDescription(ResourceHelper.getString(R.string.p));
        }
      }
    }
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.P;
  }

  @Override
  public void showComponentWithRooms(Component component, ArrayList<VideoRoom> videoRooms) {
    LinkedVideoRoomListFragment fragment = new LinkedVideoRoomListFragment.Builder().setLoaded(
            true).setUseAnimation(
            false).withTitle(
            component.getName()).withItemId(item.getId()).withCustomItemDetailComponent(
            itemDetailComponent).withEventId(eventId).withVideoRooms(videoRooms).build();
    fragmentTags.add(BaseActivity.getFragmentTag(fragment));
    addFragmentWithStack(R.id.c4, fragment, false);
  }

  @Override
  protected MultiStateFrameLayout createMultiStateLayout() {
    return multiStateFrameLayout;
  }

  /**
   * Passes the item's video rooms to the presenter, then adds the property group fragments and
   * sets up the rating row.
   */
  @Override
  public void showItemHeader(Item item) {
    presenter.showVideoRooms(item.getVideoRooms());
    addPropertyGroupFragments(item);
    setupRating(item);
  }

  /**
   * ListItemHelper.groupItems returns an insertion-ordered map, so the child lists appear in group
   * order. Each group is copied before addItemListFragment clears its argument, which keeps the
   * map's own lists intact.
   */
  @Override
  public void showItems(List<Item> items) {
    if (ListUtils.isNotEmpty(items)) {
      LinkedHashMap<Long, List<Item>> itemMap = ListItemHelper.groupItems(items);
      for (Long groupId : itemMap.keySet()) {
        List<Item> groupItems = itemMap.get(groupId);
        if (ListUtils.isNotEmpty(groupItems)) {
          addItemListFragment(new ArrayList<>(groupItems));
        }
      }
    }
  }

  @Override
  public void onResumeOnReturn() {
    super.onResumeOnReturn();
    trackItemView();
  }

  /**
   * Adds one session list per component id, in the order of the LinkedHashMap that
   * SessionHelper.groupByComponent returns. Empty groups are skipped.
   */
  @Override
  public void showSessions(List<Session> sessions) {
    if (ListUtils.isNotEmpty(sessions)) {
      LinkedHashMap<Long, List<Session>> sessionMap = SessionHelper.groupByComponent(sessions);
      for (Long componentId : sessionMap.keySet()) {
        List<Session> groupSessions = sessionMap.get(componentId);
        if (ListUtils.isNotEmpty(groupSessions)) {
          addSessionListFragment(componentId, new ArrayList<>(groupSessions));
        }
      }
    }
  }

  @Override
  protected CustomDetailPresenter createPresenter() {
    return presenter;
  }

  @Override
  protected CustomDetailView getMvpView() {
    return this;
  }

  /**
   * Calls the base handling and then leaves the screen. bindItem also reaches this for a null
   * item.
   */
  @Override
  public void onMeetingProposed() {
    super.onMeetingProposed();
    goBack();
  }

  @Override
  public void showItemInfo(Item item) {
    this.item = item;
    bindItem(item);
  }

  /**
   * Switches the interested button to a fixed, disabled state with a leading drawable and
   * symmetric horizontal padding. It also sets interestedClicked, so a later bindItem does not
   * restore the original title or click listener.
   */
  @Override
  public void showEmpty() {
    interestedClicked = true;
    buttonInterested.setText(R.string.o4);
    buttonInterested.setCompoundDrawablesWithIntrinsicBounds(ResourceHelper.getDrawable(R.drawable.B),
            null, null, null);
    int padding = ResourceHelper.getDimensionPixelSize(R.dimen.a);
    buttonInterested.setPadding(padding, 0, padding, 0);
    buttonInterested.setEnabled(false);
  }

  protected void setListComponent(@Nullable CustomListSubComponent listComponent) {
    this.listComponent = listComponent;
  }

  protected void setEventId(long eventId) {
    this.eventId = eventId;
  }

  @Override
  public Item getItem() {
    return item;
  }

  protected void setCurrentItem(Item item) {
    this.item = item;
  }

  protected void setSourceName(String sourceName) {
    this.sourceName = sourceName;
  }

  /**
   * Each holder pairs a field's current value with a setter that writes a restored value back into
   * that field. The casts unbox, so itemId and eventId need a Long, sourceName a String and the
   * two flags a Boolean, or a ClassCastException is thrown.
   */
  @Override
  protected List<VariableHolder> createVariables() {
    List<VariableHolder> variables = super.createVariables();
    variables.add(new VariableHolder(itemId, new OnAsyncSetter<Object>() {
      @Override
      public void onResult(Object result) {
        itemId = (long) result;
      }
    }));
    variables.add(new VariableHolder(sourceName, new OnAsyncSetter<Object>() {
      @Override
      public void onResult(Object result) {
        sourceName = (String) result;
      }
    }));
    variables.add(new VariableHolder(eventId, new OnAsyncSetter<Object>() {
      @Override
      public void onResult(Object result) {
        eventId = (long) result;
      }
    }));
    variables.add(new VariableHolder(interestedClicked, new OnAsyncSetter<Object>() {
      @Override
      public void onResult(Object result) {
        interestedClicked = (boolean) result;
      }
    }));
    variables.add(new VariableHolder(streamTracked, new OnAsyncSetter<Object>() {
      @Override
      public void onResult(Object result) {
        streamTracked = (boolean) result;
      }
    }));
    return variables;
  }

  @Override
  protected int getNavigationIconRes() {
    toolbar.setNavigationContentDescription(R.string.c);
    return R.drawable.v;
  }

  /**
   * Returns the number of child fragment tags recorded so far. The value grows with every child
   * that is added.
   */
  @Override
  public int getDefaultViewState() {
    return fragmentTags.size();
  }

  @Override
  protected int getMenuRes() {
    return R.menu.f;
  }

  /**
   * Reads the item exchange from the bound item, not from the clicked MenuItem parameter that
   * shadows the field name. For this reason this.item is used explicitly throughout.
   */
  @Override
  public boolean onMenuItemClick(final MenuItem item) {
    int i = item.getItemId();
    final ItemExchange exchange = this.item.getItemExchange();
    if (i == R.id.k) {
      Logger.debug(logTag, "onMenuItemClick: action_note has been clicked");
      // A one-element array lets the anonymous listeners below share and update the note text.
      final String[] noteHolder = new String[1];
      if (exchange != null) {
        noteHolder[0] = exchange.getNote();
      }
      dialogManager.showDialog(new AlertDialogBuilder().setTitle(
              ResourceHelper.getFormattedString(R.string.H2, this.item.getName())).setPositiveButton(R.string.t4).setEditTextEnabled(
              true).setEditTextValue(noteHolder[0]).setEditTextHint(
              ResourceHelper.getString(R.string.B3)).setCancelable(false).setOnEditTextInputPostListener(new ActionItem.OnEditTextInputPostListener() {
        @Override
        public void onInputPost(String input) {
          Logger.debug(logTag, "OnEditTextInputPost() called with: input = [" + input + "]");
          // Blank input is normalised to "", so clearing the note saves an empty string rather
          // than null.
          if (!TextUtilsFrame.hasText(input)) {
            input = "";
          }
          noteHolder[0] = input;
          presenter.saveItemContent(eventId, CustomDetailToolbarFragment.this.item.getComponentId(),
                  CustomDetailToolbarFragment.this.item.getId(), noteHolder[0]);
        }

        // Keeps noteHolder in step with typing, so the neutral share button sends the text
        // currently in the field even before it is posted.
        @Override
        public void onInputChanged(String s) {
          noteHolder[0] = s;
        }
      }).setNeutralButtonText(R.string.g2).setNeutralListener(new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          Logger.debug(logTag, "onClick() called with: dialog = [" + dialog + "], which = [" +
                  which + "]");
          ShareHelper.shareText(getBaseActivity(), noteHolder[0]);
        }
      }).setNegativeButtonText(getString(R.string.J0)).setNegativeClickListener(new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          Logger.debug(logTag, "onClick() called with: dialog = [" + dialog + "], which = [" +
                  which + "]");
        }
      }));
    } else if (i == R.id.r) {
      Logger.debug(logTag, "onMenuItemClick: action_star has been clicked");
      // Toggles the bookmark. With no exchange, or with one that is not bookmarked, this sends
      // true. With a bookmarked exchange it sends false.
      boolean bookmark = exchange == null || !exchange.isBookmark();
      presenter.setItemVisibility(eventId, this.item.getComponentId(), this.item.getId(),
              bookmark);
    } else {
      return super.onMenuItemClick(item);
    }
    return true;
  }

  @Override
  public void onResume() {
    super.onResume();
    trackItemView();
  }

  /**
   * A Builder-supplied item is bound straight away without a load. Otherwise the presenter loads
   * by itemId and calls back showItemInfo.
   */
  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    if (item != null) {
      bindItem(item);
    } else {
      presenter.loadItem(itemId);
    }
  }

  /**
   * Called from both onResume and onResumeOnReturn; each call reports a select. Nothing is
   * reported until an item is bound.
   */
  private void trackItemView() {
    if (item != null) {
      telemetryListener.reportItemSelect(item);
    }
  }

  @Override
  protected String getTitle() {
    return "";
  }

  /**
   * While interestedClicked is false, the interested button is shown only when a contact email
   * exists. The schedule button is always re-evaluated and is shown only for a non-empty meeting
   * link.
   */
  private void setupContactButtons(final Item item) {
    if (!interestedClicked) {
      boolean contactExist = item.isContactEmailExist();
      buttonInterested.setVisibility(contactExist ? View.VISIBLE : View.GONE);
      if (contactExist) {
        buttonInterested.setText(item.getContactEmailButtonTitle());
        buttonInterested.setOnClickListener(v -> onInterestedClick(item, v));
      }
    }
    final String meetingLink = item.getMeetingLink();
    boolean meetingLinkExist = TextUtilsFrame.isNotEmpty(meetingLink);
    buttonSchedule.setVisibility(meetingLinkExist ? View.VISIBLE : View.GONE);
    if (meetingLinkExist) {
      buttonSchedule.setText(item.getMeetingLinkButtonTitle());
      buttonSchedule.setOnClickListener(v -> onScheduleClick(item, meetingLink, v));
    }
  }

  /**
   * Both button rows are first cleared and hidden, so a rebind for an item without an action or
   * chat leaves no stale listener.
   */
  private synchronized void setupActionButtons(final Item item) {
    textButtonAction.setOnClickListener(null);
    textButtonAction.setVisibility(View.GONE);
    if (item.isCustomDetailActive()) {
      final String accessType = item.getItemActionType();
      View.OnClickListener clickListener = v -> onActionClick(accessType, item, v);

      int name, icon;
      // Picks the label and leading icon by action type. "video" and "file" have their own pair,
      // and any other type falls to the default. The trailing drawable is the same in all cases.
      switch (accessType) {
        case "video":
          name = R.string.F2;
          icon = R.drawable.W;
          if (streamTracked) {
            streamTracked = false;
            StreamItemHelper.openStream(openUriProvider, item);
          }
          break;
        case "file":
          name = R.string.E2;
          icon = R.drawable.V;
          break;
        default:
          name = R.string.G2;
          icon = R.drawable.X;
          break;
      }
      textButtonAction.setText(name);
      textButtonAction.setCompoundDrawablesWithIntrinsicBounds(
              ResourceHelper.getDrawable(icon),
              null,
              ResourceHelper.getDrawable(R.drawable.E),
              null
      );
      textButtonAction.setOnClickListener(clickListener);
      textButtonAction.setVisibility(View.VISIBLE);
    }

    textButtonChat.setOnClickListener(null);
    textButtonChat.setVisibility(View.GONE);
    if (item.isChatActive()) {
      textButtonChat.setOnClickListener(v -> onChatClick(v));
      textButtonChat.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Injection goes through getItemDetailComponent, which also creates the list component if the
   * Builder did not supply one.
   */
  @Override
  protected void initVariables() {
    super.initVariables();
    getItemDetailComponent().injectCustomDetailToolbarFragment(this);
  }

  /**
   * setItem must be called before build, because build reads item.getId() to set itemId.
   */
  public static class Builder extends BaseFragment.CoreBuilder<Builder, CustomDetailToolbarFragment> {
    private Item item;
    private String sourceName;
    @Nullable private CustomListSubComponent listComponent;
    private long eventId;

    @Override
    protected Class<CustomDetailToolbarFragment> getFragmentClass() {
      return CustomDetailToolbarFragment.class;
    }

    @Override
    public CustomDetailToolbarFragment build() {
      // The fields are set on the instance returned by the base builder, before the fragment's
      // view is created and onViewCreated reads item and itemId.
      CustomDetailToolbarFragment fragment = super.build();
      fragment.setCurrentItem(item);
      fragment.itemId = item.getId();
      fragment.setListComponent(listComponent);
      fragment.setSourceName(sourceName);
      fragment.setEventId(eventId);
      return fragment;
    }

    public Builder setListComponent(@Nullable CustomListSubComponent listComponent) {
      this.listComponent = listComponent;
      return this;
    }

    public Builder setEventId(long eventId) {
      this.eventId = eventId;
      return this;
    }

    public Builder setItem(Item item) {
      this.item = item;
      return this;
    }

    public Builder setSourceName(String sourceName) {
      this.sourceName = sourceName;
      return this;
    }
  }
}
