package pellarel.automation.entitymanagement;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.zxing.client.android.Intents;
import com.google.zxing.integration.android.IntentIntegrator;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pellarel.automation.entitymanagement.Core.ExpandableList.MultiLevelList.MultiLevelListView;
import pellarel.automation.entitymanagement.DataAccess.DBHandler;
import pellarel.automation.entitymanagement.Fragments.EntityManagementEntityDetailFragment;
import pellarel.automation.entitymanagement.Fragments.EntityManagementEntityFragment;
import pellarel.automation.entitymanagement.Fragments.EntityManagementEntityGrievanceFragment;
import pellarel.automation.entitymanagement.Fragments.EntityManagementEntityReportFilterFragment;
import pellarel.automation.entitymanagement.Fragments.EntityManagementHomeFragment;
import pellarel.automation.entitymanagement.Model.ExpandableList.BaseItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home jobs (JOBS.md J9 to J12, J28): download the master data, browse the region tree into the entity list, the
 * grievance list and the report filter, scan an entity's barcode, and register the push token.
 */
public class HomeJobsTest extends AppTestBase {

    private static final String NO_PERMISSION = "You don’t have permission to access, Please contact to concerned team.";

    /** J10: the sync button fetches the seven master lists; the root regions, and the scanner, appear. */
    @Test
    public void syncDownloadsTheMasterDataAndShowsTheRootRegions() {
        launchLoggedIn();
        assertEquals(View.VISIBLE, view(R.id.EntityManagementHomeButtonSyncDevice).getVisibility());
        assertNotEquals(View.VISIBLE, view(R.id.mainLinearScanner).getVisibility());
        assertEquals(Arrays.asList(), treeRows());

        click(R.id.EntityManagementHomeButtonSyncDevice);

        assertEquals(Arrays.asList("North region", "South region"), treeRows());
        assertEquals(View.GONE, view(R.id.EntityManagementHomeButtonSyncDevice).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.mainLinearScanner).getVisibility());
        // What each of the seven replies stored
        DBHandler db = new DBHandler(activity);
        assertEquals(2, db.GetClientLocation(2).size());
        assertEquals(4, db.GetCapability(100).size());
        assertEquals(4, db.GetEntity(100).size());
        assertEquals(3, db.GetClientEntityField(5001, -1).size());
        assertEquals(3, db.GetClientEntityFieldsOption(902, -1).size());
        assertNotNull(db.GetClientLocationVendorDetail(72));
        assertEquals(7, db.GetClientEntityCategory(10).size());
        assertEquals(6, db.GetClientEntityGrievanceCategory(10).size());
        assertEquals(3, db.GetClientGrievanceStatus(10).size());
        assertEquals(3, db.GetClientGrievancePriority(10).size());
        assertEquals(3, db.GetClientPayment(10).size());
    }

    /**
     * J11 and J9: regions expand to child regions or to "Report" and their locations, locations to their
     * capability leaves; each leaf opens its screen, and Home, reached by back or the drawer, reopens the rows
     * that were expanded.
     */
    @Test
    public void treeOpensEachFunctionAndHomeReopensTheExpandedRows() {
        launchSynced();
        tapRow(R.id.EntityManagementHomeExpandableList, "North region");
        assertEquals(Arrays.asList("North region", "City A", "South region"), treeRows());
        tapRow(R.id.EntityManagementHomeExpandableList, "City A");
        tapRow(R.id.EntityManagementHomeExpandableList, "Store 100 - Main St");
        tapRow(R.id.EntityManagementHomeExpandableList, "South region");
        List<String> expanded = Arrays.asList("North region", "City A", "Report", "Store 100 - Main St", "Assets",
                "Complaints", "Store 101 - Lake Rd", "South region", "Report", "Store 102 - Harbour");
        assertEquals(expanded, treeRows());

        tapRow(R.id.EntityManagementHomeExpandableList, "Assets");
        assertTrue(screen() instanceof EntityManagementEntityFragment);
        assertEquals("Store 100 - Main St", title());
        activity.onBackPressed();
        settle();
        assertTrue(screen() instanceof EntityManagementHomeFragment);
        assertEquals(expanded, treeRows());

        tapRow(R.id.EntityManagementHomeExpandableList, "Complaints");
        assertTrue(screen() instanceof EntityManagementEntityGrievanceFragment);
        click(R.id.mainLinearDrawer);
        // the host draws no frames, which would move the drawer in: let it end its slide at once
        activity.drawerLayout.openDrawer(activity.drawerList, false);
        tapRow(R.id.list_slidermenu, "Home");
        assertTrue(screen() instanceof EntityManagementHomeFragment);
        assertEquals(expanded, treeRows());

        tapRow(R.id.EntityManagementHomeExpandableList, "Report");
        assertTrue(screen() instanceof EntityManagementEntityReportFilterFragment);
        activity.onBackPressed();
        settle();
        assertTrue(screen() instanceof EntityManagementHomeFragment);
        assertEquals(expanded, treeRows());
    }

    /**
     * J12: the scanner icon starts a 1-D scan; a label of a stored location opens its entity, and back lands on
     * that location's entity list; an entity the device doesn't hold yet is fetched first.
     */
    @Test
    public void scanOpensTheEntityFetchingItWhenNotStored() throws Exception {
        launchSynced();
        scan("10 100 5002");
        assertTrue(screen() instanceof EntityManagementEntityDetailFragment);
        assertEquals("ID : 5002", title());
        assertEquals("Air conditioner 2", text(R.id.EntityManagementEntityDetailName));
        activity.onBackPressed();
        settle();
        assertTrue(screen() instanceof EntityManagementEntityFragment);
        assertEquals("Store 100 - Main St", title());
        activity.onBackPressed();
        settle();
        assertTrue(screen() instanceof EntityManagementHomeFragment);

        // added on the server by a colleague after this device's sync: entity 5007
        assertEquals(200, sendAs(EMAIL, "POST", "Entity/Update",
                "{\"ID\": -1, \"ClientLocationID\": 101, \"Name\": \"Ice machine\", \"Description\": \"Ice maker, kitchen\"}"));
        scan("10 101 5007");
        assertTrue(screen() instanceof EntityManagementEntityDetailFragment);
        assertEquals("Ice machine", text(R.id.EntityManagementEntityDetailName));
    }

    /**
     * J12 mistakes: a label of a location the user can't see shows the permission message, an entity the server
     * doesn't know the permission toast, and a label that isn't numbers does nothing.
     */
    @Test
    public void scanOfAnUnknownLocationOrEntityIsRefusedAndOtherCodesIgnored() {
        launchSynced();
        scan("10 999999 5");
        assertTrue(dialogText().contains(NO_PERMISSION));
        assertTrue(screen() instanceof EntityManagementHomeFragment);
        ShadowDialog.getLatestDialog().dismiss();

        scan("10 100 5999");
        assertEquals(NO_PERMISSION, toast());
        assertTrue(screen() instanceof EntityManagementHomeFragment);

        int toasts = ShadowToast.shownToastCount();
        Dialog lastDialog = ShadowDialog.getLatestDialog();
        scan("ABC-123");
        assertTrue(screen() instanceof EntityManagementHomeFragment);
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertSame(lastDialog, ShadowDialog.getLatestDialog());
    }

    /** J28: Home, opened by a login, registers this device's push token with the server. */
    @Test
    public void homeRegistersThePushTokenAfterLogin() {
        assertEquals("", server.find("ClientUser", 42).get("CloudToken").getAsString());
        launchLoggedIn();
        assertTrue(screen() instanceof EntityManagementHomeFragment);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), server.find("ClientUser", 42).get("CloudToken").getAsString());
    }

    /** The labels of the Home tree's rows, top to bottom. */
    private List<String> treeRows() {
        ListView list = ((MultiLevelListView) view(R.id.EntityManagementHomeExpandableList)).getListView();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(((BaseItem) list.getAdapter().getItem(i)).getName());
        }
        return rows;
    }

    /**
     * Taps the scanner icon, checks that a 1-D scan was asked for, and hands the app the scanned text as the
     * scanner activity would.
     */
    private void scan(String code) {
        click(R.id.mainLinearScanner);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no scan started", started);
        assertEquals(Intents.Scan.ACTION, started.intent.getAction());
        assertEquals(String.join(",", IntentIntegrator.ONE_D_CODE_TYPES), started.intent.getStringExtra(Intents.Scan.FORMATS));
        Intent result = new Intent(Intents.Scan.ACTION);
        result.putExtra(Intents.Scan.RESULT, code);
        result.putExtra(Intents.Scan.RESULT_FORMAT, "CODE_128");
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result);
        settle();
    }
}
