/*
 * Runs the client change-password screen: it inflates the layout, registers the fragment with
 * MainActivity, and wires the Submit and Cancel controls. Submit checks that the three fields are
 * filled and that new equals confirm, then reads the stored email and client ID from
 * SharedPrefStorage and, when the device is online, posts them with the old and new passwords
 * through a GenericAsyncTask. The task's ExecuteOnPost callback either shows an alert whose OK
 * button opens ClientLoginFragment or shows an invalid-credential dialog. Cancel and the hardware
 * back key both call Helper.OnBackPress with the home fragment name. The listeners read inherited
 * fields (rootView, context, dialog, dialogShow, fragment), which onCreateView sets before any
 * click can occur.
 */
package pellarel.automation.entitymanagement.Fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import pellarel.automation.entitymanagement.Core.GenericAsyncInterface;
import pellarel.automation.entitymanagement.Core.GenericAsyncTask;
import pellarel.automation.entitymanagement.Core.Helper;
import pellarel.automation.entitymanagement.Core.SharedPrefStorage;
import pellarel.automation.entitymanagement.DataAccess.DBHandler;
import pellarel.automation.entitymanagement.MainActivity;
import pellarel.automation.entitymanagement.Model.KeyValuePair;
import pellarel.automation.entitymanagement.Model.StatusResult;
import pellarel.automation.entitymanagement.R;

import java.io.InputStream;

/**
 * Declares none of the fields it uses; rootView, context, fragment, mainActivity, dialog and
 * dialogShow come from ParentFragment.
 */
public class ClientChangePasswordFragment extends ParentFragment{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing true would attach it twice.
        rootView=inflater.inflate(R.layout.clientchangepasswordfragment,
                container, false);

        //region Assign basic values
        ClassName = Constants.CLASS_NAME_CLIENT_CHANGE_PASSWORD_FRAGMENT;
        dbHandler = new DBHandler(this.getActivity().getApplicationContext());
        fragment = this;
        context = this.getActivity();
        fragmentManager = this.getFragmentManager();
        // The cast requires the host activity to be MainActivity; any other host throws
        // ClassCastException here.
        mainActivity=((MainActivity) this.getActivity());
        mainActivity.ApplicationTitle("Change Password");
        mainActivity.SetActiveFragment(this);
        mainActivity.SetPositiveAction("", View.INVISIBLE);
        mainActivity.PopulateDrawer();
        //endregion

        //region Assign event to Submit button
        TextView submit = rootView.findViewById(R.id.participantChangePasswordSubmit);
        submit.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){

                // Starts true so the chained && checks run in order and stop at the first failure:
                // with Old Password empty, the New and Confirm checks are never called, so only
                // one message is shown.
                Boolean isValidated=true;

                //region Validate textfield
                isValidated = isValidated && Helper.ValidateText(rootView,R.id.participantChangePasswordOldPassword, Enums.ControlType.EditText,dialogShow,context,"Old Password");
                isValidated = isValidated && Helper.ValidateText(rootView,R.id.participantChangePasswordNewPassword, Enums.ControlType.EditText,dialogShow,context,"New Password");
                isValidated = isValidated && Helper.ValidateText(rootView,R.id.participantChangePasswordConfirmPassword, Enums.ControlType.EditText,dialogShow,context,"Confirm Password");
                //endregion

                //region Validate password match
                if(isValidated){
                    String newPassword=Helper.GetText(rootView,R.id.participantChangePasswordNewPassword, Enums.ControlType.EditText);
                    String confirmPassword=Helper.GetText(rootView,R.id.participantChangePasswordConfirmPassword, Enums.ControlType.EditText);

                    // String.equals is exact and case-sensitive, so "Secret1" against "secret1"
                    // fails and the request is not sent.
                    if(!newPassword.equals(confirmPassword)){
                        isValidated=false;
                        dialogShow.ExitAppDialog(context,R.string.ChangePassword_Alert_NewNotMatchConfirmPassword);
                    }
                }
                //endregion

                //region Validate change password
                if(isValidated){
                    // Email and client ID come from stored preferences, not from the form, so the
                    // request always identifies the user recorded in storage.
                    SharedPrefStorage sharedPrefStorage=new SharedPrefStorage(getActivity());
                    String emailId=sharedPrefStorage.getString(Constants.PREF_KEY_CLIENTUSER_EMAIL);
                    long clientId= sharedPrefStorage.getLong(Constants.PREF_KEY_CLIENTUSER_ID);

                    // The request needs a stored email; when it is null or empty the click ends
                    // here and nothing is sent.
                    if(emailId!=null && !emailId.isEmpty()) {
                        //Server connectivity
                        if (Helper.isNetConnected(context)) {
                            // Called just before the task is created; its counterpart
                            // onPostExecute is the first call in ExecuteOnPost, so the pair is
                            // closed on success and on failure.
                            onPreExecute();
                            //Call server to update password
                            GenericAsyncTask requestPost = new GenericAsyncTask(getActivity(), dialog, getFragmentManager(), "", new GenericAsyncInterface() {
                                @Override
                                public void Execute(InputStream content, int status,String statusDescription) {
                                }

                                @Override
                                public void ExecuteOnPost(int status,String statusDescription, StatusResult statusResult) {
                                    // Runs before any dialog is built, so whatever onPreExecute
                                    // started is ended before the result alert appears.
                                    onPostExecute();
                                    //Navigate to the Login page
                                    if (status == 200 || status==201) {
                                        //To show alert
                                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                        builder.setIcon(R.drawable.appioc);
                                        builder.setTitle(R.string.Alert_Title);
                                        builder.setMessage(R.string.ChangePassword_Alert_UpdatedPassword).setNeutralButton(
                                                R.string.Alert_OK,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int which) {
                                                        // This dialog is the DialogInterface parameter,
                                                        // which shadows the fragment's dialog field;
                                                        // cancelling closes the alert before the login
                                                        // fragment replaces this screen.
                                                        dialog.cancel();
                                                        //Navigate to the Login page
                                                        Helper.OpenFragment(Constants.CLASS_NAME_CLIENT_LOGIN_FRAGMENT,
                                                                new Bundle(),
                                                                fragment, new ClientLoginFragment());
                                                    }
                                                });
                                        // create alert dialog
                                        AlertDialog alertDialog = builder.create();
                                        // A touch outside dismisses the alert without calling the
                                        // OK handler, so the user stays on this screen instead of
                                        // going to login.
                                        alertDialog.setCanceledOnTouchOutside(true);
                                        //show the alert
                                        alertDialog.show();
                                        // Colours are applied after show() because the dialog's
                                        // buttons are set up only once it is shown; all three
                                        // slots are coloured although only the neutral button is
                                        // set.
                                        alertDialog.getButton(dialog.BUTTON_NEGATIVE)
                                                .setTextColor(
                                                        getResources().getColor(
                                                                R.color.color_accent_toolbar));
                                        alertDialog.getButton(dialog.BUTTON_POSITIVE)
                                                .setTextColor(getResources().getColor(
                                                        R.color.color_accent_toolbar));
                                        alertDialog.getButton(dialog.BUTTON_NEUTRAL).setTextColor(
                                                getResources().getColor(
                                                        R.color.color_accent_toolbar));
                                    } else {
                                        //To show alert
                                        dialogShow.ExitAppDialog(context,R.string.ChangePassword_Error_InvalidCredential);
                                    }
                                    // Runs after either branch, so a server description appears as
                                    // a toast over the success alert or the error dialog; a null
                                    // result or an empty description shows nothing.
                                    if (statusResult != null && statusResult.Description != null) {
                                        if (statusResult.Description.length() > 0) {
                                            //Show Toast
                                            Toast.makeText(context, statusResult.Description, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                            }, APIConstants.requestAccountChangePasswordURL);
                            // Concatenating with "" turns the long into decimal text, for example
                            // 1052 becomes "1052". Confirm Password is not sent because it has
                            // already been checked equal to the new password.
                            requestPost.parameter.nameValuePairs.add(new KeyValuePair("ClientID", clientId + ""));
                            requestPost.parameter.nameValuePairs.add(new KeyValuePair("EmailId", emailId));
                            // Old and new passwords are read from the fields again at send time
                            // rather than reused from the validation step.
                            requestPost.parameter.nameValuePairs.add(new KeyValuePair("OldPassword", Helper.GetText(rootView,R.id.participantChangePasswordOldPassword, Enums.ControlType.EditText)));
                            requestPost.parameter.nameValuePairs.add(new KeyValuePair("NewPassword", Helper.GetText(rootView,R.id.participantChangePasswordNewPassword, Enums.ControlType.EditText)));
                            // SERIAL_EXECUTOR runs queued tasks one at a time in submission order,
                            // so a second tap waits for the first request to finish. The array is
                            // empty because the parameters travel in parameter.nameValuePairs.
                            requestPost.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new String[]{});
                        } else {
                            // Any exception while showing the toast is caught and logged under
                            // ClassName, so the click handler does not throw.
                            try {
                                //Show Toast
                                Toast.makeText(context, R.string.Error_InternetConnection, Toast.LENGTH_LONG).show();
                            } catch (Exception ex) {
                                Log.e(ClassName, "Error");
                            }
                        }
                    }
                }
                //endregion

            }});
        //endregion

        //region Cancel Button event
        TextView participantChangePasswordCancel=rootView.findViewById(R.id.participantChangePasswordCancel);
        participantChangePasswordCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leads to the same destination as the hardware back key handled in
                // onResume.
                Helper.OnBackPress(Constants.CLASS_NAME_HOME_FRAGMENT,getFragmentManager(),getActivity(),null);
            }
        });
        //endregion
        //Clear the text boxes
        Helper.SetText(rootView,R.id.participantChangePasswordOldPassword, Enums.ControlType.EditText,"");
        // The fields are blanked after the listeners are attached; the listeners read the text
        // only when clicked, so this order has no effect on them.
        Helper.SetText(rootView,R.id.participantChangePasswordNewPassword, Enums.ControlType.EditText,"");
        Helper.SetText(rootView,R.id.participantChangePasswordConfirmPassword, Enums.ControlType.EditText,"");
        return rootView;
    }
    @Override
    public void onResume() {
        super.onResume();

        // The root view must be focusable in touch mode and hold focus, otherwise the
        // OnKeyListener below never receives the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP makes one press trigger navigation once, not on both
                // down and up; returning true consumes the event so the activity's default back
                // handling does not also run.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    Helper.OnBackPress(Constants.CLASS_NAME_HOME_FRAGMENT,getFragmentManager(),getActivity(),null);
                    return true;
                } else {
                    // Keys other than back, and the ACTION_DOWN of back, pass on to normal
                    // handling.
                    return false;
                }
            }
        });

    }
}
