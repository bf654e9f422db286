package com.zalviren.carbon.model.entity;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

/**
 * The stored state of a lobby block's module, under the block's id: the countdown of a countdown
 * block, counting down to countdownTime (epoch seconds).
 */
@RealmClass
public class LobbyModule implements RealmModel {

    @PrimaryKey
    private long id;
    private boolean countdownEnabled;
    private long countdownTime;

    public LobbyModule() {
    }

    /**
     * The module of a block, taken from the block's settings; a block without settings gives a
     * module with the countdown off.
     */
    public static LobbyModule fromLobbyBlock(LobbyBlock block) {
        LobbyModule module = new LobbyModule();
        module.id = block.getId();
        LobbyBlockSettings settings = block.getSettings();
        if (settings != null) {
            module.countdownEnabled = settings.isCountdownEnabled();
            module.countdownTime = settings.getCountdownTime();
        }
        return module;
    }

    public long getId() {
        return id;
    }

    public boolean isCountdownEnabled() {
        return countdownEnabled;
    }

    public long getCountdownTime() {
        return countdownTime;
    }

    /**
     * Milliseconds left until countdownTime, 0 once it has passed.
     */
    public long getCountdownMillis() {
        return Math.max(0L, countdownTime * 1000L - System.currentTimeMillis());
    }
}
