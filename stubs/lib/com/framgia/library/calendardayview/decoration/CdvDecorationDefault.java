/*
 * Stand-in for calendardayview's decoration.CdvDecorationDefault: what CalendarDayView.getDecoration()
 * returns; it keeps the event and popup click listeners the app sets. Written from the app's callers.
 */
package com.framgia.library.calendardayview.decoration;

import com.framgia.library.calendardayview.EventView;
import com.framgia.library.calendardayview.PopupView;

/**
 * Holds the listeners of one CalendarDayView. Its popups read the popup listener when they are
 * bound and when they are tapped, so a listener set later still gets later taps.
 */
public class CdvDecorationDefault {

    /**
     * Event listener; kept only, since this stand-in draws no events
     */
    private EventView.OnEventClickListener onEventClickListener;

    /**
     * Popup listener
     */
    private PopupView.OnEventPopupClickListener onPopupClickListener;

    public void setOnEventClickListener(EventView.OnEventClickListener listener) {
        this.onEventClickListener = listener;
    }

    public void setOnPopupClickListener(PopupView.OnEventPopupClickListener listener) {
        this.onPopupClickListener = listener;
    }

    /**
     * Get the popup listener (used by PopupView)
     *
     * @return listener, or null when none is set
     */
    public PopupView.OnEventPopupClickListener getOnPopupClickListener() {
        return this.onPopupClickListener;
    }
}
