/*
 * Drives the grievance list and detail screens as a user would, through the base class's helpers
 * for launching, walking the Home tree, typing and pressing the main action, then checks both the
 * widgets on screen and the records the server holds afterwards. Each test calls launchSynced and
 * opens a location's Complaints row, or an entity's grievance button, before asserting on the
 * grievance screens. The private helpers read list rows by building each adapter view afresh,
 * reach custom fields through view ids equal to their field IDs, and let main-thread work finish
 * with settle; settleEnds also fails a test whose screen never stops posting work.
 */
package pellarel.automation.entitymanagement;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import pellarel.automation.entitymanagement.Fragments.EntityManagementEntityGrievanceDetailFragment;
import pellarel.automation.entitymanagement.Fragments.EntityManagementEntityGrievanceFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Grievance jobs J16 to J19 (../shared/JOBS.md §4): list and page, raise, view and update, notes.
 */
public class GrievanceJobsTest extends AppTestBase {

    @Test
    public void listPagesNewestFirstAndRefreshes() throws IOException {
        launchSynced();
        openTree("North region", "City A", "Store 100 - Main St", "Complaints");

        assertTrue(screen() instanceof EntityManagementEntityGrievanceFragment);
        assertEquals("Store 100 - Main St", title());
        assertEquals("RAISE NEW", text(R.id.EntityManagementMainPositiveAction));
        assertEquals(View.GONE, view(R.id.EntityManagementEntityGrievanceLinearNoRecord).getVisibility());
        // The first page holds 20 rows, newest ID first: 7026 at the top down to 7007 at position
        // 19, so rows 0 and 2 are 7026 and 7024.
        List<Long> ids = shownIds();
        assertEquals(20, ids.size());
        assertEquals(7026L, (long) ids.get(0));
        assertEquals(7007L, (long) ids.get(19));
        assertRow(0, 7026);
        assertRow(2, 7024);

        // Scrolling to the end loads the next page from the server, then the paging ends.
        scrollToEnd();
        // Reaching the end loads one more page: 20 rows become 26, ending at 7001. The two further
        // scrolls must leave 26 rows, so no page is appended past the last.
        ids = shownIds();
        assertEquals(26, ids.size());
        assertEquals(7001L, (long) ids.get(25));
        scrollToEnd();
        scrollToEnd();
        assertEquals(26, shownIds().size());

        // A pull from the top fetches again and shows the newest page, with a colleague's new
        // grievance on top; the spinner stops when the reply is in, and at once when offline.
        assertEquals(200, sendAs(EMAIL, "POST", "EntityGrievance/Update", "{\"ID\": -1, \"ClientLocationID\": 100, \"Name\": \"Door stuck\"}"));
        ((ListView) view(R.id.EntityManagementEntityGrievances)).setSelection(0);
        settle();
        // The list was put back at row 0 first, so this swipe is a pull from the top; the spinner
        // must already have stopped once the reply is handled.
        swipeDown(R.id.EntityManagementEntityGrievanceSwipeRefresh);
        assertFalse(((SwipeRefreshLayout) view(R.id.EntityManagementEntityGrievanceSwipeRefresh)).isRefreshing());
        // A refresh shows a single page again. The 19 newest old IDs (7026 down to 7008) with the
        // colleague's 7030 in front make 20 rows, so the six older rows loaded by scrolling are
        // dropped.
        List<Long> newest = new ArrayList<>(ids.subList(0, 19));
        newest.add(0, 7030L);
        assertEquals(newest, shownIds());
        // With no active network, the next swipe must stop its spinner at once and leave the same
        // 20 rows in place.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        swipeDown(R.id.EntityManagementEntityGrievanceSwipeRefresh);
        assertFalse(((SwipeRefreshLayout) view(R.id.EntityManagementEntityGrievanceSwipeRefresh)).isRefreshing());
        assertEquals(newest, shownIds());
    }

    @Test
    public void listOfOneEntityAndEmptyLocation() {
        launchSynced();
        openTree("North region", "City A", "Store 100 - Main St", "Assets");
        ListView entities = view(R.id.EntityManagementEntities);
        // Row 0 of the Assets list is entity 5001, as the title check below confirms; its
        // grievance button opens a list limited to that entity.
        entities.performItemClick(entities.getAdapter().getView(0, null, entities), 0, 0);
        settle();
        assertEquals("ID : 5001", title());
        click(R.id.EntityManagementEntityDetailEntityGrievance);

        assertTrue(screen() instanceof EntityManagementEntityGrievanceFragment);
        // The expected IDs come from the server itself: scanning 7026 down to 7001 keeps only
        // grievances whose EntityID is 5001, in the same newest-first order the list uses.
        List<Long> expected = new ArrayList<>();
        for (long id = 7026; id >= 7001; id--) {
            if (server.find("EntityGrievance", id).get("EntityID").getAsLong() == 5001) {
                expected.add(id);
            }
        }
        assertEquals(expected, shownIds());

        // A location without grievances shows the no-record panel.
        for (int back = 0; back < 3; back++) {
            // Three steps back leave the grievance list, the entity detail and the entity list, so
            // the next openTree starts from the Home tree.
            activity.onBackPressed();
            settle();
        }
        openTree("South region", "Store 102 - Harbour", "Complaints");
        assertTrue(screen() instanceof EntityManagementEntityGrievanceFragment);
        assertEquals(View.VISIBLE, view(R.id.EntityManagementEntityGrievanceLinearNoRecord).getVisibility());
        assertTrue(shownIds().isEmpty());
    }

    @Test
    public void raiseNewGrievance() {
        launchSynced();
        openTree("North region", "City A", "Store 100 - Main St", "Complaints");
        positiveAction();

        // A new grievance starts as Open with Medium priority, draws its custom fields 611 and 612
        // as EditTexts, and hides the note panel, which only an existing grievance shows.
        assertTrue(screen() instanceof EntityManagementEntityGrievanceDetailFragment);
        assertEquals("SUBMIT", text(R.id.EntityManagementMainPositiveAction));
        assertEquals("", text(R.id.EntityManagementEntityGrievanceDetailName));
        assertEquals("Open", selected(R.id.EntityManagementEntityGrievanceDetailGrievanceStatus));
        assertEquals("Medium", selected(R.id.EntityManagementEntityGrievanceDetailGrievancePriority));
        assertTrue(activity.findViewById(611) instanceof EditText);
        assertTrue(activity.findViewById(612) instanceof EditText);
        assertEquals(View.GONE, view(R.id.EntityManagementEntityGrievanceDetailLinearLayoutGrievanceNoteCreate).getVisibility());

        type(R.id.EntityManagementEntityGrievanceDetailName, "Door seal torn");
        type(R.id.EntityManagementEntityGrievanceDetailDescription, "Door seal of the refrigerator is torn");
        // Only field 612 is filled; 611 stays empty, which an Open grievance accepts, unlike a
        // Resolved one in viewAndUpdateGrievance.
        typeField(612, "Seen at opening");
        positiveAction();

        assertTrue(dialogText().contains("Request submitted successfully."));
        // The server gives the new grievance ID 7030 and records location 100, the store whose
        // list the form was opened from.
        JsonObject created = server.find("EntityGrievance", 7030);
        assertEquals("Door seal torn", created.get("Name").getAsString());
        assertEquals("Door seal of the refrigerator is torn", created.get("Description").getAsString());
        assertEquals(100, created.get("ClientLocationID").getAsLong());
        assertEquals("Seen at opening", fieldValue(created, 612));
        // OK on the success dialog returns to the list, where the new grievance is the first row.
        pressOk();
        assertTrue(screen() instanceof EntityManagementEntityGrievanceFragment);
        assertEquals(7030L, (long) shownIds().get(0));
    }

    @Test
    public void viewAndUpdateGrievance() {
        launchSynced();
        openTree("North region", "City A", "Store 100 - Main St", "Complaints");

        // A resolved grievance shows its resolution rows instead of the due date.
        openRow(2);
        // Row 2 is grievance 7024, a resolved one: its resolution date and resolver rows show and
        // the due date row is hidden.
        assertEquals("ID : 7024", title());
        assertEquals(View.VISIBLE, view(R.id.EntityManagementEntityGrievanceDetailLinearLayoutResolutionDate).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.EntityManagementEntityGrievanceDetailLinearLayoutResolutionBy).getVisibility());
        assertEquals(View.GONE, view(R.id.EntityManagementEntityGrievanceDetailLinearLayoutDueDate).getVisibility());
        assertEquals("Asha Rao", text(R.id.EntityManagementEntityGrievanceDetailResolutionBy));
        assertEquals("Worn part replaced", fieldText(611));
        activity.onBackPressed();
        settle();

        openRow(0);
        assertEquals("ID : 7026", title());
        assertEquals("G-7026", text(R.id.EntityManagementEntityGrievanceDetailCode));
        assertEquals("Vibration", text(R.id.EntityManagementEntityGrievanceDetailName));
        assertEquals("Air conditioner 2", selected(R.id.EntityManagementEntityGrievanceDetailEntity));
        assertEquals("In Progress", selected(R.id.EntityManagementEntityGrievanceDetailGrievanceStatus));
        assertEquals("Mechanical -> Noise", selected(R.id.EntityManagementEntityGrievanceDetailGrievanceCategory));
        assertEquals("PowerFix", selected(R.id.EntityManagementEntityGrievanceDetailVendor));
        assertEquals("AMC", selected(R.id.EntityManagementEntityGrievanceDetailPayment));
        assertEquals(View.VISIBLE, view(R.id.EntityManagementEntityGrievanceDetailLinearLayoutDueDate).getVisibility());
        assertEquals(View.GONE, view(R.id.EntityManagementEntityGrievanceDetailLinearLayoutResolutionDate).getVisibility());
        assertEquals("Checked by technician", fieldText(612));

        // Cleared name and description each give their message.
        type(R.id.EntityManagementEntityGrievanceDetailName, "");
        type(R.id.EntityManagementEntityGrievanceDetailDescription, "");
        positiveAction();
        // Both blank fields are refused in one submit, so every dialog shown is collected and each
        // message must be among them.
        List<String> messages = shownDialogTexts();
        assertTrue(messages.toString(), messages.contains("Name can't be blank"));
        assertTrue(messages.toString(), messages.contains("Description can't be blank"));
        dismissDialogs();

        // Resolved makes the Cause field mandatory.
        type(R.id.EntityManagementEntityGrievanceDetailName, "Vibration at night");
        type(R.id.EntityManagementEntityGrievanceDetailDescription, "Loud vibration after closing time");
        ((Spinner) view(R.id.EntityManagementEntityGrievanceDetailGrievanceStatus)).setSelection(2);
        settle();
        // Spinner position 2 is the status stored as ClientGrievanceStatusID 3, the one assertRow
        // treats as resolved. With field 611 blank the submit is refused, and the server still
        // holds status 2.
        positiveAction();
        assertTrue(dialogText().contains("Cause can't be blank"));
        assertEquals(2, server.find("EntityGrievance", 7026).get("ClientGrievanceStatusID").getAsLong());
        dismissDialogs();

        typeField(611, "Loose fan mount");
        positiveAction();
        // After field 611 is filled the same submit goes through: name, description, status 3 and
        // the cause all reach the server.
        assertTrue(dialogText().contains("Request submitted successfully."));
        JsonObject stored = server.find("EntityGrievance", 7026);
        assertEquals("Vibration at night", stored.get("Name").getAsString());
        assertEquals("Loud vibration after closing time", stored.get("Description").getAsString());
        assertEquals(3, stored.get("ClientGrievanceStatusID").getAsLong());
        assertEquals("Loose fan mount", fieldValue(stored, 611));
        pressOk();
        assertTrue(screen() instanceof EntityManagementEntityGrievanceFragment);
        // Back on the list, 7026 is still first, and assertRow now expects a "Resolved on" date in
        // place of the due date.
        assertRow(0, 7026);
    }

    @Test
    public void addNote() {
        launchSynced();
        openTree("North region", "City A", "Store 100 - Main St", "Complaints");
        openRow(1);
        assertEquals("ID : 7025", title());
        assertTrue(screenText().contains("Vendor called, visit planned"));

        // An empty note is refused before anything is sent.
        tapSend();
        assertTrue(dialogText().contains("Discussion can't be blank"));
        dismissDialogs();

        type(R.id.EntityManagementEntityGrievanceDetailLinearLayoutGrievanceNoteDetail, "Compressor checked");
        tapSend();
        assertTrue(dialogText().contains("Request submitted successfully."));
        List<String> notes = new ArrayList<>();
        for (JsonElement note : server.find("EntityGrievance", 7025).getAsJsonArray("EntityGrievanceNote")) {
            notes.add(note.getAsJsonObject().get("Note").getAsString());
        }
        // Notes are stored under the grievance's EntityGrievanceNote array, so the new text is
        // looked for among all of them.
        assertTrue(notes.toString(), notes.contains("Compressor checked"));
        pressOk();
        // After OK the note field is cleared, and the screen lists the earlier note together with
        // the new one.
        assertEquals("", text(R.id.EntityManagementEntityGrievanceDetailLinearLayoutGrievanceNoteDetail));
        String shown = screenText();
        assertTrue(shown, shown.contains("Vendor called, visit planned"));
        assertTrue(shown, shown.contains("Compressor checked"));
    }

    /** A failed fetch of an empty list (the server has forgotten the session) is not repeated. */
    @Test
    public void failedFetchOfEmptyListEnds() {
        launchSynced();
        openTree("South region", "Store 102 - Harbour");
        // The reset happens after the sync and before Complaints is tapped, so the list request
        // for this location, which holds no grievances, fails.
        server.reset();
        tapTreeRow(-1, "Complaints");
        // settleEnds fails the test if the failed request keeps starting new ones instead of
        // leaving the main thread idle.
        settleEnds();
        assertTrue(screen() instanceof EntityManagementEntityGrievanceFragment);
        assertEquals(View.VISIBLE, view(R.id.EntityManagementEntityGrievanceLinearNoRecord).getVisibility());
    }

    /** A grievance opens although its new entity has moved to another store since, unknown to this device. */
    @Test
    public void grievanceOfMovedEntityOpens() throws IOException {
        launchSynced();
        // The entity is created at store 100, given grievance 7030, then moved to store 101, all
        // on the server after this device synced, so the device never learns about entity 5007.
        assertEquals(200, sendAs(EMAIL, "POST", "Entity/Update", "{\"ID\": -1, \"ClientLocationID\": 100, \"Name\": \"Ice machine\"}"));
        assertEquals(200, sendAs(EMAIL, "POST", "EntityGrievance/Update", "{\"ID\": -1, \"ClientLocationID\": 100, \"EntityID\": 5007, \"Name\": \"No ice\"}"));
        assertEquals(200, sendAs(EMAIL, "POST", "Entity/Update", "{\"ID\": 5007, \"ClientLocationID\": 101}"));
        openTree("North region", "City A", "Store 100 - Main St", "Complaints");
        assertEquals(7030L, (long) shownIds().get(0));
        ListView list = view(R.id.EntityManagementEntityGrievances);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // settleEnds makes opening the detail fail if the screen keeps posting work; the detail
        // must still show the grievance and its custom field 612.
        settleEnds();
        assertEquals("ID : 7030", title());
        assertEquals("No ice", text(R.id.EntityManagementEntityGrievanceDetailName));
        assertTrue(activity.findViewById(612) instanceof EditText);
    }

    // ---------------------------------------------------------------------------------------------

    /** The grievance IDs the list shows, top to bottom. */
    private List<Long> shownIds() {
        ListView list = view(R.id.EntityManagementEntityGrievances);
        List<Long> ids = new ArrayList<>();
        // A list without an adapter yet shows no rows, so an empty list is returned.
        if (list.getAdapter() == null) {
            return ids;
        }
        // Footer views are not counted, so a paging footer is never parsed as an ID. Each row is
        // built with a null convertView, so rows off screen are read too.
        int rows = list.getAdapter().getCount() - list.getFooterViewsCount();
        for (int i = 0; i < rows; i++) {
            View row = list.getAdapter().getView(i, null, list);
            ids.add(Long.parseLong(((TextView) row.findViewById(R.id.EntityManagementEntityGrievanceID)).getText().toString()));
        }
        return ids;
    }

    /** A row shows the grievance's ID, name, status, reported date and due or resolved date. */
    private void assertRow(int position, long id) {
        ListView list = view(R.id.EntityManagementEntityGrievances);
        View row = list.getAdapter().getView(position, null, list);
        JsonObject grievance = server.find("EntityGrievance", id);
        // Status 3 picks the resolved text: for example 7024 shows "Resolved on" with its
        // ResolutionDate, while 7026 before the update shows "Due at" with its DueDate.
        boolean resolved = grievance.get("ClientGrievanceStatusID").getAsLong() == 3;
        // The status label is looked up in the server's ClientGrievanceStatus records, so the row
        // must show that record's Description.
        String status = server.find("ClientGrievanceStatus", grievance.get("ClientGrievanceStatusID").getAsLong()).get("Description").getAsString();
        assertEquals("" + id, rowText(row, R.id.EntityManagementEntityGrievanceID));
        assertEquals(grievance.get("Name").getAsString(), rowText(row, R.id.EntityManagementEntityGrievanceName));
        assertEquals(status, rowText(row, R.id.EntityManagementEntityGrievanceStatus));
        assertEquals("Reported on " + shownDate(grievance.get("RequestDate").getAsString()), rowText(row, R.id.EntityManagementEntityGrievanceRequestedDate));
        assertEquals(resolved ? "Resolved on " + shownDate(grievance.get("ResolutionDate").getAsString())
                : "Due at " + shownDate(grievance.get("DueDate").getAsString()), rowText(row, R.id.EntityManagementEntityGrievanceDueDate));
    }

    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String shownDate(String apiDate) {
        try {
            // Reparses a server timestamp into the row format, so 13:05:00 is shown as 01:05:00
            // PM. Both formats use the same default zone and locale, so the time is not shifted;
            // input that cannot be parsed fails the test and names the string.
            return new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss aaa").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(apiDate));
        } catch (ParseException e) {
            throw new AssertionError(apiDate, e);
        }
    }

    private void openRow(int position) {
        ListView list = view(R.id.EntityManagementEntityGrievances);
        // The freshly built row view is passed with its position and an item id of 0, as a tap on
        // that row would do.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        settle();
    }

    /** Scrolls the list until its last row is in view. */
    private void scrollToEnd() {
        ListView list = view(R.id.EntityManagementEntityGrievances);
        // Forty half-height steps carry the list well past its last row; settle then runs the page
        // load that reaching the end starts.
        for (int i = 0; i < 40; i++) {
            list.scrollListBy(list.getHeight() / 2);
        }
        settle();
    }

    /** Taps the send icon at the right end of the note field. */
    private void tapSend() {
        EditText note = view(R.id.EntityManagementEntityGrievanceDetailLinearLayoutGrievanceNoteDetail);
        long time = SystemClock.uptimeMillis();
        // getCompoundDrawables returns left, top, right and bottom, so index 2 is the right-hand
        // send icon; the tap lands at its horizontal centre and at half the field's height.
        float x = note.getRight() - note.getCompoundDrawables()[2].getBounds().width() / 2f;
        // A down and an up 50 ms apart at the same point make up one tap on the icon.
        note.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, note.getHeight() / 2f, 0));
        note.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, note.getHeight() / 2f, 0));
        settle();
    }

    /** The text of a custom field, drawn as an EditText whose view id is the field's ID. */
    private String fieldText(int fieldId) {
        EditText field = activity.findViewById(fieldId);
        // A missing field fails with its ID named, instead of a NullPointerException on getText.
        assertTrue("field " + fieldId, field != null);
        return field.getText().toString();
    }

    private void typeField(int fieldId, String value) {
        EditText field = activity.findViewById(fieldId);
        assertTrue("field " + fieldId, field != null);
        field.setText(value);
    }

    /** The text the closed spinner shows. */
    private String selected(int spinnerId) {
        // Reads the label drawn in the selected view, so the check covers what the closed spinner
        // displays, not only the adapter item.
        return ((TextView) ((Spinner) view(spinnerId)).getSelectedView()).getText().toString();
    }

    private static String fieldValue(JsonObject grievance, long fieldId) {
        // Returns null when no field in the array has this ID.
        for (JsonElement field : grievance.getAsJsonArray("ClientGrievanceField")) {
            if (field.getAsJsonObject().get("ID").getAsLong() == fieldId) {
                return field.getAsJsonObject().get("Value").getAsString();
            }
        }
        return null;
    }

    /** Runs what the main thread has due now, failing if it never ends, then settles. */
    private void settleEnds() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs main-thread tasks one at a time, at most 300, stopping early once the looper is
        // idle; still being busy after 300 means requests repeat without end.
        for (int i = 0; i < 300 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
        assertTrue("the screen repeats its requests without end", looper.isIdle());
        settle();
    }

    /** Taps OK on the dialog shown last. */
    private void pressOk() {
        // button1 is the dialog's positive button, the OK that follows a successful submit.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        settle();
    }
}
