/*
 * Runs a client-user login dialog. When its view is built, it clears the stored client-user
 * profile in shared preferences and wires two buttons. Submit validates the email and password
 * fields and posts them to the account login URL through GenericAsyncTask. On a 200 or 201
 * response it parses an AuthenticationToken and writes its profile fields back to preferences on
 * the UI thread. When the request ends, the dialog closes, and any pending task handed in through
 * SetGenericAsyncTask is rebuilt and run again with its original parameters.
 */
package pellarel.automation.entitymanagement.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import pellarel.automation.entitymanagement.Core.APIConstants;
import pellarel.automation.entitymanagement.Core.CommonDialog;
import pellarel.automation.entitymanagement.Core.Constants;
import pellarel.automation.entitymanagement.Core.Enums;
import pellarel.automation.entitymanagement.Core.GSONHelper;
import pellarel.automation.entitymanagement.Core.GenericAsyncInterface;
import pellarel.automation.entitymanagement.Core.GenericAsyncTask;
import pellarel.automation.entitymanagement.Core.Helper;
import pellarel.automation.entitymanagement.Core.SharedPrefStorage;
import pellarel.automation.entitymanagement.DataAccess.DBHandler;
import pellarel.automation.entitymanagement.MainActivity;
import pellarel.automation.entitymanagement.Model.AuthenticationToken;
import pellarel.automation.entitymanagement.Model.KeyValuePair;
import pellarel.automation.entitymanagement.Model.StatusResult;
import pellarel.automation.entitymanagement.R;

import java.io.InputStream;

/**
 * A dialog that keeps its activity, context and fragment manager in fields, so the click listeners
 * and async callbacks created in onCreateView can reach them later.
 */
public class ClientLoginDialogFragment extends DialogFragment {
    Fragment fragment;
    View rootView;
    /**
     * Log tag for the Log.e calls in the callbacks, set from a constant each time the view is
     * created.
     */
    protected String ClassName;
    MainActivity mainActivity;
    /**
     * Passed to each Helper validation call together with the context.
     */
    CommonDialog dialogShow;
    Context context;
    /**
     * Handed to GenericAsyncTask as its progress dialog.
     */
    ProgressDialog dialog;
    DBHandler dbHandler;
    FragmentManager fragmentManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.clientloginfragment, container, false);
        ClassName = Constants.CLASS_NAME_CLIENT_LOGIN_FRAGMENT;
        dbHandler = new DBHandler(getActivity().getApplicationContext());

        // These fields belong to this dialog and its activity.
        fragment = this;
        context = getActivity();
        fragmentManager = getFragmentManager();
        mainActivity = (MainActivity) getActivity();

        // A local that the click listener and both callbacks capture, so they all write to the
        // same preference store.
        SharedPrefStorage sharedPref = new SharedPrefStorage(getActivity());

        // Each client-user key is reset to an empty string, 0 or -1 whenever the view is created,
        // so opening the dialog drops any earlier client login before a new one is tried.
        sharedPref.putString(Constants.PREF_KEY_CLIENTUSER_AUTHENTICATION_BEARER_TOKEN, "");
        sharedPref.putString(Constants.PREF_KEY_CLIENTUSER_EMAIL, "");
        sharedPref.putLong(Constants.PREF_KEY_CLIENTUSER_ID, 0);
        sharedPref.putLong(Constants.PREF_KEY_CLIENTUSER_CLIENTID, 0);
        sharedPref.putString(Constants.PREF_KEY_CLIENTUSER_MOBILE_COUNTRY_CODE, "");
        sharedPref.putString(Constants.PREF_KEY_CLIENTUSER_MOBILE_NUMBER, "");
        sharedPref.putString(Constants.PREF_KEY_CLIENTUSER_FIRSTNAME, "");
        sharedPref.putString(Constants.PREF_KEY_CLIENTUSER_LASTNAME, "");
        // Type and status reset to -1, while the two verification statuses reset to 0.
        sharedPref.putInt(Constants.PREF_KEY_CLIENTUSER_CLIENTUSER_TYPE, -1);
        sharedPref.putInt(Constants.PREF_KEY_CLIENTUSER_CLIENTUSER_STATUS, -1);
        sharedPref.putInt(Constants.PREF_KEY_CLIENTUSER_EMAIL_VERIFICATION_STATUS, 0);
        sharedPref.putInt(Constants.PREF_KEY_CLIENTUSER_MOBILE_VERIFICATION_STATUS, 0);
        sharedPref.putLong(Constants.PREF_KEY_CLIENTUSER_VENDOR_ID, 0);
        sharedPref.putString(Constants.PREF_KEY_FCM_TOKEN, "");

        mainActivity = (MainActivity) getActivity();
        // Runs only after the preferences above are reset.
        mainActivity.ApplicationTitle("Login");
        mainActivity.PopulateDrawer();

        TextView participantLoginSubmit = rootView.findViewById(R.id.participantLoginSubmit);
        participantLoginSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The && chain stops at the first failed check. With an empty email, ValidateText
                // fails, so ValidateEmail and the password check never run.
                Boolean Valid = true;

                Valid = Valid && Helper.ValidateText(rootView, R.id.participantLoginEmail, Enums.ControlType.EditText, dialogShow, context, "Email");
                Valid = Valid && Helper.ValidateEmail(rootView, R.id.participantLoginEmail, Enums.ControlType.EditText, dialogShow,
                        context, "Email");
                Valid = Valid && Helper.ValidateText(rootView, R.id.participantLoginPassword, Enums.ControlType.EditText, dialogShow, context, "Password");

                if (Valid) {
                    // Without a connection no request is sent, and a toast is shown in the else
                    // branch.
                    if (Helper.isNetConnected(context)) {

                        // Clears the profile again right before the request, this time also
                        // clearing PREF_KEY_HOME_MULTILEVELLIST. If the login is rejected or its
                        // response fails to parse, no earlier user's values remain.
                        sharedPref.putString(Constants.PREF_KEY_CLIENTUSER_AUTHENTICATION_BEARER_TOKEN, "");
                        sharedPref.putString(Constants.PREF_KEY_CLIENTUSER_EMAIL, "");
                        sharedPref.putLong(Constants.PREF_KEY_CLIENTUSER_ID, 0);
                        sharedPref.putLong(Constants.PREF_KEY_CLIENTUSER_CLIENTID, 0);
                        sharedPref.putString(Constants.PREF_KEY_CLIENTUSER_MOBILE_COUNTRY_CODE, "");
                        sharedPref.putString(Constants.PREF_KEY_CLIENTUSER_MOBILE_NUMBER, "");
                        sharedPref.putString(Constants.PREF_KEY_CLIENTUSER_FIRSTNAME, "");
                        sharedPref.putString(Constants.PREF_KEY_CLIENTUSER_LASTNAME, "");
                        sharedPref.putInt(Constants.PREF_KEY_CLIENTUSER_CLIENTUSER_TYPE, -1);
                        sharedPref.putInt(Constants.PREF_KEY_CLIENTUSER_CLIENTUSER_STATUS, -1);
                        sharedPref.putInt(Constants.PREF_KEY_CLIENTUSER_EMAIL_VERIFICATION_STATUS, 0);
                        sharedPref.putInt(Constants.PREF_KEY_CLIENTUSER_MOBILE_VERIFICATION_STATUS, 0);
                        sharedPref.putLong(Constants.PREF_KEY_CLIENTUSER_VENDOR_ID, 0);
                        sharedPref.putString(Constants.PREF_KEY_FCM_TOKEN, "");
                        sharedPref.putString(Constants.PREF_KEY_HOME_MULTILEVELLIST, "");

                        // Built with an empty tag, this dialog's callbacks and the login URL,
                        // which is the last argument.
                        GenericAsyncTask getAuthenticationToken = new GenericAsyncTask(getActivity(), dialog, getFragmentManager(),
                                "", new GenericAsyncInterface() {
                            @Override
                            public void Execute(InputStream result, int responseCode, String resultMessage) {
                                // Only 200 or 201 leads to parsing. Any other code leaves the
                                // preferences cleared and lets ExecuteOnPost handle the rest.
                                if (responseCode == 200 || responseCode == 201) {
                                    AuthenticationToken authenticationTokenResult = null;
                                    try {
                                        authenticationTokenResult = GSONHelper.ParseAuthenticationToken(result);
                                        // The anonymous Runnable can only capture effectively
                                        // final locals, and authenticationTokenResult is assigned
                                        // twice, so a final copy is made.
                                        final AuthenticationToken authenticationTokenResultFinal = authenticationTokenResult;
                                        getActivity().runOnUiThread(new Runnable() {
                                            public void run() {
                                                // Writes the returned profile back. The FCM token
                                                // and the home list are not part of the token and
                                                // stay empty.
                                                sharedPref.putString(Constants.PREF_KEY_CLIENTUSER_AUTHENTICATION_BEARER_TOKEN, authenticationTokenResultFinal.AccessToken);
                                                sharedPref.putString(Constants.PREF_KEY_CLIENTUSER_EMAIL, authenticationTokenResultFinal.UserEmail);
                                                sharedPref.putLong(Constants.PREF_KEY_CLIENTUSER_ID, authenticationTokenResultFinal.ID);
                                                sharedPref.putLong(Constants.PREF_KEY_CLIENTUSER_CLIENTID, authenticationTokenResultFinal.ClientID);
                                                sharedPref.putString(Constants.PREF_KEY_CLIENTUSER_FIRSTNAME, authenticationTokenResultFinal.FirstName);
                                                sharedPref.putString(Constants.PREF_KEY_CLIENTUSER_LASTNAME, authenticationTokenResultFinal.LastName);
                                                sharedPref.putString(Constants.PREF_KEY_CLIENTUSER_MOBILE_COUNTRY_CODE, authenticationTokenResultFinal.MobileCountryCode);
                                                sharedPref.putString(Constants.PREF_KEY_CLIENTUSER_MOBILE_NUMBER, authenticationTokenResultFinal.MobileNumber);
                                                sharedPref.putInt(Constants.PREF_KEY_CLIENTUSER_CLIENTUSER_TYPE, authenticationTokenResultFinal.ClientUserType);
                                                sharedPref.putInt(Constants.PREF_KEY_CLIENTUSER_CLIENTUSER_STATUS, authenticationTokenResultFinal.ClientUserStatus);
                                                sharedPref.putInt(Constants.PREF_KEY_CLIENTUSER_EMAIL_VERIFICATION_STATUS, authenticationTokenResultFinal.ClientEmailVerificationStatus);
                                                sharedPref.putInt(Constants.PREF_KEY_CLIENTUSER_MOBILE_VERIFICATION_STATUS, authenticationTokenResultFinal.ClientMobileVerificationStatus);
                                                sharedPref.putLong(Constants.PREF_KEY_CLIENTUSER_VENDOR_ID, authenticationTokenResultFinal.VendorID);
                                            }
                                        });
                                    } catch (Exception ex) {
                                        // A parse failure is only logged. The preferences keep
                                        // their cleared values, and ExecuteOnPost still runs.
                                        Log.e(ClassName, "GenericStatusResult Failed to parse JSON due to: " + ex);
                                    }
                                }
                            }

                            @Override
                            public void ExecuteOnPost(int responseCode, String resultMessage, final StatusResult statusResult) {
                                // getDialog can be null once the fragment has no dialog, hence the
                                // check before dismissing.
                                if (getDialog() != null)
                                    getDialog().dismiss();

                                // The retry is skipped when the fragment is no longer attached to
                                // an activity.
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        public void run() {
                                            // Re-run the pending request that was waiting for login
                                            if (task != null) {
                                                // An Android AsyncTask instance can run only once,
                                                // so a new task is built from the stored task's
                                                // getters instead of executing it again.
                                                GenericAsyncTask asyncTask = new GenericAsyncTask(task.getActivity(), task.getProgressDialog(),
                                                        task.getFragmentManager(), task.getTag(),
                                                        task.getCommand(), task.getAuthenticationURL());
                                                // Copies the original request parameters onto the
                                                // new task so the retried call sends the same
                                                // values.
                                                asyncTask.parameter.nameValuePairs.addAll(task.parameter.nameValuePairs);
                                                asyncTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                                            }

                                        }
                                    });
                                }
                                // Shows the server's description only when one is present and not
                                // empty.
                                if (statusResult != null && statusResult.Description != null && statusResult.Description.length() > 0)
                                    Toast.makeText(context, statusResult.Description, Toast.LENGTH_LONG).show();
                            }
                        }, APIConstants.requestAccountLoginURL);
                        // Four parameters are sent: provider "LocalAuthority", an empty
                        // ExternalAccessToken, UserName from the email field and Password from the
                        // password field.
                        getAuthenticationToken.parameter.nameValuePairs.add(new KeyValuePair("provider", "LocalAuthority"));
                        getAuthenticationToken.parameter.nameValuePairs.add(new KeyValuePair("ExternalAccessToken", ""));
                        getAuthenticationToken.parameter.nameValuePairs.add(new KeyValuePair("UserName", Helper.GetText(rootView, R.id.participantLoginEmail, Enums.ControlType.EditText)));
                        getAuthenticationToken.parameter.nameValuePairs.add(new KeyValuePair("Password", Helper.GetText(rootView, R.id.participantLoginPassword, Enums.ControlType.EditText)));

                        // With SERIAL_EXECUTOR, this request runs one at a time, in order, with
                        // other tasks on that executor, including the retried pending task.
                        getAuthenticationToken.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);

                    } else {
                        try {
                            // The toast call is wrapped so that a failure while showing it is
                            // logged rather than thrown out of the click handler.
                            Toast.makeText(context, R.string.Error_InternetConnection, Toast.LENGTH_LONG).show();
                        } catch (Exception ex) {
                            Log.e(ClassName, "Error");
                        }
                    }
                }
            }
        });

        TextView participantLoginCancel = rootView.findViewById(R.id.participantLoginCancel);
        participantLoginCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only closes the dialog. The preferences cleared in onCreateView stay
                // cleared.
                getDialog().dismiss();
            }
        });

        // The forgot-password link is hidden and cancel is shown, whatever the layout sets by
        // default.
        Helper.SetVisibility(rootView, R.id.participantLoginForgotPassword, Enums.ControlType.TextView, View.GONE);
        Helper.SetVisibility(rootView, R.id.participantLoginCancel, Enums.ControlType.TextView, View.VISIBLE);
        // PREF_KEY_LOGIN_USERID is not among the keys reset above, so the last login id survives
        // the reset and can prefill the email field.
        String loginUserId = sharedPref.getString(Constants.PREF_KEY_LOGIN_USERID);
        if (loginUserId != null && !loginUserId.isEmpty())
            Helper.SetText(rootView, R.id.participantLoginEmail, Enums.ControlType.EditText, loginUserId);
        EditText emailControl = rootView.findViewById(R.id.participantLoginEmail);
        // TYPE_NULL stops the soft keyboard from opening for this field, so a prefilled email is
        // shown rather than typed. Without a stored email the field stays open for typing.
        if (loginUserId != null && !loginUserId.isEmpty())
            emailControl.setInputType(InputType.TYPE_NULL);
        // The view is returned only after all listeners and prefills are in place.
        return rootView;
    }

    /**
     * Request to repeat after login, or null when there is none. ExecuteOnPost reads it on the UI
     * thread when the login request finishes.
     */
    private GenericAsyncTask task = null;

    /**
     * Must be called before the login request finishes for its task to be retried. A later call
     * replaces any task stored earlier.
     */
    public void SetGenericAsyncTask(GenericAsyncTask asyncTask) {
        task = asyncTask;
    }
}
