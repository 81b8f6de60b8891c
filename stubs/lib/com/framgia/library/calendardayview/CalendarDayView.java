/*
 * Stand-in for calendardayview's CalendarDayView: a day of hour rows with popups on their right,
 * usable in a layout. Built in code as the tree the app walks: CalendarDayView -> child 0
 * RelativeLayout -> child 0 LinearLayout of DayView (one per hour) and child 1 the popup layer.
 * Written from the app's callers (EntityIncidentDayAdapter, EntityIncidentDayItemViewHolder).
 */
package com.framgia.library.calendardayview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.framgia.library.calendardayview.data.IPopup;
import com.framgia.library.calendardayview.decoration.CdvDecorationDefault;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Day view: one DayView per hour from the start to the end hour of setLimitTime, and one PopupView
 * per popup, placed beside the hour rows from its start to its end time of day.
 */
public class CalendarDayView extends FrameLayout {

    /**
     * Height of one hour row, in dp
     */
    static final int HOUR_HEIGHT_DP = 60;

    /**
     * Width of the hour label column, in dp; popups start right of it
     */
    static final int LABEL_WIDTH_DP = 60;

    /**
     * Shortest span a popup is drawn for, in minutes, so a zero-length popup stays visible
     */
    private static final int MIN_POPUP_MINUTES = 15;

    private final CdvDecorationDefault decoration = new CdvDecorationDefault();
    private final LinearLayout dayViews;
    private final FrameLayout popupLayer;
    private final List<PopupView> popupViews = new ArrayList<>();
    private final int hourHeight;
    private int startHour = -1;
    private int endHour = -1;

    /**
     * Constructor (layout inflation); shows hours 0 to 23 until setLimitTime says otherwise
     *
     * @param context context instance
     * @param attrs   layout attributes
     */
    public CalendarDayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        this.hourHeight = (int) (HOUR_HEIGHT_DP * density);

        RelativeLayout relativeLayout = new RelativeLayout(context);
        addView(relativeLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        this.dayViews = new LinearLayout(context);
        this.dayViews.setOrientation(LinearLayout.VERTICAL);
        relativeLayout.addView(this.dayViews, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        this.popupLayer = new FrameLayout(context);
        RelativeLayout.LayoutParams popupLayerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupLayerParams.leftMargin = (int) (LABEL_WIDTH_DP * density);
        relativeLayout.addView(this.popupLayer, popupLayerParams);

        setLimitTime(0, 23);
    }

    /**
     * Set the hours shown: one DayView per hour from start to end, both included (0, 23 gives 24).
     * The same range again keeps the current rows.
     *
     * @param start first hour of day (0-23)
     * @param end   last hour of day (start-23)
     */
    public void setLimitTime(int start, int end) {
        if (start < 0 || end > 23 || start > end) {
            throw new IllegalArgumentException("Limit time must be 0 <= start <= end <= 23: " + start + ", " + end);
        }
        if (start == this.startHour && end == this.endHour) {
            return;
        }
        this.startHour = start;
        this.endHour = end;
        this.dayViews.removeAllViews();
        for (int hour = start; hour <= end; hour++) {
            this.dayViews.addView(new DayView(getContext(), hour), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.hourHeight));
        }
        placePopups();
    }

    /**
     * Replace the popups. Each is bound (the popup listener's onLoadData) as its view is made.
     *
     * @param popups popups to show; null or empty shows none
     */
    public void setPopups(List<? extends IPopup> popups) {
        this.popupLayer.removeAllViews();
        this.popupViews.clear();
        if (popups != null) {
            for (IPopup popup : popups) {
                if (popup != null && popup.getStartTime() != null) {
                    PopupView popupView = new PopupView(getContext(), popup, this.decoration);
                    this.popupViews.add(popupView);
                    this.popupLayer.addView(popupView);
                }
            }
        }
        placePopups();
    }

    /**
     * Get the decoration, which holds the click listeners
     *
     * @return decoration of this view
     */
    public CdvDecorationDefault getDecoration() {
        return this.decoration;
    }

    /**
     * Put each popup at its start time of day with a height of its span. An end on a later day
     * runs to the end of the rows; an end before the start (or none) gives the shortest span.
     * Popups wholly outside the shown hours are hidden.
     */
    private void placePopups() {
        int first = this.startHour * 60;
        int last = (this.endHour + 1) * 60;
        int total = (this.endHour - this.startHour + 1) * this.hourHeight;
        for (PopupView popupView : this.popupViews) {
            Calendar start = popupView.popup.getStartTime();
            Calendar end = popupView.popup.getEndTime();
            int from = minuteOfDay(start);
            int to;
            if (end == null || dayOf(end) < dayOf(start)) {
                to = from;
            } else if (dayOf(end) > dayOf(start)) {
                to = 24 * 60;
            } else {
                to = Math.max(from, minuteOfDay(end));
            }
            if (from >= last || (from < first && to <= first)) {
                popupView.setVisibility(View.GONE);
                continue;
            }
            popupView.setVisibility(View.VISIBLE);
            from = Math.max(from, first);
            to = Math.min(Math.max(to, from + MIN_POPUP_MINUTES), last);
            int height = Math.max(1, (to - from) * this.hourHeight / 60);
            int top = Math.max(0, Math.min((from - first) * this.hourHeight / 60, total - height));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            params.topMargin = top;
            popupView.setLayoutParams(params);
        }
    }

    private static int minuteOfDay(Calendar calendar) {
        return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
    }

    private static int dayOf(Calendar calendar) {
        return calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
    }
}
