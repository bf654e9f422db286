/*
 * Shows a list of events taken from the locally stored RealmMyEvents records instead of from a
 * network call. The constructor opens the default Realm, runs a live query for every RealmMyEvents
 * record, fills the adapter's own events list once, and then refills it whenever the query's
 * results change. updateEvents copies the events of the last record into the events list and
 * refreshes the whole list. release() must be called when the adapter is discarded, because it
 * detaches the change listener and closes the Realm that the constructor opened.
 */
package com.zalviren.carbon.view.home.pages.connections.detail.eventlist.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.entity.Profile;
import com.zalviren.carbon.model.realm.RealmMyEvents;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.view.home.pages.events.list.adapter.BaseEventListAdapter;
import com.zalviren.carbon.view.home.pages.events.search.adapter.TogetherEventListViewHolder;
import com.bumptech.glide.request.RequestOptions;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.GlideProvider;
import com.drarerex.frame.provider.utils.ListUtils;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class TogetherEventListAdapter extends BaseEventListAdapter<TogetherEventListViewHolder> {

    private final Profile profile;
    private final String headerText;
    private final Realm realm;
    private final RealmResults<RealmMyEvents> myEventsResults;
    private final ArrayList<Event> events = new ArrayList<>();

    public TogetherEventListAdapter(Profile profile, ArrayList<Event> items, BaseRecyclerAdapter.ItemClickListener<Event> itemListener) {
        super(items, itemListener);

        this.profile = profile;
        this.headerText = ResourceHelper.getFormattedString(R.string.together_events_header, profile.getFirstName());
        // This adapter owns the Realm instance opened here, and only release() closes it.
        this.realm = Realm.getDefaultInstance();
        // The live results are kept in a field so that release() can remove the change listener
        // from the same object.
        this.myEventsResults = realm.where(RealmMyEvents.class).findAll();
        // Fills the list once right away, because the change listener only fires on later changes.
        updateEvents(myEventsResults);

        this.myEventsResults.addChangeListener(new RealmChangeListener<RealmResults<RealmMyEvents>>() {
            @Override
            public void onChange(@NonNull RealmResults<RealmMyEvents> realmMyEventsHolder) {
                Logger.debug(logTag, "onChange() called with: realmMyEventsHolder = [" + realmMyEventsHolder + "]");
                updateEvents(realmMyEventsHolder);
            }
        });
    }

    /**
     * Rebuilds the list from scratch on each call. When the results are empty, or the last record
     * or its event list is null, the list is left empty, and the refresh still runs so that old
     * rows disappear.
     */
    private synchronized void updateEvents(RealmResults<RealmMyEvents> realmMyEventsHolder) {
        events.clear();
        if (ListUtils.isNotEmpty(realmMyEventsHolder)) {
            // Only the last record in result order supplies events. For example, with three stored
            // records, the events of the first two are never shown.
            RealmMyEvents myEvents = realmMyEventsHolder.last();
            if (myEvents != null) {
                List<Event> realmEvents = myEvents.getEvents();
                if (realmEvents != null) {
                    events.addAll(new ArrayList<>(realmEvents));
                }
            }
        }
        // Always refreshes every row, even when nothing was added.
        this.refreshAll();
    }

    @Override
    public void release() {
        // The listener is removed before the Realm is closed, so no change callback runs against a
        // closed instance. The base class is released last.
        RealmInteractorImpl.removeChangeListeners(myEventsResults);
        RealmInteractorImpl.closeRealm(realm);
        super.release();
    }

    @Override
    protected String getEventCoverUrl(Event item) {
        return item.getPictureUrl();
    }

    @DrawableRes
    @Override
    protected int getPlaceholderDrawable() {
        return R.drawable.placeholder_event;
    }

    @Override
    protected int getLayoutRes(int viewType) {
        return R.layout.item_together_event;
    }

    @Override
    protected void loadImage(ImageView imageView, String path) {
        // Glide shows the event placeholder drawable while the cover at the given path loads.
        GlideProvider.loadImage(imageView.getContext(), path, imageView, RequestOptions.placeholderOf(getPlaceholderDrawable()), GlideProvider.getDefaultTransition());
    }

    @Override
    protected TogetherEventListViewHolder createHolder(ViewGroup parent, int viewType) {
        return new TogetherEventListViewHolder(this.inflateView(parent, getLayoutRes(viewType)));
    }

}
