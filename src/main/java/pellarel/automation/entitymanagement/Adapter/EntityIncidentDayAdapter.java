/*
 * Binds a RecyclerView list of day cards, each showing one EntityIncidentDay's IDs and date above
 * a 24-hour calendar day view. While binding a card, the adapter reads the entity's incidents from
 * the local database, keeps only those that start on the card's day, and hands them to the day
 * view as popups. Listeners on the day view's decoration restyle each popup as it loads and open
 * the incident detail screen when one is clicked. The adapter keeps two lists: items, which the
 * RecyclerView reads, and originalItems, a copy taken at construction that getFilter hands to the
 * search filter. Context, fragment, fragment manager, tag and stream are inherited fields that the
 * constructors fill in.
 */
package pellarel.automation.entitymanagement.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.framgia.library.calendardayview.DayView;
import com.framgia.library.calendardayview.EventView;
import com.framgia.library.calendardayview.PopupView;
import com.framgia.library.calendardayview.data.IEvent;
import com.framgia.library.calendardayview.data.IPopup;
import com.framgia.library.calendardayview.decoration.CdvDecorationDefault;

import pellarel.automation.entitymanagement.Adapter.Filter.EntityIncidentDaySearch;
import pellarel.automation.entitymanagement.Adapter.ViewHolder.EntityIncidentDayItemViewHolder;
import pellarel.automation.entitymanagement.Core.Constants;
import pellarel.automation.entitymanagement.Core.Enums;
import pellarel.automation.entitymanagement.Core.Helper;
import pellarel.automation.entitymanagement.DataAccess.DBHandler;
import pellarel.automation.entitymanagement.Fragments.EntityManagementEntityIncidentDetailFragment;
import pellarel.automation.entitymanagement.Model.CalendarDayView.EntityIncidentDay;
import pellarel.automation.entitymanagement.Model.CalendarDayView.Event;
import pellarel.automation.entitymanagement.Model.CalendarDayView.Popup;
import pellarel.automation.entitymanagement.Model.Result.EntityIncident;
import pellarel.automation.entitymanagement.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Entity Incident Day Adapter
 */
public class EntityIncidentDayAdapter extends ParentRecyclerAdapter {
    /**
     * New data Source object
     */
    public List<EntityIncidentDay> items;

    /**
     * Original data Source object
     */
    public List<EntityIncidentDay> originalItems = new ArrayList<EntityIncidentDay>();

    /**
     * Flag for show/hide to selection options
     */
    private boolean hideSelection = false;

    /**
     * Constructor 1
     *
     * @param context  context instance
     * @param fragment fragment instance
     * @param items    list of item source
     * @param tag      tag name
     */
    public EntityIncidentDayAdapter(Context context, Fragment fragment, List<EntityIncidentDay> items, String tag) {
        // The caller's list becomes items as the same object, not a copy, while originalItems gets
        // its own copy. This constructor sets the fragment but neither the fragment manager nor
        // the stream.
        this.context = context;
        this.items = items;
        this.fragment = fragment;
        // A null or empty list skips the copy, so originalItems stays the empty list from the
        // field initializer and getFilter later passes that empty list.
        if (items != null && items.size() > 0) {
            this.originalItems = new ArrayList<>(items);
        }
        this.tag = tag;
    }

    /**
     * Constructor 2
     *
     * @param context         context instance
     * @param fragmentManager fragmentManager instance
     * @param items           list of item source
     * @param tag             tag name
     */
    public EntityIncidentDayAdapter(Context context, FragmentManager fragmentManager, ArrayList<EntityIncidentDay> items, String tag) {
        // Sets the fragment manager, which the popup click uses to open the detail screen, but not
        // the fragment or the stream.
        this.context = context;
        this.items = items;
        this.fragmentManager = fragmentManager;
        this.tag = tag;
        if (items != null && items.size() > 0) {
            this.originalItems = new ArrayList<>(items);
        }
    }

    /**
     * Constructor 3
     *
     * @param context         context instance
     * @param fragmentManager fragmentManager instance
     * @param items           list of item source
     * @param tag             tag name
     * @param stream          stream passed to the incident detail screen
     */
    public EntityIncidentDayAdapter(Context context, FragmentManager fragmentManager, List<EntityIncidentDay> items, String tag, Enums.Stream stream) {
        // This is the only constructor that sets both values the popup click hands on: the
        // fragment manager and the stream.
        this.context = context;
        this.items = items;
        this.fragmentManager = fragmentManager;
        if (items != null && items.size() > 0) {
            this.originalItems = new ArrayList<>(items);
        }
        this.tag = tag;
        this.Stream = stream;
    }

    /**
     * Create view holder and linked to custom control element
     *
     * @param parent   parent control
     * @param viewType view type
     * @return view holder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; parent is passed
        // only so the layout's params are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.entitymanagemententityincidentdayitem, parent, false);
        return new EntityIncidentDayItemViewHolder(view);
    }

    /**
     * On bind view to do action with current view at position
     *
     * @param holder   view holder
     * @param position position number
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // The cast holds because onCreateViewHolder always creates this holder type.
        final EntityIncidentDayItemViewHolder calendarViewHolder = (EntityIncidentDayItemViewHolder) holder;
        final EntityIncidentDay entityIncidentDay = items.get(position);
        // A new database handler is made on every bind and is used below to load this card's
        // incidents.
        final DBHandler dbHandler = new DBHandler(this.context);

        // The record ID is always shown, even when zero. The other three IDs show blank text when
        // zero or negative; for example, EntityID 0 gives "" and EntityID 12 gives "12".
        calendarViewHolder.EntityManagementEntityIncidentItemID.setText(entityIncidentDay.ID + "");
        calendarViewHolder.EntityManagementEntityIncidentItemEntityID.setText(entityIncidentDay.EntityID > 0 ? entityIncidentDay.EntityID + "" : "");
        calendarViewHolder.EntityManagementEntityIncidentItemClientID.setText(entityIncidentDay.ClientID > 0 ? entityIncidentDay.ClientID + "" : "");
        calendarViewHolder.EntityManagementEntityIncidentItemClientLocationID.setText(entityIncidentDay.ClientLocationID > 0 ? entityIncidentDay.ClientLocationID + "" : "");

        Calendar calendar = Calendar.getInstance();

        // -1 marks "no date". If Date is null, getTime throws and the empty catch keeps -1.
        long datetimeStartMillis = -1;
        try {
            datetimeStartMillis = entityIncidentDay.Date.getTime();
        } catch (Exception ex) {
        }

        // Only a positive time counts, so a date at or before the epoch is treated like a missing
        // one.
        if (datetimeStartMillis > 0) {
            calendar.setTimeInMillis(datetimeStartMillis);
        } else {
            // Fallback is the current time with the seconds set to 0; for example, 14:37:52
            // becomes 14:37:00. This same calendar also decides below which incidents belong to
            // this card.
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), 0);
        }

        // All three texts are formatted from the one calendar, so date, time and date-time always
        // agree.
        calendarViewHolder.EntityManagementEntityIncidentItemDateTime.setText(Helper.GetDateTimeToAppFormat(calendar));
        calendarViewHolder.EntityManagementEntityIncidentItemDate.setText(Helper.GetDateToAppFormat(calendar));
        calendarViewHolder.EntityManagementEntityIncidentItemTime.setText(Helper.GetTimeToAppFormat(calendar));

        // The label code further down reads 24 hour rows at indexes 0 to 23, which matches this 0
        // to 23 range.
        calendarViewHolder.EntityManagementEntityIncidentItemDayView.setLimitTime(0, 23);

        ((CdvDecorationDefault) calendarViewHolder.EntityManagementEntityIncidentItemDayView.getDecoration())
                .setOnEventClickListener(new EventView.OnEventClickListener() {
                    @Override
                    public void onEventClick(EventView view, IEvent data) {
                        // Only logs the event name and does nothing else.
                        Log.e("TAG", "onEventClick:" + data.getName());
                    }

                    @Override
                    public void onEventViewClick(View view, EventView eventView, IEvent data) {
                        Log.e("TAG", "onEventViewClick:" + data.getName());
                        if (data instanceof Event) {
                            Event event = (Event) data;
                        }
                    }
                });

        ((CdvDecorationDefault) calendarViewHolder.EntityManagementEntityIncidentItemDayView.getDecoration())
                .setOnPopupClickListener(new PopupView.OnEventPopupClickListener() {
                    @Override
                    public void onPopupClick(PopupView view, IPopup data) {
                        // The cast holds because every popup given to this day view is built as a
                        // Popup further down in this method.
                        Log.e("TAG", "onPopupClick:" + data.getTitle());
                        Popup popup = (Popup) data;

                        Bundle bundle = new Bundle();
                        // Client, location and entity IDs come from the card's day, while the
                        // incident ID comes from the clicked popup, so the detail screen opens on
                        // that one incident.
                        bundle.putLong(Constants.BUNDLE_KEY_CLIENTID, entityIncidentDay.ClientID);
                        bundle.putLong(Constants.BUNDLE_KEY_CLIENTLOCATIONID, entityIncidentDay.ClientLocationID);
                        bundle.putLong(Constants.BUNDLE_KEY_ENTITYID, entityIncidentDay.EntityID);
                        bundle.putLong(Constants.BUNDLE_KEY_ENTITYINCIDENTID, popup.ID);
                        // The stream is passed as its int value.
                        bundle.putInt(Constants.BUNDLE_KEY_STREAM, Stream.getValue());

                        Helper.OpenFragment(Constants.CLASS_NAME_ENTITY_INCIDENT_DETAIL_FRAGMENT, bundle, fragmentManager, new EntityManagementEntityIncidentDetailFragment());
                    }

                    @Override
                    public void onQuoteClick(PopupView view, IPopup data) {
                        Log.e("TAG", "onQuoteClick:" + data.getTitle());
                    }

                    @Override
                    public void onLoadData(PopupView root, ImageView imvLeft, ImageView imvRight, IPopup data) {
                        // The side images are hidden, then each row of the popup is restyled in
                        // the loop.
                        imvLeft.setVisibility(View.GONE);
                        imvRight.setVisibility(View.GONE);
                        final Popup popup = (Popup) data;

                        // Each child of root is a row whose first child is a cell holding a card.
                        // The card's first child is a layout whose second child is a linear layout
                        // with the title text first and the detail text second; every cast below
                        // depends on that shape.
                        int nrOfRows = root.getChildCount();
                        // Row
                        for (int i = 0; i < nrOfRows; i++) {
                            RelativeLayout row = (RelativeLayout) root.getChildAt(i);
                            // Cell
                            RelativeLayout cell = (RelativeLayout) row.getChildAt(0);

                            RelativeLayout.LayoutParams cellLayoutParams = (RelativeLayout.LayoutParams) cell.getLayoutParams();
                            // Margins are cleared so the card fills its cell.
                            cellLayoutParams.setMargins(0, 0, 0, 0);
                            cell.setLayoutParams(cellLayoutParams);

                            // Card
                            CardView myCardView = (CardView) cell.getChildAt(0);

                            // Counter % 10 cycles through ten level colours, so counters 0 and 10
                            // share a colour and counter 12 gets level 2. The value is used as a
                            // colour resource ID and resolved through getColor.
                            myCardView.setCardBackgroundColor(EntityIncidentDayAdapter.this.context.getResources().getColor(Helper.getLevelColor(popup.Counter % 10)));

                            // RelativeLayout
                            RelativeLayout relativeLayout = (RelativeLayout) myCardView.getChildAt(0);

                            // Linear Layout
                            LinearLayout linearLayout = (LinearLayout) relativeLayout.getChildAt(1);
                            // Set color to Title
                            TextView txtTitle = (TextView) linearLayout.getChildAt(0);
                            // Title and detail are set to white to stand out on the coloured card.
                            txtTitle.setTextColor(EntityIncidentDayAdapter.this.context.getResources().getColor(R.color.color_white));

                            // Set color to Detail
                            TextView txtDetail = (TextView) linearLayout.getChildAt(1);
                            txtDetail.setTextColor(EntityIncidentDayAdapter.this.context.getResources().getColor(R.color.color_white));

                            // Removing before re-adding detaches the card, since addView throws
                            // for a view that still has a parent. It also drops any other
                            // children, so the cell keeps only the card and the row keeps only the
                            // cell.
                            cell.removeAllViews();
                            cell.addView(myCardView);

                            row.removeAllViews();
                            row.addView(cell);
                        }
                    }
                });

        // Build one popup per incident of the entity that starts on this card's day
        final ArrayList<IPopup> popups = new ArrayList<>();
        // Loads the incidents for this card's client location and entity on every bind; the third
        // argument is passed as -1.
        List<EntityIncident> entityIncidents = dbHandler.GetEntityIncident(entityIncidentDay.ClientLocationID, entityIncidentDay.EntityID, -1);
        if (entityIncidents != null && entityIncidents.size() > 0) {
            // The counter rises only for incidents kept for this day, so popup colours follow the
            // order among this card's popups, starting at 0.
            int counter = 0;
            for (final EntityIncident entityIncident : entityIncidents) {
                // Skips null entries, IDs of zero or less, and empty names.
                if (entityIncident != null && entityIncident.ID > 0 && !entityIncident.Name.isEmpty()) {
                    // start defaults to the current time and keeps it if StartDate can't be
                    // converted.
                    Calendar start = Calendar.getInstance();

                    long datetimeMillis = -1;
                    try {
                        // The API date string is first turned into the app format and then parsed
                        // into a Date. An empty result or any exception leaves -1.
                        String datetime = Helper.GetAPIDateTimeToAppFormat(entityIncident.StartDate);
                        if (datetime != null && !datetime.isEmpty()) {
                            datetimeMillis = Helper.GetAppFormatToDateTime(datetime).getTime();
                        }
                    } catch (Exception ex) {
                    }

                    // Without a parsed start, start stays at the current time, so such an incident
                    // passes the day check below only on a card dated today.
                    if (datetimeMillis > 0) {
                        start.setTimeInMillis(datetimeMillis);
                    }
                    // A card shows only the incidents that start on its own day.
                    if (!Helper.GetDateToAppFormat(start).equals(Helper.GetDateToAppFormat(calendar))) {
                        // The check compares formatted date strings only, so 09:00 and 23:30 on
                        // the same date both match the card.
                        continue;
                    }

                    // end defaults to the current time, following the same rule as start.
                    Calendar end = Calendar.getInstance();

                    long endDatetimeMillis = -1;
                    try {
                        String datetime = Helper.GetAPIDateTimeToAppFormat(entityIncident.EndDate);
                        if (datetime != null && !datetime.isEmpty()) {
                            endDatetimeMillis = Helper.GetAppFormatToDateTime(datetime).getTime();
                        }
                    } catch (Exception ex) {
                    }

                    if (endDatetimeMillis > 0) {
                        end.setTimeInMillis(endDatetimeMillis);
                    }

                    Popup popup = new Popup();
                    // The ID lets the popup click open this incident, and Counter drives the card
                    // colour chosen in onLoadData.
                    popup.ID = entityIncident.ID;
                    popup.Counter = counter++;
                    popup.setStartTime(start);
                    popup.setEndTime(end);
                    // The title reads " Name at Location", with a leading space.
                    popup.setTitle(String.format(" %s at %s", entityIncident.Name, entityIncident.Location));
                    // The description starts empty and is replaced only when the span below is
                    // long enough.
                    popup.setDescription("");
                    // The span counts only when both dates parsed. For example, 09:00 to 10:00
                    // gives 3600000 ms and shows the description, while 09:00 to 09:30 gives
                    // 1800000 ms and shows only the title. A date that failed to parse gives a span
                    // of 0.
                    long timeSpan = datetimeMillis > 0 && endDatetimeMillis > 0 ? endDatetimeMillis - datetimeMillis : 0;
                    // Only show the description when the incident lasts longer than 50 minutes
                    if (timeSpan > 3000000L) {
                        popup.setDescription(String.format("  %s", entityIncident.Description));
                    }
                    // Only incidents that passed every check above reach the list.
                    popups.add(popup);
                }
            }
        }
        // The popups are set after both decoration listeners are in place, and the list is passed
        // even when no incident qualified.
        calendarViewHolder.EntityManagementEntityIncidentItemDayView.setPopups(popups);

        // Customize the 24 hour labels
        // Relative Layout
        RelativeLayout relativeLayout = (RelativeLayout) calendarViewHolder.EntityManagementEntityIncidentItemDayView.getChildAt(0);
        // Linear Layout
        LinearLayout linearLayout = (LinearLayout) relativeLayout.getChildAt(0);
        // DayView
        DayView dayView1 = (DayView) linearLayout.getChildAt(0);
        // Set color hour template for day view
        TextView txtDay1 = (TextView) ((LinearLayout) ((RelativeLayout) dayView1.getChildAt(0)).getChildAt(0)).getChildAt(0);
        // Each of the 24 hour labels is set to white in turn.
        txtDay1.setTextColor(this.context.getResources().getColor(R.color.color_white));
        DayView dayView2 = (DayView) linearLayout.getChildAt(1);
        TextView txtDay2 = (TextView) ((LinearLayout) ((RelativeLayout) dayView2.getChildAt(0)).getChildAt(0)).getChildAt(0);
        txtDay2.setTextColor(this.context.getResources().getColor(R.color.color_white));
        DayView dayView3 = (DayView) linearLayout.getChildAt(2);
        TextView txtDay3 = (TextView) ((LinearLayout) ((RelativeLayout) dayView3.getChildAt(0)).getChildAt(0)).getChildAt(0);
        txtDay3.setTextColor(this.context.getResources().getColor(R.color.color_white));
        DayView dayView4 = (DayView) linearLayout.getChildAt(3);
        TextView txtDay4 = (TextView) ((LinearLayout) ((RelativeLayout) dayView4.getChildAt(0)).getChildAt(0)).getChildAt(0);
        txtDay4.setTextColor(this.context.getResources().getColor(R.color.color_white));
        DayView dayView5 = (DayView) linearLayout.getChildAt(4);
        TextView txtDay5 = (TextView) ((LinearLayout) ((RelativeLayout) dayView5.getChildAt(0)).getChildAt(0)).getChildAt(0);
        txtDay5.setTextColor(this.context.getResources().getColor(R.color.color_white));
        DayView dayView6 = (DayView) linearLayout.getChildAt(5);
        TextView txtDay6 = (TextView) ((LinearLayout) ((RelativeLayout) dayView6.getChildAt(0)).getChildAt(0)).getChildAt(0);
        txtDay6.setTextColor(this.context.getResources().getColor(R.color.color_white));
        DayView dayView7 = (DayView) linearLayout.getChildAt(6);
        TextView txtDay7 = (TextView) ((LinearLayout) ((RelativeLayout) dayView7.getChildAt(0)).getChildAt(0)).getChildAt(0);
        txtDay7.setTextColor(this.context.getResources().getColor(R.color.color_white));
        DayView dayView8 = (DayView) linearLayout.getChildAt(7);
        TextView txtDay8 = (TextView) ((LinearLayout) ((RelativeLayout) dayView8.getChildAt(0)).getChildAt(0)).getChildAt(0);
        txtDay8.setTextColor(this.context.getResources().getColor(R.color.color_white));
        DayView dayView9 = (DayView) linearLayout.getChildAt(8);
        TextView txtDay9 = (TextView) ((LinearLayout) ((RelativeLayout) dayView9.getChildAt(0)).getChildAt(0)).getChildAt(0);
        txtDay9.setTextColor(this.context.getResources().getColor(R.color.color_white));
        DayView dayView10 = (DayView) linearLayout.getChildAt(9);
        TextView txtDay10 = (TextView) ((LinearLayout) ((RelativeLayout) dayView10.getChildAt(0)).getChildAt(0)).getChildAt(0);
        txtDay10.setTextColor(this.context.getResources().getColor(R.color.color_white));
        DayView dayView11 = (DayView) linearLayout.getChildAt(10);
        TextView txtDay11 = (TextView) ((LinearLayout) ((RelativeLayout) dayView11.getChildAt(0)).getChildAt(0)).getChildAt(0);
        txtDay11.setTextColor(this.context.getResources().getColor(R.color.color_white));
        DayView dayView12 = (DayView) linearLayout.getChildAt(11);
        TextView txtDay12 = (TextView) ((LinearLayout) ((RelativeLayout) dayView12.getChildAt(0)).getChildAt(0)).getChildAt(0);
        txtDay12.setTextColor(this.context.getResources().getColor(R.color.color_white));
        DayView dayView13 = (DayView) linearLayout.getChildAt(12);
        TextView txtDay13 = (TextView) ((LinearLayout) ((RelativeLayout) dayView13.getChildAt(0)).getChildAt(0)).getChildAt(0);
        txtDay13.setTextColor(this.context.getResources().getColor(R.color.color_white));
        DayView dayView14 = (DayView) linearLayout.getChildAt(13);
        TextView txtDay14 = (TextView) ((LinearLayout) ((RelativeLayout) dayView14.getChildAt(0)).getChildAt(0)).getChildAt(0);
        txtDay14.setTextColor(this.context.getResources().getColor(R.color.color_white));
        DayView dayView15 = (DayView) linearLayout.getChildAt(14);
        TextView txtDay15 = (TextView) ((LinearLayout) ((RelativeLayout) dayView15.getChildAt(0)).getChildAt(0)).getChildAt(0);
        txtDay15.setTextColor(this.context.getResources().getColor(R.color.color_white));
        DayView dayView16 = (DayView) linearLayout.getChildAt(15);
        TextView txtDay16 = (TextView) ((LinearLayout) ((RelativeLayout) dayView16.getChildAt(0)).getChildAt(0)).getChildAt(0);
        txtDay16.setTextColor(this.context.getResources().getColor(R.color.color_white));
        DayView dayView17 = (DayView) linearLayout.getChildAt(16);
        TextView txtDay17 = (TextView) ((LinearLayout) ((RelativeLayout) dayView17.getChildAt(0)).getChildAt(0)).getChildAt(0);
        txtDay17.setTextColor(this.context.getResources().getColor(R.color.color_white));
        DayView dayView18 = (DayView) linearLayout.getChildAt(17);
        TextView txtDay18 = (TextView) ((LinearLayout) ((RelativeLayout) dayView18.getChildAt(0)).getChildAt(0)).getChildAt(0);
        txtDay18.setTextColor(this.context.getResources().getColor(R.color.color_white));
        DayView dayView19 = (DayView) linearLayout.getChildAt(18);
        TextView txtDay19 = (TextView) ((LinearLayout) ((RelativeLayout) dayView19.getChildAt(0)).getChildAt(0)).getChildAt(0);
        txtDay19.setTextColor(this.context.getResources().getColor(R.color.color_white));
        DayView dayView20 = (DayView) linearLayout.getChildAt(19);
        TextView txtDay20 = (TextView) ((LinearLayout) ((RelativeLayout) dayView20.getChildAt(0)).getChildAt(0)).getChildAt(0);
        txtDay20.setTextColor(this.context.getResources().getColor(R.color.color_white));
        DayView dayView21 = (DayView) linearLayout.getChildAt(20);
        TextView txtDay21 = (TextView) ((LinearLayout) ((RelativeLayout) dayView21.getChildAt(0)).getChildAt(0)).getChildAt(0);
        txtDay21.setTextColor(this.context.getResources().getColor(R.color.color_white));
        DayView dayView22 = (DayView) linearLayout.getChildAt(21);
        TextView txtDay22 = (TextView) ((LinearLayout) ((RelativeLayout) dayView22.getChildAt(0)).getChildAt(0)).getChildAt(0);
        txtDay22.setTextColor(this.context.getResources().getColor(R.color.color_white));
        DayView dayView23 = (DayView) linearLayout.getChildAt(22);
        TextView txtDay23 = (TextView) ((LinearLayout) ((RelativeLayout) dayView23.getChildAt(0)).getChildAt(0)).getChildAt(0);
        txtDay23.setTextColor(this.context.getResources().getColor(R.color.color_white));
        DayView dayView24 = (DayView) linearLayout.getChildAt(23);
        TextView txtDay24 = (TextView) ((LinearLayout) ((RelativeLayout) dayView24.getChildAt(0)).getChildAt(0)).getChildAt(0);
        txtDay24.setTextColor(this.context.getResources().getColor(R.color.color_white));

        // Label i gets the string for hour i, running from 12am through 23pm in order.
        txtDay1.setText(R.string.time_12am);
        txtDay2.setText(R.string.time_1am);
        txtDay3.setText(R.string.time_2am);

        txtDay4.setText(R.string.time_3am);
        txtDay5.setText(R.string.time_4am);
        txtDay6.setText(R.string.time_5am);

        txtDay7.setText(R.string.time_6am);
        txtDay8.setText(R.string.time_7am);
        txtDay9.setText(R.string.time_8am);

        txtDay10.setText(R.string.time_9am);
        txtDay11.setText(R.string.time_10am);
        txtDay12.setText(R.string.time_11am);

        txtDay13.setText(R.string.time_12pm);
        txtDay14.setText(R.string.time_13pm);
        txtDay15.setText(R.string.time_14pm);

        txtDay16.setText(R.string.time_15pm);
        txtDay17.setText(R.string.time_16pm);
        txtDay18.setText(R.string.time_17pm);

        txtDay19.setText(R.string.time_18pm);
        txtDay20.setText(R.string.time_19pm);
        txtDay21.setText(R.string.time_20pm);

        txtDay22.setText(R.string.time_21pm);
        txtDay23.setText(R.string.time_22pm);
        txtDay24.setText(R.string.time_23pm);

        // Item clicks are ignored
        calendarViewHolder.setClickListener(new EntityIncidentDayItemViewHolder.ClickListener() {
            @Override
            public void onClick(View view, int position, boolean isLongClick) {
            }
        });
    }

    /**
     * Get size of source items
     *
     * @return total of size source items
     */
    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return this.items == null ? 0 : this.items.size();
    }

    /**
     * Filter items result to show on screen
     *
     * @return search filter object
     */
    @Override
    public Filter getFilter() {
        // A new filter is built on each call from the adapter and originalItems. originalItems is
        // the copy taken at construction, not the live items list.
        return new EntityIncidentDaySearch(this, this.originalItems);
    }
}
