package pellarel.automation.entitymanagement;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pellarel.automation.entitymanagement.Core.Constants;
import pellarel.automation.entitymanagement.Core.SharedPrefStorage;
import pellarel.automation.entitymanagement.Fragments.ClientChangePasswordFragment;
import pellarel.automation.entitymanagement.Fragments.ClientForgotPasswordFragment;
import pellarel.automation.entitymanagement.Fragments.ClientLoginFragment;
import pellarel.automation.entitymanagement.Fragments.ClientUserProfileFragment;
import pellarel.automation.entitymanagement.Fragments.EntityManagementHomeFragment;
import pellarel.automation.entitymanagement.Model.NavDrawerItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account jobs J1–J7 (../shared/JOBS.md §1): version gate, log in, log in again after a 401, forgot and change
 * password, profile and logout, each from MainActivity against the stand-in server.
 */
public class AccountJobsTest extends AppTestBase {

    private static final String NEW_PASSWORD = "Fresh456";

    /** J1: a list of acceptable versions without the built one brings up the upgrade prompt; Upgrade opens the store. */
    @Test
    public void versionGateAsksForUpgrade() {
        server.setAcceptableVersions("2.0", "2.1");
        launch();

        String prompt = dialogText();
        assertTrue(prompt, prompt.contains(string(R.string.AcceptableVersion_Alert_Update)));
        assertTrue(prompt, prompt.contains("Upgrade") && prompt.contains("Cancel"));

        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=pellarel.automation.entitymanagement", store.getDataString());
    }

    /** J1: the built version listed gives no prompt; a login the server answers 426 runs the check again. */
    @Test
    public void loginAnswered426ChecksTheVersionAgain() {
        launch();
        assertEquals("", dialogText());

        server.setAcceptableVersions("2.0");
        login(EMAIL, PASSWORD);

        String prompt = dialogText();
        assertTrue(prompt, prompt.contains(string(R.string.AcceptableVersion_Alert_Update)));
        assertFalse(shownText().contains(string(R.string.Login_Error_InvalidCredential)));
        assertTrue(screen() instanceof ClientLoginFragment);
    }

    /** J2: a verified active user reaches Home; the session is stored and the drawer offers the account items. */
    @Test
    public void logInReachesHome() {
        launchLoggedIn();

        assertTrue(screen() instanceof EntityManagementHomeFragment);
        assertEquals("Home", title());
        SharedPrefStorage session = new SharedPrefStorage(activity);
        assertFalse(session.getString(Constants.PREF_KEY_CLIENTUSER_AUTHENTICATION_BEARER_TOKEN).isEmpty());
        assertEquals(42, session.getLong(Constants.PREF_KEY_CLIENTUSER_ID));
        assertEquals(10, session.getLong(Constants.PREF_KEY_CLIENTUSER_CLIENTID));
        assertEquals(EMAIL, session.getString(Constants.PREF_KEY_CLIENTUSER_EMAIL));
        assertEquals("Asha", session.getString(Constants.PREF_KEY_CLIENTUSER_FIRSTNAME));
        assertEquals("Rao", session.getString(Constants.PREF_KEY_CLIENTUSER_LASTNAME));
        assertEquals(Arrays.asList("Welcome Asha", "Home", "Change Password", "Logout"), drawerItems());
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, activity.drawerLayout.getDrawerLockMode(activity.drawerList));

        // Turning the device recreates the activity: Home comes back, with no login screen laid over it.
        controller.recreate();
        activity = controller.get();
        settle();
        assertTrue(screen() instanceof EntityManagementHomeFragment);
        assertEquals("Home", title());
    }

    /** J2: blank email, an invalid email and a blank password are refused before any request. */
    @Test
    public void loginRefusesBlankOrInvalidInput() {
        launch();

        login("", PASSWORD);
        assertTrue(dialogText(), dialogText().contains("Email can't be blank"));
        login("abc", PASSWORD);
        assertTrue(dialogText(), dialogText().contains("Please enter valid email."));
        login(EMAIL, "");
        assertTrue(dialogText(), dialogText().contains("Password can't be blank"));
        assertTrue(screen() instanceof ClientLoginFragment);
    }

    /** J2: a wrong password, an unverified email and an account not activated each get their message. */
    @Test
    public void loginRefusesWrongPasswordAndUnreadyAccounts() {
        launch();

        login(EMAIL, "Wrong123");
        assertTrue(dialogText(), dialogText().contains(string(R.string.Login_Error_InvalidCredential)));
        login("ravi@example.com", PASSWORD);
        assertTrue(dialogText(), dialogText().contains(string(R.string.Login_Alert_EmailNotValidated)));
        login("meena@example.com", PASSWORD);
        assertTrue(dialogText(), dialogText().contains(string(R.string.Login_Alert_AccountNotActivated)));

        assertTrue(screen() instanceof ClientLoginFragment);
        assertEquals(Arrays.asList("Login"), drawerItems());
    }

    /**
     * J3: a Bearer request answered 401 (the stored token unknown to the server) opens the login dialog with the last
     * email; logging in there stores the new token and replays the request, whose data then reach Home.
     */
    @Test
    public void expiredTokenLogsInAgainAndReplaysTheRequest() {
        launchLoggedIn();
        SharedPrefStorage session = new SharedPrefStorage(activity);
        session.putString(Constants.PREF_KEY_CLIENTUSER_AUTHENTICATION_BEARER_TOKEN, "expired");

        click(R.id.EntityManagementHomeButtonSyncDevice);

        DialogFragment loginDialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ClientLoginDialogFragment");
        assertNotNull("login dialog", loginDialog);
        View dialogView = loginDialog.getView();
        EditText email = dialogView.findViewById(R.id.participantLoginEmail);
        assertEquals(EMAIL, email.getText().toString());
        ((EditText) dialogView.findViewById(R.id.participantLoginPassword)).setText(PASSWORD);
        dialogView.findViewById(R.id.participantLoginSubmit).performClick();
        settle();

        assertEquals(0, openLoginDialogs());
        String token = session.getString(Constants.PREF_KEY_CLIENTUSER_AUTHENTICATION_BEARER_TOKEN);
        assertFalse(token.isEmpty());
        assertNotEquals("expired", token);
        assertTrue(screenText(), screenText().contains("North"));
        assertEquals(Arrays.asList("Welcome Asha", "Home", "Change Password", "Logout"), drawerItems());
    }

    /** J3 with no email kept from an earlier login: the dialog's email field takes typing, and the login goes through. */
    @Test
    public void expiredTokenWithoutStoredEmailLetsItBeTyped() {
        launchLoggedIn();
        SharedPrefStorage session = new SharedPrefStorage(activity);
        session.putString(Constants.PREF_KEY_CLIENTUSER_AUTHENTICATION_BEARER_TOKEN, "expired");
        session.putString(Constants.PREF_KEY_LOGIN_USERID, "");

        click(R.id.EntityManagementHomeButtonSyncDevice);

        View dialogView = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ClientLoginDialogFragment")).getView();
        EditText email = dialogView.findViewById(R.id.participantLoginEmail);
        assertEquals("", email.getText().toString());
        assertTrue("the email field takes no typing", email.onCheckIsTextEditor());
        email.setText(EMAIL);
        ((EditText) dialogView.findViewById(R.id.participantLoginPassword)).setText(PASSWORD);
        dialogView.findViewById(R.id.participantLoginSubmit).performClick();
        settle();
        assertEquals(0, openLoginDialogs());
        assertTrue(screenText(), screenText().contains("North"));
    }

    /** J4: blank and invalid emails are refused; a known email gets the "sent" alert, whose OK opens login. */
    @Test
    public void forgotPasswordSendsItAndLeadsToLogin() {
        launch();
        click(R.id.participantLoginForgotPassword);
        assertTrue(screen() instanceof ClientForgotPasswordFragment);
        assertEquals("Forgot Password", title());

        click(R.id.participantForgotPasswordSubmit);
        assertTrue(dialogText(), dialogText().contains("Email can't be blank"));
        type(R.id.participantForgotPasswordEmail, "x@");
        click(R.id.participantForgotPasswordSubmit);
        assertTrue(dialogText(), dialogText().contains("Please enter valid email."));

        type(R.id.participantForgotPasswordEmail, EMAIL);
        click(R.id.participantForgotPasswordSubmit);
        assertTrue(dialogText(), dialogText().contains(string(R.string.ForgotPassword_Alert_SentPassword)));
        latestAlert().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        settle();
        assertTrue(screen() instanceof ClientLoginFragment);
        assertEquals("Login", title());
    }

    /** J5: blank fields, new ≠ confirm and a wrong old password each get their message; the password stays. */
    @Test
    public void changePasswordRefusesMistakes() {
        launchLoggedIn();
        drawer("Change Password");
        assertTrue(screen() instanceof ClientChangePasswordFragment);
        assertEquals("Change Password", title());

        click(R.id.participantChangePasswordSubmit);
        assertTrue(dialogText(), dialogText().contains("Old Password can't be blank"));
        type(R.id.participantChangePasswordOldPassword, PASSWORD);
        click(R.id.participantChangePasswordSubmit);
        assertTrue(dialogText(), dialogText().contains("New Password can't be blank"));
        type(R.id.participantChangePasswordNewPassword, NEW_PASSWORD);
        click(R.id.participantChangePasswordSubmit);
        assertTrue(dialogText(), dialogText().contains("Confirm Password can't be blank"));
        type(R.id.participantChangePasswordConfirmPassword, "Other789");
        click(R.id.participantChangePasswordSubmit);
        assertTrue(dialogText(), dialogText().contains(string(R.string.ChangePassword_Alert_NewNotMatchConfirmPassword)));

        type(R.id.participantChangePasswordOldPassword, "Wrong123");
        type(R.id.participantChangePasswordConfirmPassword, NEW_PASSWORD);
        click(R.id.participantChangePasswordSubmit);
        assertTrue(dialogText(), dialogText().contains(string(R.string.ChangePassword_Error_InvalidCredential)));
        assertEquals(PASSWORD, server.find("ClientUser", 42).get("Password").getAsString());
    }

    /** J5: the right old password changes it on the server; the alert's OK leads to login, where only the new one works. */
    @Test
    public void changePasswordChangesItOnTheServer() {
        launchLoggedIn();
        drawer("Change Password");

        type(R.id.participantChangePasswordOldPassword, PASSWORD);
        type(R.id.participantChangePasswordNewPassword, NEW_PASSWORD);
        type(R.id.participantChangePasswordConfirmPassword, NEW_PASSWORD);
        click(R.id.participantChangePasswordSubmit);

        assertTrue(dialogText(), dialogText().contains(string(R.string.ChangePassword_Alert_UpdatedPassword)));
        assertEquals(NEW_PASSWORD, server.find("ClientUser", 42).get("Password").getAsString());
        latestAlert().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        settle();
        assertTrue(screen() instanceof ClientLoginFragment);

        login(EMAIL, PASSWORD);
        assertTrue(dialogText(), dialogText().contains(string(R.string.Login_Error_InvalidCredential)));
        login(EMAIL, NEW_PASSWORD);
        assertTrue(screen() instanceof EntityManagementHomeFragment);
    }

    /** J6: "Welcome <first name>" opens the profile with the stored email, first and last name. */
    @Test
    public void profileShowsTheStoredUser() {
        launchLoggedIn();
        drawer("Welcome Asha");

        assertTrue(screen() instanceof ClientUserProfileFragment);
        assertEquals("Profile", title());
        assertEquals(EMAIL, text(R.id.ClientUserProfileEmail));
        assertEquals("Asha", text(R.id.ClientUserProfileFirstName));
        assertEquals("Rao", text(R.id.ClientUserProfileLastName));
    }

    /** J7: Logout opens the login screen, clears the session and locks the drawer. */
    @Test
    public void logoutClearsTheSession() {
        launchLoggedIn();
        drawer("Logout");

        assertTrue(screen() instanceof ClientLoginFragment);
        assertEquals("Login", title());
        SharedPrefStorage session = new SharedPrefStorage(activity);
        assertEquals("", session.getString(Constants.PREF_KEY_CLIENTUSER_AUTHENTICATION_BEARER_TOKEN));
        assertEquals(0, session.getLong(Constants.PREF_KEY_CLIENTUSER_ID));
        assertEquals("", session.getString(Constants.PREF_KEY_CLIENTUSER_FIRSTNAME));
        assertEquals(Arrays.asList("Login"), drawerItems());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, activity.drawerLayout.getDrawerLockMode(activity.drawerList));
        assertEquals(View.INVISIBLE, view(R.id.mainLinearDrawer).getVisibility());
    }

    // ---------------------------------------------------------------------------------------------

    private String string(int id) {
        return activity.getString(id);
    }

    private AlertDialog latestAlert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The text of every dialog still showing. */
    private String shownText() {
        StringBuilder text = new StringBuilder();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                standin.AppStart.collectText(dialog.getWindow().getDecorView(), text);
            }
        }
        return text.toString();
    }

    private int openLoginDialogs() {
        int open = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.participantLoginSubmit) != null) {
                open++;
            }
        }
        return open;
    }

    private List<String> drawerItems() {
        ListAdapter adapter = ((ListView) view(R.id.list_slidermenu)).getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(((NavDrawerItem) adapter.getItem(i)).getTitle());
        }
        return titles;
    }

    /** Opens the drawer with its icon and taps the item with this title. */
    private void drawer(String title) {
        click(R.id.mainLinearDrawer);
        ListView list = view(R.id.list_slidermenu);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (title.equals(((NavDrawerItem) adapter.getItem(i)).getTitle())) {
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                settle();
                return;
            }
        }
        fail("no drawer item " + title + " in " + drawerItems());
    }
}
