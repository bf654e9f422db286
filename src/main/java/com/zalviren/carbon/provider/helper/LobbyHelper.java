package com.zalviren.carbon.provider.helper;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.entity.LobbyBlock;
import com.zalviren.carbon.model.entity.LobbyBlockContent;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Single;
import io.realm.Realm;
import io.realm.RealmResults;

/**
 * Reads the lobby's blocks and their contents from the caller's Realm. The objects returned are
 * managed by that Realm.
 */
public final class LobbyHelper {

    private LobbyHelper() {
    }

    /**
     * The component's lobby blocks in stored order, emitted on subscription.
     */
    public static Single<List<LobbyBlock>> getLobbyBlocks(Realm realm, @Nullable Long componentId) {
        return Single.fromCallable(() -> {
            RealmResults<LobbyBlock> blocks = realm.where(LobbyBlock.class)
                    .equalTo("componentId", componentId != null ? componentId : -1L)
                    .findAll();
            return new ArrayList<>(blocks);
        });
    }

    public static LobbyBlock getLobbyBlock(Realm realm, @Nullable Long blockId) {
        if (blockId == null) return null;
        return realm.where(LobbyBlock.class).equalTo("id", blockId).findFirst();
    }

    /**
     * The block's contents in stored order; null when the block has none stored.
     */
    public static List<LobbyBlockContent> getLobbyBlockContents(Realm realm, @Nullable Long blockId) {
        if (blockId == null) return null;
        RealmResults<LobbyBlockContent> contents = realm.where(LobbyBlockContent.class)
                .equalTo("lobbyBlockId", blockId)
                .findAll();
        return contents.isEmpty() ? null : new ArrayList<>(contents);
    }
}
