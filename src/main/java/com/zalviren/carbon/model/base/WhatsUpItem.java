package com.zalviren.carbon.model.base;

/**
 * A card of the What's Up feed. The type picks the card: -1 welcome, 1 session, 2 attendee,
 * 3 announcement, 4 sponsor item, 5 refer.
 */
public interface WhatsUpItem {
    int getWhatsUpType();
}
