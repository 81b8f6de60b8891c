/*
 * Stand-in for calendardayview's data.IPopup: the popup the app hands to CalendarDayView.setPopups
 * (implemented by the app's Model/CalendarDayView/Popup). Written from the app's callers.
 */
package com.framgia.library.calendardayview.data;

import java.util.Calendar;

/**
 * One popup of a day: its start and end (only their time of day places it), a title and a detail.
 */
public interface IPopup {
    Calendar getStartTime();

    Calendar getEndTime();

    String getTitle();

    String getDescription();
}
