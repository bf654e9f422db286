/*
 * Sends item actions (removing, adding a note, bookmarking and rating) to the item service and
 * copies the server's replies into the local Realm store. Each action gets the service by
 * subscribing to the shared itemServiceSingle and turns the service's reply stream into a Single
 * with singleOrError. For notes, bookmarks and ratings, the reply document is converted into an
 * ItemExchange, which is attached to the stored Item with the same id. A rating reply can also
 * update that item's average rating and rating count.
 */
package com.zalviren.carbon.provider.network.interactor.item;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.model.entity.ItemExchange;
import com.zalviren.carbon.model.entity.RatingDetailItem;
import com.zalviren.carbon.model.entity.jsonapi.ItemExchangeJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.ItemExchangeRateJsonApi;
import com.zalviren.carbon.model.entity.jsonapi.base.BaseRateJsonApi;
import com.zalviren.carbon.model.request.BaseBookmarkRequest;
import com.zalviren.carbon.model.request.BaseNoteRequest;
import com.zalviren.carbon.model.request.BaseRateRequest;
import com.zalviren.carbon.model.response.CarbonObjectDocument;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.network.service.ItemService;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleSource;
import io.realm.Realm;

public class ItemInteractorImpl implements ItemInteractor {

    protected final String logTag = getClass().getSimpleName();

    /**
     * Every request first subscribes to this Single to get the service, so no call is sent until
     * it emits.
     */
    private final Single<ItemService> itemServiceSingle;

    public ItemInteractorImpl(Single<ItemService> itemServiceSingle) {
        this.itemServiceSingle = itemServiceSingle;
    }

    @Override
    public Completable removeItem(long evtId, long profileId, long itemId) {
        // The contact request is only sent to the server. No local Realm change happens here, and
        // ignoreElement discards the response value.
        return itemServiceSingle.flatMap(s -> removeItemCall(evtId, profileId, itemId, s))
                .ignoreElement();
    }

    @Override
    public Single<Item> addItemNote(long evtId, long profileId, long itemId, String notes) {
        // fromCallable builds the request only on subscription, so nothing is created or sent
        // until a caller subscribes.
        return Single.fromCallable(() -> createNoteRequest(notes))
                .flatMap(request -> sendNote(evtId, profileId, itemId, request))
                .flatMap(document -> toNoteItem(itemId, document));
    }

    @Override
    public Single<Item> setItemBookmark(long evtId, long profileId, long itemId, boolean isBookmarked) {
        return Single.fromCallable(() -> createBookmarkRequest(isBookmarked))
                .flatMap(request -> sendBookmark(evtId, profileId, itemId, request))
                .flatMap(document -> toBookmarkItem(itemId, document));
    }

    @Override
    public Single<Item> rateItem(long evtId, long profileId, long itemId, RatingDetailItem dco) {
        return Single.fromCallable(() -> createRatingRequest(dco))
                .flatMap(r -> itemServiceSingle.<CarbonObjectDocument>flatMap(s -> postRating(evtId, profileId, itemId, r, s)))
                .flatMap(r -> {
                    // The cast assumes the rating reply wraps an ItemExchangeRateJsonApi; any
                    // other payload fails the Single with a ClassCastException.
                    ItemExchangeRateJsonApi rateJsonApi = (ItemExchangeRateJsonApi) ((CarbonObjectDocument) r).get();
                    // The exchange is saved first, and the rating fields are then applied to the
                    // item it returns, so a reply with rating data writes the item twice.
                    return saveItemExchange(itemId, ItemExchange.fromJsonApi(rateJsonApi))
                            .flatMap(item -> applyRatingToItem(rateJsonApi, item));
                });
    }

    //region rate stuff

    private static BaseRateRequest createRatingRequest(RatingDetailItem dco) throws Exception {
        BaseRateRequest request = new BaseRateRequest();
        // The cast drops any fraction, so a rating of 4.5 would be sent as 4.
        request.setRating((int) dco.getUserRating());
        request.setRatingAnonymous(dco.isRateAnonymously());

        // send the review only when it is enabled
        boolean reviewEnabled = dco.isReviewEnabled();
        String userReview = reviewEnabled ? dco.getUserReview() : null; // or set null if false
        request.setReview(userReview);

        return request;
    }

    private static SingleSource postRating(long evtId, long profileId, long itemId, BaseRateRequest r, ItemService s) throws Throwable {
        // singleOrError turns an empty reply stream into a NoSuchElementException error.
        return s.rateItem(evtId, profileId, itemId, r).singleOrError();
    }

    private static SingleSource applyRatingToItem(ItemExchangeRateJsonApi jsonApi, Item item) throws Throwable {
        BaseRateJsonApi rateJsonApi = jsonApi.getItemRateJsonApi();
        // Without a rate block, the item is returned unchanged and no second save happens.
        if (rateJsonApi != null) {
            item.setAverageRating(rateJsonApi.getAverageRating());
            item.setRatingCount(rateJsonApi.getRatingCount());
            return RealmInteractorImpl.saveObjectSingle(item);
        }
        return Single.just(item);
    }
    //endregion rate stuff

    //region shared stuff

    private Single<Item> saveItemExchange(long itemId, @Nullable ItemExchange exchange) {
        // The write runs again on each subscription, on the subscribing thread.
        return Single.create(e -> writeItemExchange(itemId, exchange, e));
    }

    private static void writeItemExchange(long itemId, ItemExchange exchange, SingleEmitter e) throws Throwable {
        // try-with-resources closes this Realm instance when the block is left, on both the
        // success and the not-found path.
        try (Realm r = Realm.getDefaultInstance()) {
            Item item = RealmInteractorImpl.findById(r, Item.class, itemId);

            if (item != null) {
                // A null exchange skips the write, but the stored item is still emitted.
                if (exchange != null) {
                    item.setItemExchange(exchange);
                    RealmInteractorImpl.copyOrUpdate(item);
                }

                e.onSuccess(item);
                // Returning here keeps the not-found error below from also being emitted after
                // onSuccess.
                return;
            }
        }

        // the realm is closed before the error is emitted
        e.onError(new NullPointerException("item is null with id: " + itemId));
    }
    //endregion shared stuff

    //region add note stuff

    private static BaseNoteRequest createNoteRequest(String notes) throws Exception {
        return new BaseNoteRequest(notes);
    }

    private SingleSource<CarbonObjectDocument> sendNote(long evtId, long profileId, long itemId, BaseNoteRequest request) throws Throwable {
        return itemServiceSingle.flatMap(s -> postNote(evtId, profileId, itemId, request, s));
    }

    private static SingleSource postNote(long evtId, long profileId, long itemId, BaseNoteRequest r, ItemService s) throws Throwable {
        return s.addNote(evtId, profileId, itemId, r).singleOrError();
    }

    private SingleSource toNoteItem(long itemId, CarbonObjectDocument object) throws Throwable {
        // Notes and bookmarks share this conversion, and their replies must wrap an
        // ItemExchangeJsonApi or the cast fails.
        return saveItemExchange(itemId, ItemExchange.fromJsonApi((ItemExchangeJsonApi) object.get()));
    }

    //endregion add note stuff

    //region bookmark item stuff

    private static BaseBookmarkRequest createBookmarkRequest(boolean isBookmarked) throws Exception {
        return new BaseBookmarkRequest(isBookmarked);
    }

    private SingleSource<CarbonObjectDocument> sendBookmark(long evtId, long profileId, long itemId, BaseBookmarkRequest request) throws Throwable {
        return itemServiceSingle.flatMap(s -> postBookmark(evtId, profileId, itemId, request, s));
    }

    private static SingleSource postBookmark(long evtId, long profileId, long itemId, BaseBookmarkRequest r, ItemService s) throws Throwable {
        return s.bookmarkItem(evtId, profileId, itemId, r).singleOrError();
    }

    private SingleSource toBookmarkItem(long itemId, CarbonObjectDocument o) throws Throwable {
        // This is the same conversion as toNoteItem, applied to the bookmark reply.
        return saveItemExchange(itemId, ItemExchange.fromJsonApi((ItemExchangeJsonApi) o.get()));
    }

    //endregion bookmark item stuff

    //region remove item stuff

    private static SingleSource removeItemCall(long evtId, long profileId, long itemId, ItemService s) throws Throwable {
        // The reply stream must still emit one value, even though removeItem discards it, or the
        // Completable fails.
        return s.removeItem(evtId, profileId, itemId).singleOrError();
    }

    //endregion remove item stuff
}
