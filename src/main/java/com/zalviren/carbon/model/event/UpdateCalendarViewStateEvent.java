package com.zalviren.carbon.model.event;

/**
 * Asks the agenda to switch its calendar view: 0 day, 1 month, 2 year.
 */
public class UpdateCalendarViewStateEvent {

    private final int viewState;
    private final boolean animated;

    public UpdateCalendarViewStateEvent(int viewState, boolean animated) {
        this.viewState = viewState;
        this.animated = animated;
    }

    public int getViewState() {
        return viewState;
    }

    /** Whether the switch to the view is animated. */
    public boolean isAnimated() {
        return animated;
    }

    @Override
    public String toString() {
        return "UpdateCalendarViewStateEvent{viewState=" + viewState + ", animated=" + animated + '}';
    }
}
