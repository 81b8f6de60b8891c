/*
 * Drives one entity's incident screens through the app's UI under Robolectric, then checks three
 * things: what the screens show, what the test server stores, and which rows the device calendar
 * content provider holds. Each test starts with openCalendar, which launches a synced session and
 * walks the Home tree to the entity's incident calendar. From there, showDay scrolls the day cards
 * and popup finds an incident card by its visible text. Calendar contents are read back through
 * the content resolver by rows, events, event and reminder, which copy each cursor row into
 * ContentValues as strings. assertAt and hourAt compare the on-screen heights of a popup and the
 * hour labels of its day card.
 */
package pellarel.automation.entitymanagement;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.framgia.library.calendardayview.PopupView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import pellarel.automation.entitymanagement.DataAccess.DBHandler;
import pellarel.automation.entitymanagement.Fragments.EntityManagementEntityIncidentDetailFragment;
import pellarel.automation.entitymanagement.Fragments.EntityManagementEntityIncidentFragment;

import standin.CalendarProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Incident jobs (JOBS.md J20 to J22, J29): an entity's incident calendar, raising and editing an incident, and the
 * incidents mirrored into the device calendar. Each starts at Home after login and sync and opens the calendar of
 * entity 5001 (Air conditioner 1, Store 100), whose incidents on the server are 8001 and 8003 (requested by the
 * logged-in user 42) and 8002 (requested by user 43).
 */
public class IncidentJobsTest extends AppTestBase {

    /**
     * Queried through the activity's content resolver to see what the app wrote to the device
     * calendar; a reminder row is tied to its event by its event_id column, as reminder shows.
     */
    private static final Uri EVENTS = Uri.parse("content://com.android.calendar/events");
    private static final Uri REMINDERS = Uri.parse("content://com.android.calendar/reminders");

    /** J20: the day cards with today shown, the entity's header, and the fetched incidents on their own day at their time of day. */
    @Test
    public void calendarShowsTheEntitysIncidentsAtTheirTimeOfDay() {
        // Leaves the screen on the incident calendar, scrolled to today's card.
        openCalendar();

        assertTrue(screen() instanceof EntityManagementEntityIncidentFragment);
        assertEquals("Split AC, first floor", title());
        assertEquals("Air conditioner 1", text(R.id.EntityManagementEntityIncidentEntityName));
        assertEquals("AC-01", text(R.id.EntityManagementEntityIncidentEntityCode));
        assertEquals("Split AC, first floor", text(R.id.EntityManagementEntityIncidentEntityDescription));
        assertEquals("RAISE NEW", text(R.id.EntityManagementMainPositiveAction));
        // Before any scroll only today's label may appear; finding a neighbour's label would mean
        // more than one card is in view.
        String screen = screenText();
        assertTrue(screen, screen.contains(day(0)));
        assertFalse(screen, screen.contains(day(-1)) || screen.contains(day(1)));

        // The server's incidents of this entity were fetched and stored: each shows on its own day, at its start time
        // of day. Yesterday only another entity has one (Coil cleaning).
        showDay(-1);
        // popups skips views that aren't shown, so an empty list means the card in view holds no
        // incident of this entity.
        assertTrue(popups().isEmpty());
        showDay(2);
        assertEquals(1, popups().size());
        // Passing null as the end label checks only the popup's top, so this incident's end is not
        // tied to an hour label.
        assertAt(popup(" Gas refill at First floor"), "2 PM", null);
        showDay(10);
        assertAt(popup(" Quarterly service at First floor"), "9 AM", "11 AM");
        showDay(-3);
        assertEquals(1, popups().size());
        assertAt(popup(" Filter change at First floor"), "10 AM", "11 AM");
        // The description is read from the whole screen text, not from the popup alone.
        assertTrue(screenText().contains("Replace the air filters"));

        // Tapping the popup opens the detail form of that incident.
        openFilterChange();

        assertTrue(screen() instanceof EntityManagementEntityIncidentDetailFragment);
        assertEquals("I-8001", text(R.id.EntityManagementEntityIncidentDetailCode));
        assertEquals("Filter change", text(R.id.EntityManagementEntityIncidentDetailName));
    }

    /** J21: RAISE NEW, start now and end in 30 minutes; SUBMIT writes the device event and creates the incident. */
    @Test
    public void raiseCreatesTheIncidentWithItsCalendarEvent() throws Exception {
        openCalendar();
        long before = System.currentTimeMillis();

        // With no incident chosen, the calendar's positive action ("RAISE NEW") opens an empty
        // detail form.
        positiveAction();

        assertTrue(screen() instanceof EntityManagementEntityIncidentDetailFragment);
        assertEquals("", text(R.id.EntityManagementEntityIncidentDetailCode));
        assertEquals("", text(R.id.EntityManagementEntityIncidentDetailName));
        // shown parses the date and time fields together, so the start and end are compared to the
        // second as displayed.
        Date start = shown(R.id.EntityManagementEntityIncidentDetailStartDate, R.id.EntityManagementEntityIncidentDetailStartTime);
        Date end = shown(R.id.EntityManagementEntityIncidentDetailEndDate, R.id.EntityManagementEntityIncidentDetailEndTime);
        // The start must be a whole minute, no later than now and later than a minute before the
        // test started. For example, with before at 12:00:30.500, a start of 12:00:00 passes
        // because it is later than 11:59:30.500.
        assertEquals(0, start.getTime() % 60000);
        assertTrue(start + " is not now", start.getTime() > before - 60000 && start.getTime() <= System.currentTimeMillis());
        // The end must be exactly 1,800,000 ms after the start.
        assertEquals(30 * 60000, end.getTime() - start.getTime());

        type(R.id.EntityManagementEntityIncidentDetailName, "Noise check");
        type(R.id.EntityManagementEntityIncidentDetailDescription, "Compressor rattles");
        type(R.id.EntityManagementEntityIncidentDetailLocation, "First floor");
        // The same button now submits the filled form.
        positiveAction();

        assertTrue(dialogText(), dialogText().contains("Request submitted successfully."));
        // The test expects the new incident to be stored on the server under id 8007.
        JsonObject incident = server.find("EntityIncident", 8007);
        assertNotNull(incident);
        assertEquals(5001, incident.get("EntityID").getAsLong());
        assertEquals(42, incident.get("RequestBy").getAsLong());
        assertEquals("Noise check", incident.get("Name").getAsString());
        assertEquals("Compressor rattles", incident.get("Description").getAsString());
        assertEquals("First floor", incident.get("Location").getAsString());
        // api formats in the default time zone with a 24-hour pattern, so the server's strings
        // must match the displayed values to the second.
        assertEquals(api(start), incident.get("StartDate").getAsString());
        assertEquals(api(end), incident.get("EndDate").getAsString());
        List<ContentValues> events = events("Noise check");
        assertEquals(1, events.size());
        ContentValues event = events.get(0);
        // The server's CalenderEventID must equal the device event's _id, linking the incident to
        // its calendar row.
        assertEquals(incident.get("CalenderEventID").getAsString(), event.getAsString("_id"));
        assertEquals(start.getTime(), (long) event.getAsLong("dtstart"));
        assertEquals(end.getTime(), (long) event.getAsLong("dtend"));
        // reminder checks that there is exactly one reminder row and its method value; here its
        // minutes must be "10", a string because rows reads every column as text.
        assertEquals("10", reminder(event).getAsString("minutes"));

        // Dismissing the success dialog returns to the calendar; the event count staying at 1
        // shows the return added no second event.
        ok();

        assertTrue(screen() instanceof EntityManagementEntityIncidentFragment);
        assertNotNull(popup(" Noise check at First floor"));
        assertEquals(1, events("Noise check").size());
    }

    /** J22: a stored incident's detail shows its values; the changed values are stored on the server. */
    @Test
    public void editStoresTheChangedIncident() {
        openCalendar();
        openFilterChange();

        // The title bar shows the incident's description.
        assertEquals("Replace the air filters", title());
        assertEquals("I-8001", text(R.id.EntityManagementEntityIncidentDetailCode));
        assertEquals("Filter change", text(R.id.EntityManagementEntityIncidentDetailName));
        assertEquals("Replace the air filters", text(R.id.EntityManagementEntityIncidentDetailDescription));
        assertEquals("First floor", text(R.id.EntityManagementEntityIncidentDetailLocation));
        // The detail form shows dates as dd-MMM-yyyy and times as hh:mm:ss a, the same patterns
        // shown() parses.
        assertEquals("14-Dec-2026", text(R.id.EntityManagementEntityIncidentDetailStartDate));
        assertEquals("10:00:00 AM", text(R.id.EntityManagementEntityIncidentDetailStartTime));
        assertEquals("14-Dec-2026", text(R.id.EntityManagementEntityIncidentDetailEndDate));
        assertEquals("11:00:00 AM", text(R.id.EntityManagementEntityIncidentDetailEndTime));

        type(R.id.EntityManagementEntityIncidentDetailName, "Filter swap");
        type(R.id.EntityManagementEntityIncidentDetailDescription, "Fit washable filters");
        type(R.id.EntityManagementEntityIncidentDetailLocation, "Second floor");
        // The time picker's value is set, then its positive button is clicked, the same way a user
        // would confirm 9:30.
        click(R.id.EntityManagementEntityIncidentDetailStartTime);
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timePicker.updateTime(9, 30);
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Only the end date moves forward one day; the end time is left alone, so the server end
        // keeps 11:00 on the next day.
        click(R.id.EntityManagementEntityIncidentDetailEndDate);
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        datePicker.updateDate(2026, Calendar.DECEMBER, 15);
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // Only the hour and minute are checked, since the seconds shown are not set by the picker.
        assertTrue(text(R.id.EntityManagementEntityIncidentDetailStartTime).startsWith("09:30:"));
        assertEquals("15-Dec-2026", text(R.id.EntityManagementEntityIncidentDetailEndDate));
        positiveAction();

        assertTrue(dialogText(), dialogText().contains("Request submitted successfully."));
        JsonObject incident = server.find("EntityIncident", 8001);
        assertEquals("I-8001", incident.get("Code").getAsString());
        assertEquals("Filter swap", incident.get("Name").getAsString());
        assertEquals("Fit washable filters", incident.get("Description").getAsString());
        assertEquals("Second floor", incident.get("Location").getAsString());
        // startsWith allows any seconds after the changed start time.
        assertTrue(incident.toString(), incident.get("StartDate").getAsString().startsWith("2026-12-14 09:30:"));
        assertTrue(incident.toString(), incident.get("EndDate").getAsString().startsWith("2026-12-15 11:00:"));
    }

    /** J22 mistakes: a blank Name, Description or Location each gives its message, and nothing is sent. */
    @Test
    public void editWithABlankFieldSaysWhichOne() {
        openCalendar();
        openFilterChange();
        // Counts every event (null title), so an event added by a wrongly sent submit would change
        // the total.
        int eventsBefore = events(null).size();

        // Each submit has exactly one blank field: the field blanked in the step before is
        // refilled before the next one is cleared.
        type(R.id.EntityManagementEntityIncidentDetailName, "");
        positiveAction();
        assertTrue(dialogText(), dialogText().contains("Name can't be blank"));

        type(R.id.EntityManagementEntityIncidentDetailName, "Filter swap");
        type(R.id.EntityManagementEntityIncidentDetailDescription, "");
        positiveAction();
        assertTrue(dialogText(), dialogText().contains("Description can't be blank"));

        type(R.id.EntityManagementEntityIncidentDetailDescription, "Fit washable filters");
        type(R.id.EntityManagementEntityIncidentDetailLocation, "");
        positiveAction();
        assertTrue(dialogText(), dialogText().contains("Location can't be blank"));

        assertTrue(screen() instanceof EntityManagementEntityIncidentDetailFragment);
        // The server's name and the event count are unchanged, so none of the three refused
        // submits reached either.
        assertEquals("Filter change", server.find("EntityIncident", 8001).get("Name").getAsString());
        assertEquals(eventsBefore, events(null).size());
    }

    /**
     * J22 with an incident the device no longer holds, opened offline: the form stays empty, its pickers start from
     * today, and SUBMIT, back online, changes nothing on the server.
     */
    @Test
    public void incidentNotHeldOpenedOfflineLeavesItUnchanged() {
        openCalendar();
        // The card is scrolled into view while the incident is still stored, so its popup exists
        // to be tapped after the device's incidents are deleted.
        showDay(-3);
        new DBHandler(activity).DeleteEntityIncident();
        // The active network is saved so it can be restored; setting it to null makes the device
        // look offline while the detail screen opens.
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        popup(" Filter change at First floor").performClick();
        settle();
        assertEquals("", text(R.id.EntityManagementEntityIncidentDetailName));

        // Confirming the date picker without changing it writes today's label, which shows the
        // picker started from today.
        click(R.id.EntityManagementEntityIncidentDetailStartDate);
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(day(0), text(R.id.EntityManagementEntityIncidentDetailStartDate));

        // Going back online before SUBMIT shows that the refusal to change the server does not
        // come from a missing network.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        type(R.id.EntityManagementEntityIncidentDetailName, "Filter swap");
        type(R.id.EntityManagementEntityIncidentDetailDescription, "Fit washable filters");
        type(R.id.EntityManagementEntityIncidentDetailLocation, "Second floor");
        positiveAction();
        assertTrue(screen() instanceof EntityManagementEntityIncidentDetailFragment);
        assertEquals("Filter change", server.find("EntityIncident", 8001).get("Name").getAsString());
    }

    /** J29: fetched incidents of the logged-in user are written to the device calendar, others' are not; an
     * incident whose event the device already has updates that event. */
    @Test
    public void fetchedOwnIncidentsAreMirroredInTheDeviceCalendar() {
        openCalendar();

        // only also asserts that the fetch made exactly one event for this incident, not
        // duplicates.
        ContentValues filterChange = only(events("Filter change"));
        assertEquals("Replace the air filters", filterChange.getAsString("description"));
        assertEquals("First floor", filterChange.getAsString("eventLocation"));
        // millis parses local time, so dtstart is compared as epoch milliseconds of that local
        // date and hour.
        assertEquals(millis("2026-12-14 10:00"), (long) filterChange.getAsLong("dtstart"));
        assertEquals(millis("2026-12-14 11:00"), (long) filterChange.getAsLong("dtend"));
        assertEquals("10", reminder(filterChange).getAsString("minutes"));
        ContentValues service = only(events("Quarterly service"));
        assertEquals(millis("2026-12-27 09:00"), (long) service.getAsLong("dtstart"));
        assertEquals("10", reminder(service).getAsString("minutes"));
        // No event exists for this incident, in line with the rule that other users' incidents are
        // not mirrored.
        assertTrue(events("Gas refill").isEmpty());

        // Once the server knows the incident's event (a submit sends it), a fetch updates that event.
        openFilterChange();
        type(R.id.EntityManagementEntityIncidentDetailLocation, "Second floor");
        // This submit gives the server the incident's event id, which a later fetch needs to find
        // the event.
        positiveAction();
        String eventId = server.find("EntityIncident", 8001).get("CalenderEventID").getAsString();
        // The event is changed by hand through the content resolver, so the next fetch has to
        // overwrite both its title and its location.
        ContentValues moved = new ContentValues();
        moved.put("title", "Moved by hand");
        moved.put("eventLocation", "Roof");
        activity.getContentResolver().update(Uri.withAppendedPath(EVENTS, eventId), moved, null, null);

        // After OK the calendar shows again; its fetch is expected to rewrite the edited event.
        ok();

        ContentValues updated = event(eventId);
        assertEquals("Filter change", updated.getAsString("title"));
        assertEquals("Second floor", updated.getAsString("eventLocation"));
        assertTrue(events("Moved by hand").isEmpty());
        // Exactly one event at Second floor shows that the fetch updated the existing event rather
        // than adding a new one.
        assertEquals(1, rows(EVENTS, "eventLocation = ?", new String[]{"Second floor"}).size());
        assertTrue(events("Gas refill").isEmpty());
    }

    /** J29: a device calendar that refuses new events (e.g. it has no calendar 1) leaves every fetched incident shown. */
    @Test
    public void aCalendarRefusingEventsStillShowsTheIncidents() {
        // Registered before launch under the calendar authority, so every event insert the app
        // makes gets null back.
        Robolectric.setupContentProvider(RefusingCalendar.class, CalendarProvider.AUTHORITY);
        openCalendar();

        // No event rows exist, yet the popups below must still appear from the fetched incidents.
        assertTrue(events(null).isEmpty());
        showDay(-3);
        assertNotNull(popup(" Filter change at First floor"));
        showDay(10);
        assertNotNull(popup(" Quarterly service at First floor"));
    }

    // ---------------------------------------------------------------------------------------------

    /** A device calendar whose provider answers every insert with null. */
    public static class RefusingCalendar extends CalendarProvider {
        /**
         * Returning null is how this provider refuses an insert; queries and other calls keep the
         * base provider's behaviour.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }
    }

    /** Home → North → City A → Store 100 → Assets → Air conditioner 1 → Incidents. */
    private void openCalendar() {
        // The entity row and then the incidents button take the screen from the Assets list to Air
        // conditioner 1's detail and then to its calendar.
        launchSynced();
        openTree("North region", "City A", "Store 100 - Main St", "Assets");
        tapRow(R.id.EntityManagementEntities, "Air conditioner 1");
        click(R.id.EntityManagementEntityDetailEntityIncident);
    }

    /** Swipes the day cards to the day `offset` days from today; today is card 50. */
    private void showDay(int offset) {
        // The card is scrolled to and then settle runs pending layout, so its popups and labels
        // have positions before they are read.
        RecyclerView days = view(R.id.EntityManagementEntityIncidentEntityIncident);
        days.scrollToPosition(50 + offset);
        settle();
    }

    /** Opens Filter change (8001), the incident of the card of three days ago. */
    private void openFilterChange() {
        showDay(-3);
        popup(" Filter change at First floor").performClick();
        settle();
    }

    /** Taps OK on the latest dialog. */
    private void ok() {
        // The latest dialog must be a support AlertDialog, or the cast fails the test.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /**
     * Walks the whole window from its decor view, so popups of every card in view are found.
     */
    private List<PopupView> popups() {
        List<PopupView> popups = new ArrayList<>();
        collectPopups(activity.getWindow().getDecorView(), popups);
        return popups;
    }

    private PopupView popup(String title) {
        for (PopupView popup : popups()) {
            // Titles are matched against the popup's joined texts and carry a leading space as the
            // card shows them; when nothing matches, the AssertionError names the title that was
            // sought.
            if (texts(popup).contains(title)) {
                return popup;
            }
        }
        throw new AssertionError("no popup " + title);
    }

    /** The popup's top is level with the hour label `from`, and its bottom with `to` when given. */
    private void assertAt(PopupView popup, String from, String to) {
        // Climbs the parents until the view whose parent is the RecyclerView, which is the popup's
        // day card.
        View card = popup;
        while (!(card.getParent() instanceof RecyclerView)) {
            card = (View) card.getParent();
        }
        // The bottom is found as top plus height. For example, a popup at 400 with height 120 is
        // compared against the label whose top is 520.
        assertEquals(from, hourAt(card, top(popup)));
        if (to != null) {
            assertEquals(to, hourAt(card, top(popup) + popup.getHeight()));
        }
    }

    /** The hour label of the card that starts at this screen height. */
    private String hourAt(View card, int y) {
        // collect gathers the card's descendant views. A label counts only if its text looks like
        // "9 AM" or "11 PM" and its top equals y exactly.
        List<View> views = new ArrayList<>();
        collect(card, views);
        for (View view : views) {
            if (view instanceof TextView && ((TextView) view).getText().toString().matches("\\d+ [AP]M") && top(view) == y) {
                return ((TextView) view).getText().toString();
            }
        }
        // The returned text names the height, so a failed assertEquals shows where no label was
        // found.
        return "none at " + y;
    }

    private static int top(View view) {
        // Index 1 of the screen location is the vertical position; the x at index 0 is ignored.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }

    private static String texts(View view) {
        List<View> views = new ArrayList<>();
        collect(view, views);
        // Each TextView's text is followed by a newline, so a title can be matched with contains
        // without running into the next text.
        StringBuilder text = new StringBuilder();
        for (View each : views) {
            if (each instanceof TextView) {
                text.append(((TextView) each).getText()).append('\n');
            }
        }
        return text.toString();
    }

    private static void collectPopups(View view, List<PopupView> out) {
        // A view that isn't shown is skipped with its whole subtree, so popups on cards scrolled
        // out of view are not collected.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof PopupView) {
            out.add((PopupView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectPopups(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The device calendar's events with this title (all with null), read as any app would. */
    private List<ContentValues> events(String title) {
        // A null title becomes a null selection and args, which queries every event.
        return rows(EVENTS, title == null ? null : "title = ?", title == null ? null : new String[]{title});
    }

    private ContentValues event(String id) {
        // Appending the id to the events URI reads that single event; only fails unless exactly
        // one row comes back.
        return only(rows(Uri.withAppendedPath(EVENTS, id), null, null));
    }

    private ContentValues reminder(ContentValues event) {
        // The reminder is looked up by the event's _id, and there must be exactly one.
        ContentValues reminder = only(rows(REMINDERS, "event_id = ?", new String[]{event.getAsString("_id")}));
        assertEquals("1", reminder.getAsString("method"));
        return reminder;
    }

    private List<ContentValues> rows(Uri uri, String selection, String[] args) {
        List<ContentValues> rows = new ArrayList<>();
        // The cursor is closed by try-with-resources; every column is copied with getString, so
        // numbers come back as text.
        try (Cursor cursor = activity.getContentResolver().query(uri, null, selection, args, null)) {
            while (cursor.moveToNext()) {
                ContentValues row = new ContentValues();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    row.put(cursor.getColumnName(i), cursor.getString(i));
                }
                rows.add(row);
            }
        }
        return rows;
    }

    private static ContentValues only(List<ContentValues> rows) {
        // The message is the row list itself, so a failure shows which rows were found.
        assertEquals(rows.toString(), 1, rows.size());
        return rows.get(0);
    }

    /** The date label of the day `offset` days from today, as the day cards show it. */
    private static String day(int offset) {
        // Uses the default time zone and locale, the same as the pattern the day cards show.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("dd-MMM-yyyy").format(calendar.getTime());
    }

    private Date shown(int dateId, int timeId) throws Exception {
        // The date and time texts are joined with one space to fit the combined pattern, e.g. a
        // date label followed by "10:00:00 AM".
        return new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss a").parse(text(dateId) + " " + text(timeId));
    }

    private static String api(Date date) {
        // Formats in the 24-hour form the server stores, which differs from the 12-hour form the
        // detail form shows.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    private static long millis(String dateTime) {
        try {
            // A ParseException becomes an AssertionError, so callers need no throws clause.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(dateTime).getTime();
        } catch (java.text.ParseException e) {
            throw new AssertionError(e);
        }
    }
}
