package pellarel.automation.entitymanagement;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import pellarel.automation.entitymanagement.Fragments.EntityManagementEntityDetailFragment;
import pellarel.automation.entitymanagement.Fragments.EntityManagementEntityFragment;
import pellarel.automation.entitymanagement.Fragments.EntityManagementEntityGrievanceFragment;
import pellarel.automation.entitymanagement.Fragments.EntityManagementEntityIncidentFragment;

import java.text.SimpleDateFormat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Entity jobs (JOBS.md J13 to J15): list and search a location's entities, add one from the server's template,
 * view and edit one.
 */
public class EntityJobsTest extends AppTestBase {

    /** J13: the rows of a location, the search box narrowing them by name, swipe refresh fetching again, and a row left by a search opening its entity. */
    @Test
    public void entityListShowsSearchesAndRefreshes() throws Exception {
        openEntities("Store 100 - Main St");
        String rows = screenText();
        JsonObject first = server.find("Entity", 5001);
        assertTrue(rows, rows.contains(": 5001\n"));
        assertTrue(rows, rows.contains(": Air conditioner 1\n"));
        assertTrue(rows, rows.contains(": CoolAir Services (AC)\n"));
        assertTrue(rows, rows.contains(": Purchased on " + shown(first, "PurchasedDate") + "\n"));
        assertTrue(rows, rows.contains(": Maintenance Due on " + shown(first, "MaintenanceDate") + "\n"));
        assertTrue(rows, rows.contains(": Generator\n"));

        search("AIR");
        rows = screenText();
        assertTrue(rows, rows.contains(": Air conditioner 1\n") && rows.contains(": Air conditioner 2\n"));
        assertFalse(rows, rows.contains(": Refrigerator\n") || rows.contains(": Generator\n"));
        search("boiler");
        assertFalse(screenText().contains("Air conditioner"));
        search("");
        assertTrue(screenText().contains(": Generator\n"));

        // a colleague adds an entity at this store on the server: a swipe down fetches it
        assertEquals(200, sendAs(EMAIL, "POST", "Entity/Update",
                "{\"ID\": -1, \"ClientLocationID\": 100, \"Name\": \"Ice machine\", \"Description\": \"Ice maker, kitchen\"}"));
        assertFalse(screenText().contains(": Ice machine\n"));
        swipeDown(R.id.EntityManagementEntitySwipeRefresh);
        rows = screenText();
        assertTrue(rows, rows.contains(": Ice machine\n") && rows.contains(": 5007\n"));

        // the one row left by a search opens its own entity
        search("gen");
        tapRow(R.id.EntityManagementEntities, "Generator");
        assertEquals("ID : 5004", title());
    }

    /** J13 offline: a swipe down fetches nothing, its spinner stops and the rows stay. */
    @Test
    public void offlineSwipeStopsItsSpinner() {
        openEntities("Store 100 - Main St");
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        swipeDown(R.id.EntityManagementEntitySwipeRefresh);

        assertFalse(((SwipeRefreshLayout) view(R.id.EntityManagementEntitySwipeRefresh)).isRefreshing());
        assertTrue(screenText().contains(": Generator\n"));
    }

    /** J13 mistake: a location without entities shows the no-record panel instead of the search box. */
    @Test
    public void locationWithoutEntitiesShowsNoRecordPanel() {
        launchSynced();
        tapRow(R.id.EntityManagementHomeExpandableList, "South region");
        tapRow(R.id.EntityManagementHomeExpandableList, "Store 102 - Harbour");
        tapRow(R.id.EntityManagementHomeExpandableList, "Assets");
        assertTrue(screen() instanceof EntityManagementEntityFragment);
        assertEquals(View.VISIBLE, view(R.id.EntityManagementEntityLinearNoRecord).getVisibility());
        assertEquals(View.GONE, view(R.id.EntityManagementEntityLinearLayoutSearch).getVisibility());
    }

    /**
     * J14: ADD NEW opens a form built from the server's template, with its custom fields; SUBMIT creates the
     * entity, and OK returns to the list, which shows it with its server ID. A second location's entity is stored there.
     */
    @Test
    public void addNewEntityFromTheServerTemplate() {
        openEntities("Store 100 - Main St");
        assertEquals("ADD NEW", text(R.id.EntityManagementMainPositiveAction));
        positiveAction();
        assertTrue(screen() instanceof EntityManagementEntityDetailFragment);
        assertEquals("", text(R.id.EntityManagementEntityDetailName));
        assertTrue(view(901) instanceof EditText);
        assertTrue(view(902) instanceof Spinner);
        assertTrue(view(903) instanceof EditText);
        assertTrue(screenText().contains(": Condition\n"));

        type(R.id.EntityManagementEntityDetailName, "Ice machine");
        type(R.id.EntityManagementEntityDetailDescription, "Ice maker, kitchen");
        type(901, "SN-7700");
        positiveAction();
        assertTrue(dialogText(), dialogText().contains("Request submitted successfully."));
        JsonObject created = server.find("Entity", 5007);
        assertNotNull(created);
        assertEquals("Ice machine", created.get("Name").getAsString());
        assertEquals("Ice maker, kitchen", created.get("Description").getAsString());
        assertEquals(100, created.get("ClientLocationID").getAsLong());
        assertEquals("SN-7700", fieldValue(created, 901));

        tapOk();
        assertTrue(screen() instanceof EntityManagementEntityFragment);
        String rows = screenText();
        assertTrue(rows, rows.contains(": Ice machine\n") && rows.contains(": 5007\n"));

        // a second location's "Add entity" stores the new one at that location
        activity.onBackPressed();
        settle();
        openTree("South region", "Store 102 - Harbour", "Assets");
        click(R.id.EntityManagementEntityCreate);
        type(R.id.EntityManagementEntityDetailName, "Bilge pump");
        type(R.id.EntityManagementEntityDetailDescription, "Dock pump");
        positiveAction();
        assertEquals(102, server.find("Entity", 5008).get("ClientLocationID").getAsLong());
        tapOk();
        assertTrue(screenText().contains(": Bilge pump\n"));
    }

    /** J15: a row opens its detail with every value; changes submitted are stored on the server and locally. */
    @Test
    public void viewAndEditAnEntity() {
        openEntities("Store 100 - Main St");
        tapRow(R.id.EntityManagementEntities, "Air conditioner 2");
        assertTrue(screen() instanceof EntityManagementEntityDetailFragment);
        JsonObject stored = server.find("Entity", 5002);
        assertEquals("ID : 5002", title());
        assertEquals("AC-02", text(R.id.EntityManagementEntityDetailCode));
        assertEquals("Air conditioner 2", text(R.id.EntityManagementEntityDetailName));
        assertEquals("Split AC, billing counter", text(R.id.EntityManagementEntityDetailDescription));
        assertEquals(shown(stored, "PurchasedDate"), text(R.id.EntityManagementEntityDetailPurchasedDate) + " " + text(R.id.EntityManagementEntityDetailPurchasedTime));
        assertEquals(shown(stored, "MaintenanceDate"), text(R.id.EntityManagementEntityDetailMaintenanceDate) + " " + text(R.id.EntityManagementEntityDetailMaintenanceTime));
        assertEquals("CoolAir Services", selected(R.id.EntityManagementEntityDetailVendor));
        assertTrue(screenText().contains(": Appliances -> Cooling -> Split AC\n"));
        assertEquals("AMC", selected(R.id.EntityManagementEntityDetailPayment));
        assertEquals("SN-5002", text(901));
        assertEquals("Needs service", selected(902));

        type(R.id.EntityManagementEntityDetailName, "Air conditioner 2 (hall)");
        type(901, "SN-5002-B");
        choose(902, "Out of order");
        positiveAction();
        assertTrue(dialogText(), dialogText().contains("Request submitted successfully."));
        stored = server.find("Entity", 5002);
        assertEquals("Air conditioner 2 (hall)", stored.get("Name").getAsString());
        assertEquals("SN-5002-B", fieldValue(stored, 901));
        assertEquals("9503", fieldValue(stored, 902));

        tapOk();
        assertTrue(screen() instanceof EntityManagementEntityFragment);
        tapRow(R.id.EntityManagementEntities, "Air conditioner 2 (hall)");
        assertEquals("SN-5002-B", text(901));
        assertEquals("Out of order", selected(902));
    }

    /**
     * J15: the incidents and grievances buttons follow capabilities 5 and 4 and open those screens; a blank Name
     * or Description is refused with its message and nothing is sent.
     */
    @Test
    public void detailOpensIncidentsAndGrievancesAndRefusesBlankNameOrDescription() {
        openEntities("Store 100 - Main St");
        tapRow(R.id.EntityManagementEntities, "Air conditioner 1");
        click(R.id.EntityManagementEntityDetailEntityIncident);
        assertTrue(screen() instanceof EntityManagementEntityIncidentFragment);
        activity.onBackPressed();
        settle();
        assertTrue(screen() instanceof EntityManagementEntityDetailFragment);
        click(R.id.EntityManagementEntityDetailEntityGrievance);
        assertTrue(screen() instanceof EntityManagementEntityGrievanceFragment);
        activity.onBackPressed();
        settle();
        assertTrue(screen() instanceof EntityManagementEntityDetailFragment);
        assertEquals("ID : 5001", title());

        type(R.id.EntityManagementEntityDetailName, "");
        positiveAction();
        assertTrue(dialogText(), dialogText().contains("Name can't be blank"));
        ShadowDialog.getLatestDialog().dismiss();
        type(R.id.EntityManagementEntityDetailName, "Air conditioner 1");
        type(R.id.EntityManagementEntityDetailDescription, "");
        click(R.id.EntityManagementEntityDetailSubmit);
        assertTrue(dialogText(), dialogText().contains("Description can't be blank"));
        assertEquals("Split AC, first floor", server.find("Entity", 5001).get("Description").getAsString());
        assertNull(server.find("Entity", 5001).get("UpdatedBy"));

        // Store 101 grants grievances (4) but not maintenance (5)
        activity.onBackPressed();
        settle();
        activity.onBackPressed();
        settle();
        tapRow(R.id.EntityManagementHomeExpandableList, "Store 100 - Main St");
        tapRow(R.id.EntityManagementHomeExpandableList, "Store 101 - Lake Rd");
        tapRow(R.id.EntityManagementHomeExpandableList, "Assets");
        tapRow(R.id.EntityManagementEntities, "Water pump");
        assertEquals(View.GONE, view(R.id.EntityManagementEntityDetailLinearLayoutEntityIncident).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.EntityManagementEntityDetailLinearLayoutEntityGrievance).getVisibility());
    }

    /** Logs in, syncs and opens the entity list ("Assets") of a store of City A from the Home tree. */
    private void openEntities(String store) {
        launchSynced();
        tapRow(R.id.EntityManagementHomeExpandableList, "North region");
        tapRow(R.id.EntityManagementHomeExpandableList, "City A");
        tapRow(R.id.EntityManagementHomeExpandableList, store);
        tapRow(R.id.EntityManagementHomeExpandableList, "Assets");
        assertTrue(screen() instanceof EntityManagementEntityFragment);
        assertEquals(store, title());
    }

    /** Types into the list's search box; the list filters on a thread of its own, then shows the rows left. */
    private void search(String text) throws InterruptedException {
        SearchView search = view(R.id.EntityManagementEntitySearch);
        search.setQuery(text, false);
        settle();
        for (int i = 0; i < 100 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        settle();
    }

    /** Taps OK on the dialog shown last. */
    private void tapOk() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Picks the option with this label in a dropdown. */
    private void choose(int spinnerId, String label) {
        Spinner spinner = view(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (label.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
                spinner.setSelection(i);
                settle();
                return;
            }
        }
        throw new AssertionError("no option " + label);
    }

    private String selected(int spinnerId) {
        return String.valueOf(((Spinner) view(spinnerId)).getSelectedItem());
    }

    /** A stored date of the server as the app shows it: dd-MMM-yyyy hh:mm:ss a. */
    private static String shown(JsonObject record, String key) {
        try {
            SimpleDateFormat server = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss a").format(server.parse(record.get(key).getAsString()));
        } catch (java.text.ParseException e) {
            throw new AssertionError(e);
        }
    }

    private static String fieldValue(JsonObject record, long fieldId) {
        JsonArray fields = record.getAsJsonArray("ClientEntityField");
        for (JsonElement field : fields) {
            if (field.getAsJsonObject().get("ID").getAsLong() == fieldId) {
                return field.getAsJsonObject().get("Value").getAsString();
            }
        }
        return null;
    }
}
