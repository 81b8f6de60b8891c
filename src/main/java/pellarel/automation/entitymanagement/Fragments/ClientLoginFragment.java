/*
 * Runs the sign-in screen for a client user, from a clean session to an authenticated one. When
 * the view is built, the stored session preferences are reset, any remembered login e-mail is
 * filled in, and a server call checks that the installed version is still accepted. A valid form
 * submission clears the session again and wipes the cached client tables in the local database. It
 * then posts the credentials to the login endpoint, and the returned token fields are written to
 * shared preferences. The stored user status and verification flags then decide between opening
 * the home screen and showing an alert.
 */
package pellarel.automation.entitymanagement.Fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import pellarel.automation.entitymanagement.Core.APIConstants;
import pellarel.automation.entitymanagement.Core.Constants;
import pellarel.automation.entitymanagement.Core.Enums;
import pellarel.automation.entitymanagement.Core.GSONHelper;
import pellarel.automation.entitymanagement.Core.GenericAsyncInterface;
import pellarel.automation.entitymanagement.Core.GenericAsyncTask;
import pellarel.automation.entitymanagement.Core.Helper;
import pellarel.automation.entitymanagement.Core.SharedPrefStorage;
import pellarel.automation.entitymanagement.DataAccess.DBHandler;
import pellarel.automation.entitymanagement.MainActivity;
import pellarel.automation.entitymanagement.Model.AcceptableVersion;
import pellarel.automation.entitymanagement.Model.AuthenticationToken;
import pellarel.automation.entitymanagement.Model.KeyValuePair;
import pellarel.automation.entitymanagement.Model.StatusResult;
import pellarel.automation.entitymanagement.R;

import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * .User Authentication
 * .Login user from local server account
 */
public class ClientLoginFragment extends ParentFragment {

    /**
     * Builds the view and does all setup here rather than in a separate init step, so every new
     * instance starts signed out. The fields assigned below belong to the parent fragment and are
     * read later by the click handlers and async callbacks.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.clientloginfragment, container, false);
        // Used as the log tag by the error logging in the callbacks below.
        ClassName = Constants.CLASS_NAME_CLIENT_LOGIN_FRAGMENT;
        dbHandler = new DBHandler(getActivity().getApplicationContext());

        // Kept so anonymous listeners can pass the fragment itself to Helper.OpenFragment, since
        // "this" inside them refers to the listener.
        fragment = this;
        context = getActivity();
        fragmentManager = getFragmentManager();
        // The activity is cast to MainActivity so the title, active-fragment and drawer calls
        // below are reachable; any other host activity would throw ClassCastException here.
        mainActivity = (MainActivity) getActivity();
        //Initialize shared preference object
        final SharedPrefStorage sharedPref = new SharedPrefStorage(getActivity());

        //Clear previous logged session details stored in shared preference
        sharedPref.putString(Constants.PREF_KEY_CLIENTUSER_AUTHENTICATION_BEARER_TOKEN, "");
        // Ids go back to 0 and user type and status go back to -1, so later code reading them sees
        // no signed-in user. PREF_KEY_LOGIN_USERID is not in this reset, which lets the remembered
        // e-mail survive to be pre-filled further down.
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

        //Change Application Title
        mainActivity = (MainActivity) getActivity();
        // Tells the host which fragment is active, hides its toolbar action and rebuilds the
        // drawer for the signed-out state.
        mainActivity.ApplicationTitle("Login");
        mainActivity.SetActiveFragment(this);
        mainActivity.SetPositiveAction("", View.INVISIBLE);
        mainActivity.PopulateDrawer();

        TextView btnLogin = rootView.findViewById(R.id.participantLoginSubmit);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The && chain stops at the first failed check, so the user only ever sees the
                // message for the first invalid field. For example, an empty e-mail fails
                // ValidateText, and neither ValidateEmail nor the password check runs.
                Boolean validated = true;

                //Email
                validated = validated && Helper.ValidateText(rootView, R.id.participantLoginEmail, Enums.ControlType.EditText, dialogShow, context, "Email");
                validated = validated && Helper.ValidateEmail(rootView, R.id.participantLoginEmail, Enums.ControlType.EditText, dialogShow, context, "Email");

                //Password
                validated = validated && Helper.ValidateText(rootView, R.id.participantLoginPassword, Enums.ControlType.EditText, dialogShow, context, "Password");


                if (validated) {
                    // Without a connection no state is cleared and nothing is sent; only a toast
                    // is shown.
                    if (Helper.isNetConnected(context)) {
                        //Display progress dialog
                        onPreExecute();

                        //Initialize pref
                        sharedPref.putString(Constants.PREF_KEY_CLIENTUSER_AUTHENTICATION_BEARER_TOKEN, "");
                        // The session is cleared again here because the screen may have sat open
                        // since creation. PREF_KEY_HOME_MULTILEVELLIST is reset as well, which the
                        // creation-time reset leaves alone.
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

                        //Delete old local client data
                        DBHandler db = new DBHandler(getActivity());
                        // Every cached client table is dropped before the request goes out, so
                        // data from a previous account can't mix with the new user's data even if
                        // this login fails.
                        db.DeleteClientRegion();
                        db.DeleteClientLocation();
                        db.DeleteCapability();
                        db.DeleteClientEntityCategory();
                        db.DeleteClientEntityGrievanceCategory();
                        db.DeleteClientGrievanceStatus();
                        db.DeleteClientGrievancePriority();
                        db.DeleteClientLocationVendor();
                        db.DeleteClientPayment();
                        db.DeleteEntity();
                        db.DeleteEntityIncident();
                        db.DeleteClientEntityField();
                        db.DeleteClientEntityFieldsOption();
                        db.DeleteEntityGrievance();

                        // The progress dialog started by onPreExecute is handed to the task.
                        // Execute receives the raw response stream and status, and ExecuteOnPost
                        // receives the status plus any parsed StatusResult.
                        GenericAsyncTask uma = new GenericAsyncTask(getActivity(), dialog, getFragmentManager(), "", new GenericAsyncInterface() {
                            @Override
                            public void Execute(InputStream objectResult, final int statusCode,
                                                String status) {
                                // Only 200 and 201 carry a token body; other codes are left to
                                // ExecuteOnPost, which shows the invalid-credential dialog or
                                // starts the version check.
                                if (statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_CREATED) {
                                    try {
                                        //Parse Client Authentication Token object
                                        final AuthenticationToken authenticationTokenResult = GSONHelper.ParseAuthenticationToken(objectResult);

                                        // Preference writes and dialogs are posted to the UI
                                        // thread so the alerts below are created and shown there,
                                        // whichever thread delivered the response.
                                        getActivity().runOnUiThread(new Runnable() {
                                            public void run() {
                                                // All token fields are stored before the status
                                                // branch, so even a login that ends in an alert
                                                // leaves the returned values in preferences.
                                                sharedPref.putString(Constants.PREF_KEY_CLIENTUSER_AUTHENTICATION_BEARER_TOKEN, authenticationTokenResult.AccessToken);
                                                sharedPref.putString(Constants.PREF_KEY_CLIENTUSER_EMAIL, authenticationTokenResult.UserEmail);
                                                sharedPref.putLong(Constants.PREF_KEY_CLIENTUSER_ID, authenticationTokenResult.ID);
                                                sharedPref.putLong(Constants.PREF_KEY_CLIENTUSER_CLIENTID, authenticationTokenResult.ClientID);
                                                sharedPref.putString(Constants.PREF_KEY_CLIENTUSER_FIRSTNAME, authenticationTokenResult.FirstName);
                                                sharedPref.putString(Constants.PREF_KEY_CLIENTUSER_LASTNAME, authenticationTokenResult.LastName);
                                                sharedPref.putString(Constants.PREF_KEY_CLIENTUSER_MOBILE_COUNTRY_CODE, authenticationTokenResult.MobileCountryCode);
                                                sharedPref.putString(Constants.PREF_KEY_CLIENTUSER_MOBILE_NUMBER, authenticationTokenResult.MobileNumber);
                                                sharedPref.putInt(Constants.PREF_KEY_CLIENTUSER_CLIENTUSER_TYPE, authenticationTokenResult.ClientUserType);
                                                sharedPref.putInt(Constants.PREF_KEY_CLIENTUSER_CLIENTUSER_STATUS, authenticationTokenResult.ClientUserStatus);
                                                sharedPref.putInt(Constants.PREF_KEY_CLIENTUSER_EMAIL_VERIFICATION_STATUS, authenticationTokenResult.ClientEmailVerificationStatus);
                                                sharedPref.putInt(Constants.PREF_KEY_CLIENTUSER_MOBILE_VERIFICATION_STATUS, authenticationTokenResult.ClientMobileVerificationStatus);
                                                sharedPref.putLong(Constants.PREF_KEY_CLIENTUSER_VENDOR_ID, authenticationTokenResult.VendorID);

                                                // ClientUserStatus picks the outcome. A value of 1
                                                // gives the exit dialog with the invalid-credential
                                                // text, 2 goes on to the verification checks, 3
                                                // gives the not-activated alert, and any other value
                                                // gives the invalid-credential alert.
                                                if (authenticationTokenResult.ClientUserStatus == 1)
                                                    dialogShow.ExitAppDialog(context, R.string.Login_Error_InvalidCredential);
                                                else if (authenticationTokenResult.ClientUserStatus == 2)
                                                {
                                                    //Proceed ahead if both details validated
                                                    if (authenticationTokenResult.ClientEmailVerificationStatus == 1 && authenticationTokenResult.ClientMobileVerificationStatus == 1) {
                                                        // The typed e-mail is remembered only after a full
                                                        // success; onCreateView reads it back into the field
                                                        // on the next visit.
                                                        sharedPref.putString(Constants.PREF_KEY_LOGIN_USERID, Helper.GetText(rootView, R.id.participantLoginEmail, Enums.ControlType.EditText));
                                                        // Home opens only when both flags equal 1; any other
                                                        // value on either flag falls through to the alert
                                                        // branch below.
                                                        Helper.OpenFragment(Constants.CLASS_NAME_HOME_FRAGMENT, new Bundle(), fragment, new EntityManagementHomeFragment());
                                                    }
                                                    //Email or Mobile not validated
                                                    else if (authenticationTokenResult.ClientEmailVerificationStatus != 1 || authenticationTokenResult.ClientMobileVerificationStatus != 1) {
                                                        // This branch covers every case where a flag isn't
                                                        // 1. For example, email=1 and mobile=0 shows the
                                                        // mobile message; email=0 and mobile=1, or both 0,
                                                        // shows the e-mail message.
                                                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                                        builder.setIcon(R.drawable.applogo);
                                                        builder.setTitle(R.string.Alert_Title);
                                                        // The message checks only the e-mail flag, so when
                                                        // both are unverified the user is told about the
                                                        // e-mail first.
                                                        builder.setMessage(authenticationTokenResult.ClientEmailVerificationStatus == 1 ? R.string.Login_Alert_MobileNotValidated : R.string.Login_Alert_EmailNotValidated)
                                                                .setNeutralButton(R.string.Alert_OK, new DialogInterface.OnClickListener() {
                                                                    public void onClick(DialogInterface dialog, int id) {
                                                                        dialog.cancel();
                                                                    }
                                                                });
                                                        AlertDialog alert = builder.create();
                                                        alert.setCanceledOnTouchOutside(true);
                                                        alert.show();
                                                        // The button constants are read through the
                                                        // fragment's dialog field but are static
                                                        // DialogInterface ids. getButton is only called
                                                        // after show(), when the dialog's buttons have been
                                                        // set up.
                                                        alert.getButton(dialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.color_accent_toolbar));
                                                        alert.getButton(dialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.color_accent_toolbar));
                                                        alert.getButton(dialog.BUTTON_NEUTRAL).setTextColor(getResources().getColor(R.color.color_accent_toolbar));
                                                    }
                                                } else if (authenticationTokenResult.ClientUserStatus == 3) //Account not activated
                                                {
                                                    // The status 3 alert can be dismissed by tapping
                                                    // outside or OK; the user stays on this screen and
                                                    // can retry.
                                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                                    builder.setIcon(R.drawable.applogo);
                                                    builder.setTitle(R.string.Alert_Title);
                                                    builder.setMessage(R.string.Login_Alert_AccountNotActivated)
                                                            .setNeutralButton(R.string.Alert_OK, new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int id) {
                                                                    dialog.cancel();
                                                                }
                                                            });
                                                    AlertDialog alert = builder.create();
                                                    alert.setCanceledOnTouchOutside(true);
                                                    alert.show();
                                                    alert.getButton(dialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.color_accent_toolbar));
                                                    alert.getButton(dialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.color_accent_toolbar));
                                                    alert.getButton(dialog.BUTTON_NEUTRAL).setTextColor(getResources().getColor(R.color.color_accent_toolbar));
                                                } else {
                                                    // Any status outside 1–3 is treated as bad
                                                    // credentials but, unlike status 1, uses a plain
                                                    // dismissible alert rather than the exit dialog.
                                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                                    builder.setIcon(R.drawable.applogo);
                                                    builder.setTitle(R.string.Alert_Title);
                                                    builder.setMessage(R.string.Login_Error_InvalidCredential)
                                                            .setNeutralButton(R.string.Alert_OK, new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int id) {
                                                                    dialog.cancel();
                                                                }
                                                            });
                                                    AlertDialog alert = builder.create();
                                                    alert.setCanceledOnTouchOutside(true);
                                                    alert.show();
                                                    alert.getButton(dialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.color_accent_toolbar));
                                                    alert.getButton(dialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.color_accent_toolbar));
                                                    alert.getButton(dialog.BUTTON_NEUTRAL).setTextColor(getResources().getColor(R.color.color_accent_toolbar));
                                                }
                                            }
                                        });
                                    } catch (Exception e) {
                                        // A parse failure is only logged. Any progress dialog is
                                        // left to ExecuteOnPost, and no alert appears for it.
                                        Log.e(ClassName, "GenericStatusResult Failed to parse JSON due to: " + e);
                                    }
                                }


                            }

                            @Override
                            public void ExecuteOnPost(int statusCode, String status, StatusResult statusResult) {
                                // Runs for every response after Execute, so the progress dialog is
                                // closed whatever the outcome.
                                onPostExecute();
                                // 426 is the HTTP "Upgrade Required" status, so a rejected version
                                // leads to the version check and its update prompt rather than the
                                // credential error.
                                if (statusCode == 426) //Update version
                                    CheckApplicationVersion();
                                else if (statusCode != HttpURLConnection.HTTP_OK && statusCode != HttpURLConnection.HTTP_CREATED)
                                    dialogShow.ExitAppDialog(context, R.string.Login_Error_InvalidCredential);

                                //Toast message
                                if (statusResult != null && statusResult.Description != null && statusResult.Description.length() > 0)
                                    Toast.makeText(context, statusResult.Description, Toast.LENGTH_LONG).show();
                            }
                        }, APIConstants.requestAccountLoginURL);
                        //Parameters
                        uma.parameter.nameValuePairs.add(new KeyValuePair("provider", "LocalAuthority"));
                        // The server receives the local-account provider, an empty external token,
                        // application type 1 and the installed version name, followed by the typed
                        // e-mail and password.
                        uma.parameter.nameValuePairs.add(new KeyValuePair("ExternalAccessToken", ""));
                        uma.parameter.nameValuePairs.add(new KeyValuePair("ApplicationType", "1"));
                        uma.parameter.nameValuePairs.add(new KeyValuePair("ApplicationVersion", GetApplicationVersion()));
                        uma.parameter.nameValuePairs.add(new KeyValuePair("UserName", Helper.GetText(rootView, R.id.participantLoginEmail, Enums.ControlType.EditText)));
                        uma.parameter.nameValuePairs.add(new KeyValuePair("Password", Helper.GetText(rootView, R.id.participantLoginPassword, Enums.ControlType.EditText)));
                        // Parameters must all be added before this call. On the serial executor
                        // this request waits behind any still-running version check started in
                        // onCreateView.
                        uma.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                    } else {
                        try {
                            // A toast can fail if the fragment is detached by now; the catch only
                            // logs it.
                            Toast.makeText(context, R.string.Error_InternetConnection, Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Log.e(ClassName, "Error");
                        }
                    }
                }
            }
        });

        TextView btnForgotPass = rootView.findViewById(R.id.participantLoginForgotPassword);
        btnForgotPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forgot-password opens in place of this fragment through the same helper that
                // opens home.
                Helper.OpenFragment(Constants.CLASS_NAME_CLIENT_FORGOT_PASSWORD_FRAGMENT, new Bundle(), fragment, new ClientForgotPasswordFragment());
            }
        });
        // The forgot-password link is shown and the cancel link hidden because this layout serves
        // this screen with that variant.
        Helper.SetVisibility(rootView, R.id.participantLoginForgotPassword, Enums.ControlType.TextView, View.VISIBLE);
        Helper.SetVisibility(rootView, R.id.participantLoginCancel, Enums.ControlType.TextView, View.GONE);

        //Check and set stored userID in preference
        String userName = sharedPref.getString(Constants.PREF_KEY_LOGIN_USERID);
        // Pre-fills the e-mail only when a non-empty value was remembered by an earlier successful
        // login.
        if (userName != null && !userName.isEmpty())
            Helper.SetText(rootView, R.id.participantLoginEmail, Enums.ControlType.EditText, userName);

        //Check Application version
        CheckApplicationVersion();

        // The version check started just above runs in the background; the view is returned at
        // once.
        return rootView;
    }

    /**
     * The back handler is attached on each resume so it is in place whenever the screen becomes
     * visible again.
     */
    @Override
    public void onResume() {
        super.onResume();

        //Handle back press
        getView().setFocusableInTouchMode(true);
        // The root view has to be focusable in touch mode and hold focus, or it would not get the
        // key events checked below.
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of back is handled, so one press triggers one action instead of
                // one each for down and up.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    // Back on this screen asks the helper to close the app (BACK_CLOSE_APP) rather
                    // than pop to an earlier fragment; returning true consumes the event.
                    Helper.OnBackPress(Constants.BACK_CLOSE_APP, getFragmentManager(), getActivity(), null);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Check Acceptable Application version
     */
    private void CheckApplicationVersion() {
        // Reads the installed version name and passes it to the server check, which decides
        // whether the update alert appears.
        String applicationVersion = GetApplicationVersion();
        GetAcceptableVersion(applicationVersion);
    }

    /**
     * .Get application version
     *
     * @return version name of the installed package
     */
    private String GetApplicationVersion() {
        // The version comes from the package manager for this app's own package name, with flags
        // 0, so only basic package info is loaded.
        PackageManager manager = getActivity().getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(
                    getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return info.versionName;
    }

    /**
     * Check updated version available
     *
     * @param currentVersion installed application version
     */
    private void GetAcceptableVersion(final String currentVersion) {
        // Shows the progress dialog that the GenericAsyncTask below is given; this runs on every
        // screen creation and after a 426 login response.
        onPreExecute();
        GenericAsyncTask uma = new GenericAsyncTask(getActivity(), dialog, getFragmentManager(), "", new GenericAsyncInterface() {
            @Override
            public void Execute(InputStream objectResult, int statusCode,
                                String status) {
                // Only a 200 or 201 body is parsed. For other codes nothing is parsed, and
                // ExecuteOnPost only closes the dialog and shows any server message.
                if (statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_CREATED) {
                    try {
                        //Parse Acceptable Version object
                        final AcceptableVersion AcceptableVersion = GSONHelper.ParseAcceptableVersion(objectResult);

                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    // Starts as true, so a missing or empty Android list never
                                    // blocks the user.
                                    boolean isUpdated = true;
                                    // The check is exact string membership. With a list of "1.2"
                                    // and "1.3", an installed "1.3" passes and "1.1" or "1.3.0"
                                    // fails and shows the alert.
                                    if (AcceptableVersion != null && AcceptableVersion.Android != null && AcceptableVersion.Android.size() > 0)
                                        isUpdated = AcceptableVersion.Android.contains(currentVersion);

                                    //Display alert
                                    if (!isUpdated) {
                                        // Upgrade opens the app's market listing through
                                        // ACTION_VIEW; Cancel ends the app instead of letting the
                                        // user go on.
                                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                        builder.setIcon(R.drawable.applogo);
                                        builder.setTitle(R.string.Alert_Title);
                                        builder.setMessage(R.string.AcceptableVersion_Alert_Update)
                                                .setPositiveButton(R.string.Alert_Upgrade, new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        //Open Google Play app market
                                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=pellarel.automation.entitymanagement")));
                                                        dialog.cancel();
                                                    }
                                                }).setNegativeButton(R.string.Alert_Cancel, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                // finishAffinity closes this task's activities and
                                                // System.exit then ends the process, so an outdated
                                                // build can't reach the login form.
                                                getActivity().finishAffinity();
                                                System.exit(0);
                                            }
                                        });
                                        AlertDialog alert = builder.create();
                                        // Outside taps can't dismiss this alert; the user must
                                        // choose Upgrade or Cancel.
                                        alert.setCanceledOnTouchOutside(false);
                                        alert.show();
                                        alert.getButton(dialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.color_accent_toolbar));
                                        alert.getButton(dialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.color_accent_toolbar));
                                        alert.getButton(dialog.BUTTON_NEUTRAL).setTextColor(getResources().getColor(R.color.color_accent_toolbar));
                                    }
                                } catch (Resources.NotFoundException e) {
                                    // Only a missing resource is caught here; other errors while
                                    // building the alert are not.
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        Log.e(ClassName, "GenericStatusResult Failed to parse JSON due to: " + e);
                    }
                }

                // The progress dialog is closed right after the alert work is posted to the UI
                // thread, before that alert itself appears.
                onPostExecute();
            }

            @Override
            public void ExecuteOnPost(int statusCode, String status, StatusResult statusDescription) {
                // Closes the progress dialog on every result, then shows any non-empty server
                // description as a toast.
                onPostExecute();
                //Toast message
                if (statusDescription != null && statusDescription.Description != null && statusDescription.Description.length() > 0)
                    Toast.makeText(context, statusDescription.Description, Toast.LENGTH_LONG).show();
            }
        }, APIConstants.requestGlobalAcceptableVersionURL);
        //executing background task
        uma.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }
}
