/*
 * Checks the app's entry points other than the launcher by starting each one the way its host
 * would, under Robolectric. The scanner screen gets a button click and a delivered activity
 * result. The push services get their callbacks called directly. The database manager is started
 * from an explicit intent. Each test then reads back what Robolectric recorded: started intents,
 * toasts, posted notifications, stored preferences or the view tree. The database-manager helpers
 * flatten the window's views through AppTestBase.collect and find widgets by type or label rather
 * than by id.
 */
package pellarel.automation.entitymanagement;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.zxing.integration.android.IntentIntegrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pellarel.automation.entitymanagement.Core.Constants;
import pellarel.automation.entitymanagement.Core.SharedPrefStorage;
import pellarel.automation.entitymanagement.DataAccess.DBHandler;
import pellarel.automation.entitymanagement.FCM.CongenialFcmListenerService;
import pellarel.automation.entitymanagement.FCM.CongenialInstanceIDService;
import pellarel.automation.entitymanagement.Model.Result.EntityIncident;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The entry points other than the launcher (JOBS.md J25 to J27, J30), each started the way its host starts it:
 * the QR scanner screen and the database manager as activities from their intents, the push services as the
 * system creates them. No server is used.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OtherEntryPointsTest {

    /**
     * System services and preference storage are reached through this application, so the tests
     * read the same state the services and activities wrote.
     */
    private final Application application = RuntimeEnvironment.getApplication();

    // ---------------------------------------------------------------------------------------------
    // J25 QR scanner

    /** Scan tapped: a QR-only scan is started; the code the scanner returns shows as the node id. */
    @Test
    public void qrScanShowsTheScannedText() {
        // setup() drives the activity through create, start and resume, so its views exist and the
        // scan button's listener is wired before the click.
        Activity activity = Robolectric.buildActivity(QRCodeActivity.class).setup().get();
        ShadowActivity.IntentForResult scan = startScan(activity);
        // These checks pin the intent IntentIntegrator builds: the capture activity it targets,
        // scanning limited to QR codes, and the prompt text.
        assertEquals("com.journeyapps.barcodescanner.CaptureActivity", scan.intent.getComponent().getClassName());
        assertEquals("QR_CODE", scan.intent.getStringExtra("SCAN_FORMATS"));
        assertEquals("Scan Code", scan.intent.getStringExtra("PROMPT_MESSAGE"));

        // This reply carries the result keys the scanner returns, which the activity's result
        // handling reads back.
        Intent result = new Intent();
        result.putExtra("SCAN_RESULT", "NODE-10-100-5001");
        result.putExtra("SCAN_RESULT_FORMAT", "QR_CODE");
        // receiveResult delivers the reply to onActivityResult under the request code recorded
        // when the scan was started.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, result);

        assertEquals("NODE-10-100-5001", ((TextView) activity.findViewById(R.id.textClientDeviceNodeID)).getText().toString());
    }

    /** Back pressed in the scanner: "Result Not Found", and the node id stays empty. */
    @Test
    public void cancelledQrScanSaysResultNotFound() {
        Activity activity = Robolectric.buildActivity(QRCodeActivity.class).setup().get();
        ShadowActivity.IntentForResult scan = startScan(activity);

        // A cancelled scan returns no data intent at all, so the activity must cope with null data
        // and still show its message.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_CANCELED, null);

        assertEquals("Result Not Found", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) activity.findViewById(R.id.textClientDeviceNodeID)).getText().toString());
    }

    /**
     * Shared by both scan tests: clicks Scan and takes the next activity started for a result. It
     * fails at once if the click started nothing or used a request code other than
     * IntentIntegrator.REQUEST_CODE, which the activity's result handling depends on.
     */
    private static ShadowActivity.IntentForResult startScan(Activity activity) {
        activity.findViewById(R.id.buttonScan).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("no scan started", scan);
        assertEquals(IntentIntegrator.REQUEST_CODE, scan.requestCode);
        return scan;
    }

    // ---------------------------------------------------------------------------------------------
    // J26 push message

    /** A message received online shows a notification with its title and text that opens MainActivity. */
    @Test
    public void pushMessageShowsNotification() {
        // create() runs the service's onCreate, as the system would before delivering a message.
        CongenialFcmListenerService service = Robolectric.buildService(CongenialFcmListenerService.class).create().get();

        // Called directly, standing in for a message delivered while the device has a network.
        service.onMessageReceived(message("Complaint 7001 resolved", "The air conditioner works again."));

        // Robolectric's notification manager records every posted notification, so exactly one
        // must appear.
        List<Notification> notifications = shadowOf(notificationManager()).getAllNotifications();
        assertEquals(1, notifications.size());
        Notification notification = notifications.get(0);
        assertEquals("Complaint 7001 resolved", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("The air conditioner works again.", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // getSavedIntent recovers the intent wrapped in the notification's PendingIntent, so the
        // screen it opens can be checked.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
    }

    /** A message received offline is dropped: no notification. */
    @Test
    public void pushMessageOfflineIsDropped() {
        // The network is cleared before the service is created, so the service's connectivity
        // check sees no active network.
        shadowOf((ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        CongenialFcmListenerService service = Robolectric.buildService(CongenialFcmListenerService.class).create().get();

        service.onMessageReceived(message("Complaint 7001 resolved", "The air conditioner works again."));

        assertTrue(shadowOf(notificationManager()).getAllNotifications().isEmpty());
    }

    /**
     * A data-only message whose "title" and "message" entries are the values the notification is
     * expected to show.
     */
    private static RemoteMessage message(String title, String text) {
        Map<String, String> data = new HashMap<>();
        data.put("title", title);
        data.put("message", text);
        return new RemoteMessage("/topics/grievances", data);
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    // ---------------------------------------------------------------------------------------------
    // J27 push token

    /** A refreshed token is kept where the app's stored settings read it. */
    @Test
    public void refreshedPushTokenIsStored() {
        // The token service is created the way the system creates it before calling back.
        CongenialInstanceIDService service = Robolectric.buildService(CongenialInstanceIDService.class).create().get();

        // This callback is expected to fetch the current token and save it under
        // Constants.PREF_KEY_FCM_TOKEN.
        service.onTokenRefresh();

        // The token is read again from FirebaseInstanceId; it must be non-empty and equal to what
        // SharedPrefStorage returns.
        String token = FirebaseInstanceId.getInstance().getToken();
        assertFalse(token.isEmpty());
        assertEquals(token, new SharedPrefStorage(application).getString(Constants.PREF_KEY_FCM_TOKEN));
    }

    // ---------------------------------------------------------------------------------------------
    // J30 database manager

    /** A typed query runs over the app's database; the rows show under their column names. */
    @Test
    public void databaseManagerShowsQueryRows() {
        // Seeds exactly one incident through DBHandler, so the query has one row to return; only
        // its ID, Name and Location are checked.
        new DBHandler(application).UpdateEntityIncident(new EntityIncident(8001, 10, 100, 5001, "I-8001", "Filter change",
                "Replace the air filters", "First floor", 42, "2026-12-07 09:00:00", "2026-12-14 10:00:00", "Asia/Kolkata",
                "2026-12-14 11:00:00", "Asia/Kolkata", ""));
        Activity manager = startDatabaseManager();

        run(manager, "SELECT ID, Name, Location FROM EntityIncident");

        // The whole screen text is also the assertion message, so a failure shows what was
        // actually displayed.
        String shown = textOf(manager.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Success: 1 row"));
        List<String> rows = tableRows(manager);
        // One header row of column names plus one data row; textOf ends each cell with "|".
        assertEquals(2, rows.size());
        assertEquals("ID|Name|Location|", rows.get(0));
        assertEquals("8001|Filter change|First floor|", rows.get(1));
    }

    /** A statement SQLite rejects shows its error message, and no rows. */
    @Test
    public void databaseManagerShowsTheErrorOfABadStatement() {
        Activity manager = startDatabaseManager();

        // The table does not exist, so SQLite rejects the statement and its own error text is
        // expected on screen.
        run(manager, "SELECT * FROM NoSuchTable");

        String shown = textOf(manager.getWindow().getDecorView());
        assertTrue(shown, shown.contains("no such table: NoSuchTable"));
        assertTrue(tableRows(manager).isEmpty());
    }

    /** Started as MainActivity starts it (drawer mode 999): an explicit intent. */
    private Activity startDatabaseManager() {
        // An explicit intent with no extras, driven to the resumed state by setup().
        return Robolectric.buildActivity(AndroidDatabaseManager.class, new Intent(application, AndroidDatabaseManager.class)).setup().get();
    }

    /**
     * Types the statement into every EditText on screen, then clicks every button labelled "Run".
     * The text must be set before the click so the click reads it.
     */
    private static void run(Activity manager, String statement) {
        List<View> views = new ArrayList<>();
        AppTestBase.collect(manager.getWindow().getDecorView(), views);
        for (View view : views) {
            if (view instanceof EditText) {
                ((EditText) view).setText(statement);
            }
        }
        for (View view : views) {
            // contentEquals compares with the CharSequence from getText without converting it to a
            // String first.
            if (view instanceof Button && "Run".contentEquals(((Button) view).getText())) {
                view.performClick();
            }
        }
    }

    /** Each table row as its cells' texts, each followed by "|". */
    private static List<String> tableRows(Activity manager) {
        // Lists each child of each TableLayout found, in view order, as its texts. The list is
        // empty when there is no table or the table has no rows.
        List<View> views = new ArrayList<>();
        AppTestBase.collect(manager.getWindow().getDecorView(), views);
        List<String> rows = new ArrayList<>();
        for (View view : views) {
            if (view instanceof TableLayout) {
                TableLayout table = (TableLayout) view;
                for (int i = 0; i < table.getChildCount(); i++) {
                    rows.add(textOf(table.getChildAt(i)));
                }
            }
        }
        return rows;
    }

    /**
     * Joins the text of every non-editable TextView under the view, each followed by "|".
     */
    private static String textOf(View view) {
        List<View> views = new ArrayList<>();
        AppTestBase.collect(view, views);
        StringBuilder text = new StringBuilder();
        for (View each : views) {
            // EditText extends TextView, so it is excluded explicitly; otherwise the typed
            // statement would appear in the screen text.
            if (each instanceof TextView && !(each instanceof EditText)) {
                text.append(((TextView) each).getText()).append('|');
            }
        }
        return text.toString();
    }
}
