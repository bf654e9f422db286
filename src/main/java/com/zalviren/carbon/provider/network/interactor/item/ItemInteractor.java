/*
 * Declares actions on a single item: adding a note, setting a bookmark and rating each emit the
 * resulting Item, while removal only completes or fails.
 */
package com.zalviren.carbon.provider.network.interactor.item;

import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.model.entity.RatingDetailItem;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Single;

public interface ItemInteractor {

    Single<Item> addItemNote(long eventId, long iid, long itemId, String note);

    Single<Item> setItemBookmark(long eventId, long profileId, long itemId, boolean isBookmarked);

    Single<Item> rateItem(long id, long iid, long itemId, RatingDetailItem dco);

    Completable removeItem(long eventId, long iid, long itemId);
}
