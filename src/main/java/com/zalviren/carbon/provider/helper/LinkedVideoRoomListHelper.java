package com.zalviren.carbon.provider.helper;

import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.VideoRoom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups the video rooms linked to a session or item by the feature they belong to.
 */
public final class LinkedVideoRoomListHelper {

    private LinkedVideoRoomListHelper() {
    }

    /**
     * The rooms grouped by component id, groups in the components' order and rooms by their
     * order value. Rooms whose component is not in the map are left out.
     */
    public static LinkedHashMap<Long, List<VideoRoom>> groupByComponent(Map<Long, Component> components, List<VideoRoom> videoRooms) {
        List<Component> orderedComponents = new ArrayList<>(components.values());
        Collections.sort(orderedComponents, (first, second) -> Integer.compare(first.getOrderValue(), second.getOrderValue()));
        LinkedHashMap<Long, List<VideoRoom>> groups = new LinkedHashMap<>();
        for (Component component : orderedComponents) {
            List<VideoRoom> rooms = new ArrayList<>();
            for (VideoRoom room : videoRooms) {
                if (room != null && room.getComponentId() == component.getId()) rooms.add(room);
            }
            if (rooms.isEmpty()) continue;
            Collections.sort(rooms, (first, second) -> Integer.compare(first.getOrderValue(), second.getOrderValue()));
            groups.put(component.getId(), rooms);
        }
        return groups;
    }
}
