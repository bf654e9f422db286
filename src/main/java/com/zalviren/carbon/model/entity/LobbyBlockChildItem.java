package com.zalviren.carbon.model.entity;

/**
 * Marks what a lobby block lists: sessions (agenda blocks), items (list blocks) and block
 * contents (live stream blocks).
 */
public interface LobbyBlockChildItem {
}
