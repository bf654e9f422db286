package com.zalviren.carbon.model.event;

/**
 * Asks the event landing to open a component's screen: the type id picks the screen.
 */
public class OpenComponentDetailEvent {

    private final int typeId;
    private final long componentId;

    public OpenComponentDetailEvent(int typeId, long componentId) {
        this.typeId = typeId;
        this.componentId = componentId;
    }

    public int getTypeId() {
        return typeId;
    }

    public long getComponentId() {
        return componentId;
    }

    @Override
    public String toString() {
        return "OpenComponentDetailEvent{typeId=" + typeId + ", componentId=" + componentId + '}';
    }
}
