/*
 * Runs the client forgot-password screen: it inflates the layout, registers the fragment with
 * MainActivity, and wires Submit and Cancel. Submit checks that the email field is filled and well
 * formed, then, when the device is online, posts that one value through a GenericAsyncTask. On
 * status 200 or 201 the callback shows an alert whose OK button opens ClientLoginFragment, and any
 * server description is also shown as a toast. Cancel and the hardware back key both return
 * through Helper.OnBackPress to the login fragment name. Listeners rely on inherited fields such
 * as rootView, context, dialog and dialogShow, which onCreateView sets before any click.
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
import pellarel.automation.entitymanagement.DataAccess.DBHandler;
import pellarel.automation.entitymanagement.MainActivity;
import pellarel.automation.entitymanagement.Model.KeyValuePair;
import pellarel.automation.entitymanagement.Model.StatusResult;
import pellarel.automation.entitymanagement.R;

import java.io.InputStream;

public class ClientForgotPasswordFragment extends ParentFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false; the fragment manager attaches the returned view to the container
        // itself.
        rootView=inflater.inflate(R.layout.clientforgotpasswordfragment,
                container, false);

        //region Assign basic values
        ClassName = Constants.CLASS_NAME_CLIENT_FORGOT_PASSWORD_FRAGMENT;
        dbHandler = new DBHandler(this.getActivity().getApplicationContext());
        fragment = this;
        context = this.getActivity();
        fragmentManager = this.getFragmentManager();
        // The cast requires the host activity to be MainActivity; another host throws
        // ClassCastException.
        mainActivity=((MainActivity) this.getActivity());
        mainActivity.SetActiveFragment(this);
        mainActivity.ApplicationTitle("Forgot Password");
        mainActivity.SetPositiveAction("", View.INVISIBLE);
        mainActivity.PopulateDrawer();
        //endregion

        //region Assign event to Submit button
        TextView submit = rootView.findViewById(R.id.participantForgotPasswordSubmit);
        submit.setOnClickListener(new View.OnClickListener(){
            public void onClick (View view){
                // The && chain stops at the first failure: an empty email fails ValidateText, so
                // ValidateEmail is never called and only one message appears.
                Boolean isValidated = true;

                //region Validate textfield
                isValidated = isValidated && Helper.ValidateText(rootView,R.id.participantForgotPasswordEmail, Enums.ControlType.EditText,dialogShow,context,"Email");
                // The format check runs only on text that already passed the non-empty check.
                isValidated = isValidated && Helper.ValidateEmail(rootView,R.id.participantForgotPasswordEmail, Enums.ControlType.EditText,dialogShow,context,"Email");
                //endregion

                //region Request password
                if(isValidated){
                    //Server connectivity
                    if (Helper.isNetConnected(context)) {
                        // Paired with onPostExecute, the first call in ExecuteOnPost, so the pair
                        // is closed whatever status comes back.
                        onPreExecute();
                        //Call server to send the password
                        GenericAsyncTask requestPost = new GenericAsyncTask(getActivity(), dialog, getFragmentManager(), "", new GenericAsyncInterface() {
                            @Override
                            public void Execute(InputStream content, int status,String statusDescription) {
                            }

                            @Override
                            public void ExecuteOnPost(int status,String statusDescription, StatusResult statusResult) {
                                onPostExecute();
                                //Navigate to the Login page
                                if (status == 200 || status==201) {
                                    //To show alert
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    builder.setIcon(R.drawable.applogo);
                                    builder.setTitle(R.string.Alert_Title);
                                    builder.setMessage(R.string.ForgotPassword_Alert_SentPassword).setNeutralButton(
                                            R.string.Alert_OK,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    // This dialog is the DialogInterface parameter,
                                                    // which shadows the fragment's dialog field; the
                                                    // alert is closed before the login fragment opens.
                                                    dialog.cancel();
                                                    //Navigate to the Login page
                                                    Helper.OpenFragment(Constants.CLASS_NAME_CLIENT_LOGIN_FRAGMENT,
                                                            new Bundle(),
                                                            fragment, new ClientLoginFragment());
                                                }
                                            });
                                    // create alert dialog
                                    AlertDialog alertDialog = builder.create();
                                    // Dismissing the alert by touching outside skips the OK
                                    // handler, so the user stays on this screen.
                                    alertDialog.setCanceledOnTouchOutside(true);
                                    //show the alert
                                    alertDialog.show();
                                    // Applied after show() because the buttons are set up when the
                                    // dialog is first shown; only the neutral button is set, but
                                    // all three slots are coloured.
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
                                }
                                // Runs for every status, so a server description is the only
                                // message for statuses other than 200 and 201, and it shows over
                                // the success alert when both apply.
                                if (statusResult != null && statusResult.Description != null) {
                                    if (statusResult.Description.length() > 0) {
                                        //Show Toast
                                        Toast.makeText(context, statusResult.Description, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        }, APIConstants.requestAccountForgotPasswordURL);
                        // Only the email is sent, read again from the field at send time; it is
                        // the same text that passed both validators.
                        requestPost.parameter.nameValuePairs.add(new KeyValuePair("EmailId", Helper.GetText(rootView, R.id.participantForgotPasswordEmail, Enums.ControlType.EditText)));
                        // Tasks on SERIAL_EXECUTOR run one after another, so repeated taps queue
                        // requests rather than running them at once.
                        requestPost.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new String[]{});
                    } else {
                        try {
                            //Show Toast
                            Toast.makeText(context, R.string.Error_InternetConnection, Toast.LENGTH_LONG).show();
                        } catch (Exception ex) {
                            Log.e(ClassName, "Error");
                        }
                    }
                }
                //endregion
            }});

        //region Cancel Button event
        TextView participantForgotPasswordCancel=rootView.findViewById(R.id.participantForgotPasswordCancel);
        participantForgotPasswordCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leads back to the login fragment, the same target the back key uses in
                // onResume.
                Helper.OnBackPress(Constants.CLASS_NAME_CLIENT_LOGIN_FRAGMENT,getFragmentManager(),getActivity(),null);
            }
        });
        //endregion
        //Clear the text box
        Helper.SetText(rootView,R.id.participantForgotPasswordEmail, Enums.ControlType.EditText,"");
        return rootView;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Focus on the root view is needed for the OnKeyListener below to receive the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_UP fires once per press; returning true stops the
                // activity's own back handling from running as well.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    Helper.OnBackPress(Constants.CLASS_NAME_CLIENT_LOGIN_FRAGMENT,getFragmentManager(),getActivity(),null);
                    return true;
                } else {
                    return false;
                }
            }
        });
    }
}
