/*
 * Stand-in for calendardayview's data.IEvent: the event type of EventView.OnEventClickListener
 * (implemented by the app's Model/CalendarDayView/Event). Written from the app's callers.
 */
package com.framgia.library.calendardayview.data;

import java.util.Calendar;

/**
 * One event of a day. This stand-in draws no events (the app gives none); the type exists for the
 * event click listener.
 */
public interface IEvent {
    Calendar getStartTime();

    Calendar getEndTime();

    String getName();
}
