/*
 * Stand-in for calendardayview's PopupView: one popup of CalendarDayView, built in code as the tree
 * the app walks: PopupView -> child 0 RelativeLayout (row) -> child 0 RelativeLayout (cell, with
 * margins) -> CardView -> RelativeLayout -> child 0 ImageView (start), child 1 LinearLayout
 * (TextView 0 title, TextView 1 detail), child 2 ImageView (end).
 */
package com.framgia.library.calendardayview;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framgia.library.calendardayview.data.IPopup;
import com.framgia.library.calendardayview.decoration.CdvDecorationDefault;

/**
 * Shows one IPopup as a card with its title and detail. A tap calls the decoration's
 * OnEventPopupClickListener.onPopupClick.
 */
public class PopupView extends FrameLayout {

    /**
     * Ids of the card content's children (RelativeLayout rules need them)
     */
    private static final int ID_IMAGE_START = 1;
    private static final int ID_IMAGE_END = 2;

    /**
     * Data shown, read by CalendarDayView to place the view
     */
    final IPopup popup;

    /**
     * Constructor: builds the tree, fills title and detail, then calls the listener's onLoadData
     *
     * @param context    context instance
     * @param popup      data shown
     * @param decoration decoration holding the popup listener
     */
    public PopupView(Context context, final IPopup popup, final CdvDecorationDefault decoration) {
        super(context);
        this.popup = popup;
        float density = context.getResources().getDisplayMetrics().density;
        int margin = (int) (2 * density);

        RelativeLayout row = new RelativeLayout(context);
        addView(row, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        RelativeLayout cell = new RelativeLayout(context);
        RelativeLayout.LayoutParams cellParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        cellParams.setMargins(margin, margin, margin, margin);
        row.addView(cell, cellParams);

        CardView cardView = new CardView(context);
        cell.addView(cardView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        RelativeLayout content = new RelativeLayout(context);
        content.setPadding(margin * 2, margin, margin * 2, margin);
        cardView.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Images are empty (so zero wide) until onLoadData fills them
        ImageView imvStart = new ImageView(context);
        imvStart.setId(ID_IMAGE_START);
        RelativeLayout.LayoutParams startParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        startParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        content.addView(imvStart, startParams);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams textsParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textsParams.addRule(RelativeLayout.RIGHT_OF, ID_IMAGE_START);
        textsParams.addRule(RelativeLayout.LEFT_OF, ID_IMAGE_END);
        content.addView(texts, textsParams);

        ImageView imvEnd = new ImageView(context);
        imvEnd.setId(ID_IMAGE_END);
        RelativeLayout.LayoutParams endParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        endParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        content.addView(imvEnd, endParams);

        TextView txtTitle = new TextView(context);
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        txtTitle.setMaxLines(1);
        txtTitle.setEllipsize(TextUtils.TruncateAt.END);
        txtTitle.setText(popup.getTitle());
        texts.addView(txtTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView txtDetail = new TextView(context);
        txtDetail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        String description = popup.getDescription();
        txtDetail.setText(description);
        // An empty detail takes no line
        txtDetail.setVisibility(description == null || description.isEmpty() ? View.GONE : View.VISIBLE);
        texts.addView(txtDetail, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The listener is read at tap time, so the one set last is called
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                OnEventPopupClickListener listener = decoration.getOnPopupClickListener();
                if (listener != null) {
                    listener.onPopupClick(PopupView.this, popup);
                }
            }
        });

        OnEventPopupClickListener listener = decoration.getOnPopupClickListener();
        if (listener != null) {
            listener.onLoadData(this, imvStart, imvEnd, popup);
        }
    }

    /**
     * Taps on a popup, and the hook to fill its views when it is bound
     */
    public interface OnEventPopupClickListener {
        void onPopupClick(PopupView view, IPopup data);

        /**
         * Declared for implementers; this stand-in shows no quote, so never calls it
         */
        void onQuoteClick(PopupView view, IPopup data);

        void onLoadData(PopupView view, ImageView start, ImageView end, IPopup data);
    }
}
