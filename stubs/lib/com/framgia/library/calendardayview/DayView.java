/*
 * Stand-in for calendardayview's DayView: one hour row of CalendarDayView, built in code as the
 * tree the app walks: DayView -> child 0 RelativeLayout -> child 0 LinearLayout -> child 0 TextView
 * (the hour label) and child 1 a divider line.
 */
package com.framgia.library.calendardayview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * One hour row: the hour label on the left, a line across the rest.
 */
public class DayView extends FrameLayout {

    /**
     * Constructor
     *
     * @param context context instance
     * @param hour    hour of day (0-23) shown by the label, as "HH:00"
     */
    public DayView(Context context, int hour) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;

        RelativeLayout relativeLayout = new RelativeLayout(context);
        addView(relativeLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        relativeLayout.addView(linearLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView txtHour = new TextView(context);
        txtHour.setText(String.format(Locale.US, "%02d:00", hour));
        txtHour.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        txtHour.setPadding((int) (4 * density), 0, (int) (4 * density), 0);
        linearLayout.addView(txtHour, new LinearLayout.LayoutParams((int) (CalendarDayView.LABEL_WIDTH_DP * density), ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(Color.LTGRAY);
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(0, Math.max(1, (int) density), 1f);
        lineParams.gravity = Gravity.CENTER_VERTICAL;
        linearLayout.addView(line, lineParams);
    }
}
