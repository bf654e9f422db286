/*
 * Drives the item detail screen. It reads an item from Realm, sends bookmark, note and removal
 * requests through ItemInteractor, and loads linked sessions and items through EventInteractor,
 * showing each result on CustomDetailView on the main thread. Network work is tracked by the base
 * presenter's addDisposable, while updateDisposables holds only the delayed local save. Successful
 * bookmark or note changes refresh the view and post an UpdateListItemEvent. For the shown item,
 * the handler waits 750 ms and then saves locally, so a burst of updates ends in one save.
 */
package com.zalviren.carbon.view.home.pages.events.customdetail;

import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.model.entity.Profile;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.model.entity.VideoRoom;
import com.zalviren.carbon.model.event.UpdateListItemEvent;
import com.zalviren.carbon.provider.helper.ComponentHelper;
import com.zalviren.carbon.provider.helper.LinkedVideoRoomListHelper;
import com.zalviren.carbon.provider.helper.ListItemHelper;
import com.zalviren.carbon.provider.helper.SessionHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.provider.network.interactor.item.ItemInteractor;
import com.google.common.eventbus.Subscribe;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.NetworkUtil;
import com.drarerex.frame.provider.widget.FrameSingleObserver;
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenterImpl;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableSource;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleOnSubscribe;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CustomDetailPresenterImpl extends BaseToolbarFragmentPresenterImpl<CustomDetailView> implements CustomDetailPresenter {
	
	private final ItemInteractor itemInteractor;
	private final EventInteractor eventInteractor;
	/**
	 * The pending delayed save of an updated item; a newer update replaces it.
	 */
	private final CompositeDisposable updateDisposables = new CompositeDisposable();
	
	public CustomDetailPresenterImpl(
			EventInteractor eventInteractor,
			ItemInteractor itemInteractor) {
		this.eventInteractor = eventInteractor;
		this.itemInteractor = itemInteractor;
	}
	
	@Override
	public void loadItem(long itemId) {
		// The Realm instance is opened and closed inside each subscription, so the lookup runs on
		// whatever thread subscribes (io here).
		Single<Item> loadItem = Single.create(new SingleOnSubscribe<Item>() {
			@Override
			public void subscribe(SingleEmitter<Item> emitter) throws Exception {
				try (Realm realm = Realm.getDefaultInstance()) {
					Item item = RealmInteractorImpl.findById(realm, Item.class, itemId);
					if (item != null) {
						emitter.onSuccess(item);
					} else {
						emitter.onError(new NullPointerException("Could not fetch item with id: " + itemId));
					}
				}
			}
		});
		
		// A missing item becomes an error, which delayedError holds for 750 ms before onError
		// closes the screen with onBackPressed.
		addDisposable(loadItem
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.onErrorResumeNext(CustomDetailPresenterImpl::delayedError)
				.subscribeWith(new WorkerDisposableSingleObserver<Item>(view, true) {
					@Override
					public void onSuccess(Item item) {
						super.onSuccess(item);
						((CustomDetailView) view).showItemInfo(item);
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						((CustomDetailView) view).onBackPressed();
					}
				}));
	}
	
	/**
	 * The item routes take the attendee's own profile id; listId only names the item's list.
	 */
	private static long profileId() {
		Profile profile = SessionManager.getCurrentProfile();
		// With no current profile the requests are sent with -1 as the profile id.
		return profile != null ? profile.getId() : -1L;
	}

	@Override
	public void setItemVisibility(long eventId, long listId, long itemId, boolean isVisible) {
		// ItemObserver refreshes the view with the returned item and broadcasts it.
		addDisposable(itemInteractor
				.setItemBookmark(eventId, profileId(), itemId, isVisible)
				.subscribeWith(new ItemObserver()));
	}
	
	@Override
	public void deleteItem(long eventId, long listId, long itemId) {
		// Success leaves the screen in its empty state rather than closing it.
		addDisposable(itemInteractor
				.removeItem(eventId, profileId(), itemId)
				.subscribeWith(new WorkerDisposableCompletableObserver(view, true) {
					@Override
					public void onComplete() {
						super.onComplete();
						((CustomDetailView) view).showEmpty();
					}
				}));
	}

	@Override
	public void showVideoRooms(List<VideoRoom> videoRooms) {
		// When offline, nothing is shown, not even an empty state.
		if (!NetworkUtil.isConnected())
		{
			return;
		}
		if (ListUtils.isNotEmpty(videoRooms))
		{
			ArrayList<VideoRoom> tempVideoRooms=new ArrayList<>();

			HashMap<Long, Component> componentMap = new HashMap<>();

			// Rooms whose component cannot be resolved are dropped. The map is keyed by component
			// id, so rooms sharing a component reuse one entry.
			for (VideoRoom videoRoom : videoRooms) {
				Component component = ComponentHelper.getComponent(videoRoom.getComponentId());
				if (component != null) {
					componentMap.put(component.getId(), component);
					tempVideoRooms.add(videoRoom);
				}
			}
			// Iterating the returned LinkedHashMap yields components in the order the helper
			// inserted them.
			final LinkedHashMap<Long, List<VideoRoom>> videoRoomListLinkedHashMap
					= LinkedVideoRoomListHelper.groupByComponent(componentMap, tempVideoRooms);

			for (Long componentId : videoRoomListLinkedHashMap.keySet()) {
				List<VideoRoom> componentVideoRooms = videoRoomListLinkedHashMap.get(componentId);
				if (ListUtils.isNotEmpty(tempVideoRooms)) {
					Component component = componentMap.get(componentId);
					// The view receives its own copy of each component's room list.
					if (component != null && componentVideoRooms != null) {
						((CustomDetailView) view).showComponentWithRooms(component, new ArrayList<>(componentVideoRooms));
					}
				}
			}
		}
	}

	@Override
	public void updateItemLinks(long eventId, Item item) {
		// Sessions load first and items second; if the sessions step fails, the items step is
		// skipped and the header is not shown.
		addDisposable(loadSessionLinks(eventId, item).andThen(loadItemLinks(eventId, item))
				.subscribeWith(new WorkerDisposableCompletableObserver(view, true) {
					@Override
					public void onComplete() {
						super.onComplete();
						((CustomDetailView) view).showItemHeader(item);
					}
				}));
	}

	/**
	 * Items are fetched on io and shown on the main thread. The Completable finishes only after
	 * showItems has run.
	 */
	private Completable loadItemLinks(long eventId, Item item) {
		return ListItemHelper.loadItems(
				eventInteractor,
				eventId,
				item.getItemIds())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.flatMapCompletable(this::showComponents);
	}

	private Completable loadSessionLinks(long eventId, Item item) {
		return SessionHelper.loadSessions(
				eventInteractor,
				eventId,
				item.getSessionIds())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.flatMapCompletable(this::showSessions);
	}

	@Override
	public void saveItemContent(long eventId, long listId, long itemId, String newLabel) {
		addDisposable(itemInteractor
				.addItemNote(eventId, profileId(), itemId, newLabel)
				.subscribeWith(new ItemObserver()));
	}

	/**
	 * Shared by the bookmark and note calls; both end by refreshing the view and posting the
	 * updated item on the event bus.
	 */
	private class ItemObserver extends WorkerDisposableSingleObserver<Item> {
		
		ItemObserver() {
			super(CustomDetailPresenterImpl.this.view, true);
		}
		
		@Override
		public void onSuccess(Item item) {
			super.onSuccess(item);
			updateItem(item);
			// Posting lets other subscribers react, and it also feeds this class's
			// handleUpdateListItemEvent, which schedules the delayed local save.
			eventBusManager.post(new UpdateListItemEvent(item));
		}
	}
	
	@Subscribe
	synchronized protected void handleUpdateListItemEvent(UpdateListItemEvent updateListItemEvent) {
		Logger.d(tag, "handleUpdateListItemEvent() called with: updateListItemEvent = [" + updateListItemEvent + "]");
		// Removal events never trigger a save.
		if (updateListItemEvent.isRemoved()) {
			return;
		}
		Item item = updateListItemEvent.getObject();
		if (item != null && item.equals(view.getItem()) && !updateListItemEvent.isRemoved()) {
			// Cancelling the pending save restarts the wait. For example, with events at 0 ms and
			// 500 ms, the first save is dropped and one save runs at about 1250 ms.
			clearUpdateDisposables();
			// The timer runs on the computation scheduler, so the following save in saveListItem
			// also runs there. Only the view refresh is moved to the main thread.
			addUpdateDisposable(Completable.timer(750L, TimeUnit.MILLISECONDS, Schedulers.computation())
					.andThen(Single.fromCallable(() -> identity(item)))
					.flatMap(CustomDetailPresenterImpl::saveListItem)
					.observeOn(AndroidSchedulers.mainThread())
					.subscribeWith(new FrameSingleObserver<Item>() {
						@Override
						public void onSuccess(Item item) {
							super.onSuccess(item);
							updateItem(item);
						}
					}));
		}
	}
	
	/**
	 * It is synchronized with the event handler so they do not interleave on this presenter. A
	 * null item leaves the view as it is.
	 */
	private synchronized void updateItem(Item item) {
		try {
			// A failing view update is logged, not rethrown.
			if (item != null) {
				((CustomDetailView) view).showItemInfo(item);
			}
		} catch (Exception e) {
			Logger.e(tag, "updateItem: ", e);
		}
	}
	private void addUpdateDisposable(Disposable disposable) {
		updateDisposables.add(disposable);
	}

	private void clearUpdateDisposables() {
		updateDisposables.clear();
	}

	@Override
	public void onViewDetached(boolean retainInstance) {
		// Detaching cancels any save still waiting on its timer before the base class detaches.
		clearUpdateDisposables();
		super.onViewDetached(retainInstance);
	}

	/**
	 * Returns an already completed source so the chain in loadItemLinks finishes right after the
	 * items are shown.
	 */
	private CompletableSource showComponents(List<Item> components) {
		((CustomDetailView) view).showItems(components);
		return Completable.complete();
	}

	private CompletableSource showSessions(List<Session> sessions) {
		((CustomDetailView) view).showSessions(sessions);
		return Completable.complete();
	}
	
	// Re-emits the error after a short delay on the main thread.
	private static SingleSource<Item> delayedError(Throwable throwable) {
		// The delay runs on the main thread, so the error reaches the observer there 750 ms after
		// the failure.
		return Completable.timer(750L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
				.andThen(Single.<Item>error(throwable));
	}
	
	private static Item identity(Item item) {
		return item;
	}
	
	private static SingleSource<Item> saveListItem(Item item) {
		// The save runs synchronously on the calling thread, and the same item instance is emitted
		// afterwards for the view refresh.
		ListItemHelper.saveItem(item);
		return Single.just(item);
	}
	
}
