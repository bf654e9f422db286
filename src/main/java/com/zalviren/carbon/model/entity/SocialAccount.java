/*
 * Converts a JSON:API social account into a Realm entity keyed by id that also appears in global
 * search. The list converter hands each element to the single converter. No field has a setter, so
 * an account changes only by being converted again. Equality and hashing use the id alone.
 */
package com.zalviren.carbon.model.entity;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.base.GlobalSearchItem;
import com.zalviren.carbon.model.entity.jsonapi.SocialAccountJsonApi;

import java.util.List;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * A social account the event follows ("follow us"): typeId as for profile accounts, detail the
 * handle or address. Search item type 5.
 */
@RealmClass
public class SocialAccount implements RealmModel, GlobalSearchItem {

    @PrimaryKey
    private long id;
    private long eventId;
    private long componentId;
    private int typeId;
    /**
     * May be null when the resource carries no detail.
     */
    @Nullable
    private String detail;

    public SocialAccount() {
    }
    /**
     * Returns null for a null resource or an id EntitySupport.toId turns into null, so no account
     * is built with id 0.
     */
    public static SocialAccount fromJsonApi(@Nullable SocialAccountJsonApi jsonApi) {
        if (jsonApi == null) return null;
        Long id = EntitySupport.toId(jsonApi.getId());
        if (id == null) return null;

        SocialAccount account = new SocialAccount();
        account.id = id;
        account.eventId = jsonApi.getEventId();
        account.componentId = jsonApi.getComponentId();
        account.typeId = jsonApi.getTypeId();
        account.detail = jsonApi.getDetail();
        return account;
    }

    public static List<SocialAccount> fromJsonApi(@Nullable Iterable<? extends SocialAccountJsonApi> jsonApiList) {
        return EntitySupport.convertAll(jsonApiList, SocialAccount::fromJsonApi);
    }

    public long getId() {
        return id;
    }

    public long getEventId() {
        return eventId;
    }

    @Override
    public long getComponentId() {
        return componentId;
    }

    public int getTypeId() {
        return typeId;
    }
    public String getDetail() {
        return detail;
    }

    @Override
    public int getSearchItemType() {
        return 5;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SocialAccount)) return false;
        // Two accounts with the same id are equal even if typeId or detail differ; hashCode hashes
        // that same id.
        return id == ((SocialAccount) o).id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }
}
