/*
 * Drives the report filter and report screens through AppTestBase's shared harness: sync,
 * navigation tree, fake server, positive action, dialogs and settling. Each test opens the filter
 * from the tree and reads the store and status checklists by walking the visible RecyclerView
 * rows. It then ticks boxes, picks dates in the DatePickerDialog, presses SUBMIT, and reads either
 * the validation dialog or the report grid. Expected report rows are computed from the fake
 * server's grievance records, not hard-coded. Private helpers convert between the server's
 * "yyyy-MM-dd HH:mm:ss" text and the formats the screens show.
 */
package pellarel.automation.entitymanagement;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pellarel.automation.entitymanagement.Fragments.EntityManagementEntityReportFilterFragment;
import pellarel.automation.entitymanagement.Fragments.EntityManagementEntityReportFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Report jobs J23 and J24 (../shared/JOBS.md §6): choose the filters, see the report.
 */
public class ReportJobsTest extends AppTestBase {

    /**
     * Checks the filter's defaults first, then triggers each validation mistake in turn. After
     * each one the choice is restored, so the next check fails for only one reason.
     */
    @Test
    public void filterDefaultsAndMistakes() {
        launchSynced();
        openTree("North region", "City A", "Report");

        assertTrue(screen() instanceof EntityManagementEntityReportFilterFragment);
        assertEquals("Report", title());
        assertEquals("SUBMIT", text(R.id.EntityManagementMainPositiveAction));
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, -14);
        assertEquals(day(start), text(R.id.EntityManagementEntityReportFilterStartDate));
        assertEquals("12:00:00 AM", text(R.id.EntityManagementEntityReportFilterStartTime));
        assertEquals(day(Calendar.getInstance()), text(R.id.EntityManagementEntityReportFilterEndDate));
        assertEquals("11:59:59 PM", text(R.id.EntityManagementEntityReportFilterEndTime));
        // LinkedHashMap keeps the on-screen order, so comparing the key list also checks the order
        // of the rows.
        Map<String, Boolean> stores = ticks(R.id.EntityManagementEntityReportFilterClientLocation);
        assertEquals(Arrays.asList("Store 100", "Store 101"), new ArrayList<>(stores.keySet()));
        // No false value means every box is ticked; the map is the assertion message, so a failure
        // shows which box was not.
        assertTrue(stores.toString(), !stores.containsValue(false));
        Map<String, Boolean> statuses = ticks(R.id.EntityManagementEntityReportFilterClientGrievanceStatus);
        assertEquals(Arrays.asList("Open", "In Progress", "Resolved"), new ArrayList<>(statuses.keySet()));
        assertTrue(statuses.toString(), !statuses.containsValue(false));

        // No store ticked.
        tick(R.id.EntityManagementEntityReportFilterClientLocation, "Store 100");
        // Both stores were ticked by default, so two taps leave none ticked.
        tick(R.id.EntityManagementEntityReportFilterClientLocation, "Store 101");
        positiveAction();
        assertEquals(Arrays.asList("Please choose atleast one store"), shownDialogTexts());
        assertTrue(screen() instanceof EntityManagementEntityReportFilterFragment);
        dismissDialogs();
        // Store 100 is ticked again so that only the status check can fail next.
        tick(R.id.EntityManagementEntityReportFilterClientLocation, "Store 100");

        // No status ticked.
        tick(R.id.EntityManagementEntityReportFilterClientGrievanceStatus, "Open");
        tick(R.id.EntityManagementEntityReportFilterClientGrievanceStatus, "In Progress");
        tick(R.id.EntityManagementEntityReportFilterClientGrievanceStatus, "Resolved");
        positiveAction();
        assertEquals(Arrays.asList("Please choose atleast one complaint status"), shownDialogTexts());
        assertTrue(screen() instanceof EntityManagementEntityReportFilterFragment);
        dismissDialogs();
        // Open is ticked again so that only the date range can fail next.
        tick(R.id.EntityManagementEntityReportFilterClientGrievanceStatus, "Open");

        // A start a month back.
        Calendar monthBack = Calendar.getInstance();
        // A month back is 28 to 31 days, at least 672 hours, well over the 360-hour limit named in
        // the message.
        monthBack.add(Calendar.MONTH, -1);
        click(R.id.EntityManagementEntityReportFilterStartDate);
        // Clicking the start date shows a DatePickerDialog, which is the latest dialog shown.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(monthBack.get(Calendar.YEAR), monthBack.get(Calendar.MONTH), monthBack.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // settle lets the queued UI work run before the field's text is read.
        settle();
        assertEquals(day(monthBack), text(R.id.EntityManagementEntityReportFilterStartDate));
        positiveAction();
        assertEquals(Arrays.asList("Time duration for report must be less than 360 Hours."), shownDialogTexts());
        assertTrue(screen() instanceof EntityManagementEntityReportFilterFragment);
        dismissDialogs();

        // Back within 15 days, SUBMIT opens the report.
        click(R.id.EntityManagementEntityReportFilterStartDate);
        picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // This restores the default start. From midnight 14 days back to 11:59:59 PM today is 359
        // hours, 59 minutes and 59 seconds, just under 360 hours.
        picker.updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        positiveAction();
        assertTrue(screen() instanceof EntityManagementEntityReportFragment);
    }

    /** J23 mistake: where no store of the region takes complaints none is listed, and SUBMIT asks for one. */
    @Test
    public void filterWithoutComplaintStoresAsksForAStore() {
        // Access is changed on the fake server before launchSynced, so the sync picks it up. With
        // it, the South region's filter lists no stores at all.
        server.setAccess(EMAIL, 102, 3L);
        launchSynced();
        openTree("South region", "Report");
        // An empty store list, so the submit below has nothing ticked.
        assertTrue(ticks(R.id.EntityManagementEntityReportFilterClientLocation).isEmpty());

        positiveAction();

        assertEquals(Arrays.asList("Please choose atleast one store"), shownDialogTexts());
        assertTrue(screen() instanceof EntityManagementEntityReportFilterFragment);
    }

    @Test
    public void reportShowsChosenGrievancesAndBackKeepsChoices() {
        launchSynced();
        openTree("North region", "City A", "Report");
        // Unticking Store 101 and Resolved leaves Store 100 with Open and In Progress, the default
        // 14-day range unchanged.
        tick(R.id.EntityManagementEntityReportFilterClientLocation, "Store 101");
        tick(R.id.EntityManagementEntityReportFilterClientGrievanceStatus, "Resolved");
        positiveAction();

        assertTrue(screen() instanceof EntityManagementEntityReportFragment);
        assertEquals("Report", title());
        List<List<String>> table = table();
        assertEquals(Arrays.asList("ID", "Store", "Asset", "Category", "Title", "Vendor", "Status", "Time Elapsed",
                "Reported On", "Due On", "Resolved On"), table.get(0));
        // The server's grievances of Store 100, open or in progress, reported in the last 14 days.
        Calendar from = Calendar.getInstance();
        from.add(Calendar.DAY_OF_MONTH, -14);
        // The day is written as "yyyy-MM-dd" because the server's RequestDate text starts with the
        // same fixed-width fields. A plain string comparison then orders the dates correctly.
        String first = new SimpleDateFormat("yyyy-MM-dd").format(from.getTime());
        List<String> expected = new ArrayList<>();
        // Ids are walked downwards, so the expected list, and the order the report must use, is
        // highest id first. The filter keeps location 100, status id not 3, and a request date on
        // or after the first day.
        for (long id = 7029; id >= 7001; id--) {
            JsonObject grievance = server.find("EntityGrievance", id);
            if (grievance.get("ClientLocationID").getAsLong() == 100 && grievance.get("ClientGrievanceStatusID").getAsLong() != 3
                    && grievance.get("RequestDate").getAsString().compareTo(first) >= 0) {
                expected.add("" + id);
            }
        }
        List<String> shown = new ArrayList<>();
        // Row 0 is the header, so only the rows after it are compared by their ID cell.
        for (List<String> row : table.subList(1, table.size())) {
            shown.add(row.get(0));
        }
        assertEquals(expected, shown);

        // 7020 is in progress since a quarter past noon: elapsed up to now, due date shown.
        List<String> row = table.get(1 + shown.indexOf("7020"));
        JsonObject grievance = server.find("EntityGrievance", 7020);
        assertEquals(Arrays.asList("7020", "Store 100", "Generator", "Electrical", "Display error", "PowerFix", "In Progress"), row.subList(0, 7));
        // Elapsed seconds from the grievance's request time, parsed in the default time zone, up
        // to now.
        long elapsed = (System.currentTimeMillis() - apiDate(grievance.get("RequestDate").getAsString()).getTime()) / 1000;
        long shownElapsed = seconds(row.get(7));
        // The shown value was computed when the grid was built, so up to 120 seconds of drift is
        // allowed.
        assertTrue(row.get(7) + " for " + elapsed + " s", Math.abs(shownElapsed - elapsed) < 120);
        assertEquals(shownDate(grievance.get("RequestDate").getAsString()), row.get(8));
        assertEquals(shownDate(grievance.get("DueDate").getAsString()), row.get(9));
        // The grievance is not resolved, so its Resolved On cell is empty.
        assertEquals("", row.get(10));

        // Back on the filter, the same choices are ticked.
        activity.onBackPressed();
        settle();
        assertTrue(screen() instanceof EntityManagementEntityReportFilterFragment);
        // After Back, the start date is still the default 14 days back, and the ticks below are as
        // they were left.
        assertEquals(day(from), text(R.id.EntityManagementEntityReportFilterStartDate));
        Map<String, Boolean> stores = ticks(R.id.EntityManagementEntityReportFilterClientLocation);
        assertEquals(true, stores.get("Store 100"));
        assertEquals(false, stores.get("Store 101"));
        Map<String, Boolean> statuses = ticks(R.id.EntityManagementEntityReportFilterClientGrievanceStatus);
        assertEquals(true, statuses.get("Open"));
        assertEquals(true, statuses.get("In Progress"));
        assertEquals(false, statuses.get("Resolved"));
    }

    // ---------------------------------------------------------------------------------------------

    /** The rows of a filter checklist: title and whether its box is ticked, top to bottom. */
    private Map<String, Boolean> ticks(int listId) {
        // Reads only the RecyclerView's laid-out children, so a row that was never laid out would
        // be missing from the map.
        RecyclerView list = view(listId);
        Map<String, Boolean> ticks = new LinkedHashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            ticks.put(((TextView) row.findViewById(R.id.EntityManagementEntityReportFilterListItemItemName)).getText().toString(),
                    ((CheckBox) row.findViewById(R.id.EntityManagementEntityReportFilterListItemItemSelected)).isChecked());
        }
        return ticks;
    }

    /** Taps the box of the checklist row with this title. */
    private void tick(int listId, String title) {
        // Clicks the checkbox of the first visible row whose title matches, then settles. It
        // throws an AssertionError when no visible row has that title.
        RecyclerView list = view(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.EntityManagementEntityReportFilterListItemItemName)).getText().toString())) {
                row.findViewById(R.id.EntityManagementEntityReportFilterListItemItemSelected).performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** The report grid, row by row, as the texts of its cells. */
    private List<List<String>> table() {
        // Every cell is cast to TextView, so a grid cell of any other view type would fail the
        // test.
        TableLayout grid = view(R.id.EntityManagementEntityReportGrid);
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            TableRow tableRow = (TableRow) grid.getChildAt(i);
            List<String> cells = new ArrayList<>();
            for (int j = 0; j < tableRow.getChildCount(); j++) {
                cells.add(((TextView) tableRow.getChildAt(j)).getText().toString());
            }
            rows.add(cells);
        }
        return rows;
    }

    /** "d days, h hours, m minutes, s seconds" in seconds. */
    private static long seconds(String elapsed) {
        // Expects exactly four ", "-separated parts and weights their leading numbers by days,
        // hours, minutes and seconds. For example, "1 days, 2 hours, 3 minutes, 4 seconds" gives
        // 86400 + 7200 + 180 + 4 = 93784.
        String[] parts = elapsed.split(", ");
        assertEquals(elapsed, 4, parts.length);
        long[] units = {86400, 3600, 60, 1};
        long total = 0;
        for (int i = 0; i < 4; i++) {
            total += Long.parseLong(parts[i].split(" ")[0]) * units[i];
        }
        return total;
    }

    private static String day(Calendar calendar) {
        // The day format the filter's date fields show: two-digit day, short month name,
        // four-digit year.
        return new SimpleDateFormat("dd-MMM-yyyy").format(calendar.getTime());
    }

    /**
     * Parses the server's date text in the default time zone; a parse failure becomes an
     * AssertionError carrying the bad value.
     */
    private static Date apiDate(String value) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(value);
        } catch (ParseException e) {
            throw new AssertionError(value, e);
        }
    }

    private static String shownDate(String value) {
        // Reformats the server's date text the way the report grid shows it: 12-hour clock with an
        // AM/PM marker.
        return new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss aaa").format(apiDate(value));
    }
}
