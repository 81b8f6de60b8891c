package pellarel.automation.entitymanagement;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import pellarel.automation.entitymanagement.Core.ExpandableList.MultiLevelList.MultiLevelListView;
import pellarel.automation.entitymanagement.Model.ExpandableList.BaseItem;

import standin.ApiServer;
import standin.AppStart;
import standin.CalendarProvider;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as a device would, against the stand-in server: MainActivity started by the launcher, the stand-in
 * device calendar registered with its permissions granted. Requests run on the calling thread, so that a test
 * waits for none of them; their replies are delivered when the main looper is idled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {

    /** The active user of the data file, and the others the login rules tell apart. */
    public static final String EMAIL = "asha@example.com";
    public static final String PASSWORD = "Secret123";

    protected static ApiServer server;
    protected MainActivity activity;
    protected ActivityController<MainActivity> controller;

    @Before
    public void startHost() {
        // Started once per sandbox, before the app's APIConstants is loaded; later tests get fresh data.
        if (server == null) {
            server = ApiServer.start("stubs/server-data.json");
        } else {
            server.reset();
        }
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Robolectric.setupContentProvider(CalendarProvider.class, "com.android.calendar");
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
    }

    @After
    public void closeDialogs() {
        ShadowDialog.reset();
    }

    /** Starts MainActivity as the launcher does and lets the version check finish. */
    protected MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        settle();
        return activity;
    }

    /** Runs everything posted to the main thread, including delayed posts and fragment animations. */
    protected void settle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /** Logs in on the login screen and settles. */
    protected void login(String email, String password) {
        type(R.id.participantLoginEmail, email);
        type(R.id.participantLoginPassword, password);
        click(R.id.participantLoginSubmit);
    }

    /** Starts the app and logs in as the active user: Home shows. */
    protected void launchLoggedIn() {
        launch();
        login(EMAIL, PASSWORD);
    }

    /** Starts the app, logs in and downloads the master data on Home. */
    protected void launchSynced() {
        launchLoggedIn();
        click(R.id.EntityManagementHomeButtonSyncDevice);
    }

    protected <T extends View> T view(int id) {
        T view = activity.findViewById(id);
        if (view == null) {
            // ids set in code (e.g. the custom fields' views) have no resource name
            fail("no view " + (id >>> 24 == 0x7f ? activity.getResources().getResourceEntryName(id) : String.valueOf(id)));
        }
        return view;
    }

    protected void type(int id, String text) {
        EditText edit = view(id);
        edit.setText(text);
    }

    protected void click(int id) {
        view(id).performClick();
        settle();
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    protected String title() {
        return text(R.id.mainTitle);
    }

    protected void positiveAction() {
        click(R.id.EntityManagementMainPositiveAction);
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The text of the dialog shown last, if it is still showing: its message and any other text in it. */
    protected String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        AppStart.collectText(dialog.getWindow().getDecorView(), text);
        return text.toString();
    }

    /**
     * Taps the shown row of a list (a ListView, or the Home tree) that has a text equal to the label, as a finger
     * would, and settles.
     */
    protected void tapRow(int listId, String label) {
        View list = view(listId);
        ListView listView = list instanceof MultiLevelListView ? ((MultiLevelListView) list).getListView() : (ListView) list;
        for (int i = 0; i < listView.getChildCount(); i++) {
            View row = listView.getChildAt(i);
            StringBuilder text = new StringBuilder();
            AppStart.collectText(row, text);
            if (text.indexOf(": " + label + "\n") >= 0) {
                int position = listView.getFirstVisiblePosition() + i;
                listView.performItemClick(row, position, listView.getItemIdAtPosition(position));
                settle();
                return;
            }
        }
        fail("no row \"" + label + "\" on the screen:\n" + screenText());
    }

    /** Taps the rows of the Home tree with these labels, one after another. */
    protected void openTree(String... names) {
        int after = -1;
        for (String name : names) {
            after = tapTreeRow(after, name);
            settle();
        }
    }

    /** Taps the first row of the Home tree below row `after` with this label, without settling; returns its row. */
    protected int tapTreeRow(int after, String name) {
        ListView list = ((MultiLevelListView) view(R.id.EntityManagementHomeExpandableList)).getListView();
        ListAdapter adapter = list.getAdapter();
        int found = -1;
        for (int i = after + 1; i < adapter.getCount() && found < 0; i++) {
            if (name.equals(((BaseItem) adapter.getItem(i)).getName())) {
                found = i;
            }
        }
        assertTrue("no row " + name, found >= 0);
        list.performItemClick(adapter.getView(found, null, list), found, adapter.getItemId(found));
        return found;
    }

    /**
     * A finger dragging the list down by most of the screen, then lifting: the layout starts its spinner. The
     * host draws no frames, which would run the spinner's animation to its end and so call the refresh: end it.
     */
    protected void swipeDown(int id) {
        SwipeRefreshLayout layout = view(id);
        long down = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 60; y <= 1000; y += 50) {
            layout.dispatchTouchEvent(MotionEvent.obtain(down, down + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down + 1100, MotionEvent.ACTION_UP, x, 1000, 0));
        assertTrue("the pull didn't start a refresh", layout.isRefreshing());
        try {
            Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
            animationEnd.setAccessible(true);
            for (int i = 0; i < layout.getChildCount(); i++) {
                if (layout.getChildAt(i).getClass().getSimpleName().equals("CircleImageView")) {
                    animationEnd.invoke(layout.getChildAt(i));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        settle();
    }

    /** The messages of every dialog still showing. */
    protected List<String> shownDialogTexts() {
        List<String> texts = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                TextView message = dialog.findViewById(android.R.id.message);
                texts.add(message == null ? "" : message.getText().toString());
            }
        }
        return texts;
    }

    protected void dismissDialogs() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        settle();
    }

    /**
     * Sends a JSON request to the stand-in server from outside the app, as another device of the user with this
     * e-mail would (e.g. a colleague adding an entity); returns the HTTP status.
     */
    protected int sendAs(String email, String method, String endpoint, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + endpoint).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Authorization", "Bearer " + server.issueToken(email));
        if (json != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = connection.getResponseCode();
        connection.disconnect();
        return status;
    }

    /** The view and every view below it, in drawing order. */
    protected static void collect(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** All shown text of the current screen. */
    protected String screenText() {
        StringBuilder text = new StringBuilder();
        AppStart.collectText(activity.getWindow().getDecorView(), text);
        return text.toString();
    }
}
