/*
 * Holds the signed-in attendee's exchange with one item as a Realm embedded object, built from its
 * JSON-API form by fromJsonApi. It has no primary key because an embedded object lives only inside
 * its owning item; itemId repeats that item's id.
 */
package com.zalviren.carbon.model.entity;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.entity.jsonapi.ItemExchangeJsonApi;

import java.util.List;

import io.realm.RealmModel;
import io.realm.annotations.RealmClass;

/**
 * Embedded in its item: the signed-in attendee's bookmark, note and own rating of it. Stored items
 * are queried by "itemExchange.bookmark".
 */
@RealmClass(embedded = true)
public class ItemExchange implements RealmModel {

    private long itemId;
    private boolean bookmark;
    @Nullable
    private String note;
    private float userRating;
    @Nullable
    private String userReview;
    private boolean rateAnonymously;

    public ItemExchange() {
    }

    /**
     * Also takes the rate answer (ItemExchangeRateJsonApi), whose exchange fields are the same.
     */
    public static ItemExchange fromJsonApi(@Nullable ItemExchangeJsonApi jsonApi) {
        // A null source gives null, which Item then keeps as having no exchange.
        if (jsonApi == null) return null;
        ItemExchange exchange = new ItemExchange();
        exchange.itemId = jsonApi.getItemId();
        exchange.bookmark = jsonApi.isBookmark();
        exchange.note = jsonApi.getNote();
        exchange.userRating = jsonApi.getUserRating();
        exchange.userReview = jsonApi.getUserReview();
        exchange.rateAnonymously = jsonApi.isRateAnonymously();
        return exchange;
    }

    /**
     * Applies the single converter above to each source through EntitySupport.convertAll.
     */
    public static List<ItemExchange> fromJsonApi(@Nullable Iterable<? extends ItemExchangeJsonApi> jsonApiList) {
        return EntitySupport.convertAll(jsonApiList, ItemExchange::fromJsonApi);
    }

    public long getItemId() {
        return itemId;
    }

    public boolean isBookmark() {
        return bookmark;
    }

    /**
     * Only the bookmark and the note can be changed after conversion; the rating, review and
     * anonymous flag come from fromJsonApi alone.
     */
    public void setBookmark(boolean bookmark) {
        this.bookmark = bookmark;
    }
    public String getNote() {
        return note;
    }

    public void setNote(@Nullable String note) {
        this.note = note;
    }

    public float getUserRating() {
        return userRating;
    }
    public String getUserReview() {
        return userReview;
    }

    public boolean isRateAnonymously() {
        return rateAnonymously;
    }
}
