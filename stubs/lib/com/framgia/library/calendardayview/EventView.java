/*
 * Stand-in for calendardayview's EventView: only the view type and its click listener, which the
 * app implements. The app gives no events, so this stand-in never creates one.
 */
package com.framgia.library.calendardayview;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.framgia.library.calendardayview.data.IEvent;

/**
 * The view of one event of a day.
 */
public class EventView extends FrameLayout {

    /**
     * Constructor
     *
     * @param context context instance
     */
    public EventView(Context context) {
        super(context);
    }

    /**
     * Taps on an event.
     */
    public interface OnEventClickListener {
        void onEventClick(EventView view, IEvent data);

        void onEventViewClick(View view, EventView eventView, IEvent data);
    }
}
