package com.zalviren.carbon.model.base;

import com.zalviren.carbon.model.entity.CustomTab;

import java.util.List;

/**
 * What a player screen lets the audience interact with while watching: a session or a live
 * stream, with its chat, polls, Q&A and custom tabs.
 */
public interface AttendeeInteractionItem {
    long getId();

    String getInteractorTitle();

    boolean isChatActive();

    boolean isPollActive();

    boolean isQandAActive();

    boolean isCustomTabActive();

    List<CustomTab> getCustomTabs();
}
