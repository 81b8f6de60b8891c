/*
 * Static Android helpers for number and date formatting, network, permission and Play services
 * checks, reading and writing widget text by control kind, form validation, and fragment
 * navigation inside one container. No state is kept between calls; each call builds its own
 * formatter, preference store or DBHandler. The validators chain: ValidateEmail and ValidatePhone
 * read the field through GetText, run ValidateText for the blank case, and only then apply a
 * pattern, so at most one dialog appears per call. Navigation works through back-stack entry
 * names: OpenFragment records the caller's name, and OnBackPress pops by name, then reopens a
 * fresh fragment chosen by the name left on top, using ClearAllBackStack, ClearStack and
 * AddToBackStack for the special cases.
 */
package pellarel.automation.entitymanagement.Core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import pellarel.automation.entitymanagement.DataAccess.DBHandler;
import pellarel.automation.entitymanagement.Fragments.ClientLoginFragment;
import pellarel.automation.entitymanagement.Fragments.EntityManagementEntityDetailFragment;
import pellarel.automation.entitymanagement.Fragments.EntityManagementEntityFragment;
import pellarel.automation.entitymanagement.Fragments.EntityManagementEntityGrievanceDetailFragment;
import pellarel.automation.entitymanagement.Fragments.EntityManagementEntityGrievanceFragment;
import pellarel.automation.entitymanagement.Fragments.EntityManagementEntityIncidentDetailFragment;
import pellarel.automation.entitymanagement.Fragments.EntityManagementEntityIncidentFragment;
import pellarel.automation.entitymanagement.Fragments.EntityManagementEntityReportFilterFragment;
import pellarel.automation.entitymanagement.Fragments.EntityManagementHomeFragment;
import pellarel.automation.entitymanagement.MainActivity;
import pellarel.automation.entitymanagement.Model.Result.Capability;
import pellarel.automation.entitymanagement.Model.Result.ClientLocation;
import pellarel.automation.entitymanagement.R;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Every member is static and the class holds no fields, so callers never need an instance.
 */
public class Helper {
    /**
     * Formats an int with thousands grouping and at least two integer digits.
     */
    public static String FormatNumber(int Number)
    {
        try {
            // The ",#00" tail sets a grouping size of three and forces a minimum of two integer
            // digits. So 5 gives "05", 0 gives "00", -5 gives "-05", and 1234567 gives
            // "1,234,567", using the default locale's separator.
            DecimalFormat myFormatter = new DecimalFormat("###,###,###,###,###,###,###,#00");
            return myFormatter.format(Number);
        }
        catch (Exception e)
        {
            // Fallback if formatting throws: the plain decimal value with no grouping or zero
            // padding.
            return "" + Number;
        }
    }

    /**
     * Same pattern as the int overload, so values beyond the int range are grouped the same way,
     * e.g. 5000000000 gives "5,000,000,000".
     */
    public static String FormatNumber(long Number)
    {
        try {
            DecimalFormat myFormatter = new DecimalFormat("###,###,###,###,###,###,###,#00");
            return myFormatter.format(Number);
        }
        catch (Exception e)
        {
            return "" + Number;
        }
    }

    /**
     * Check for internet connection
     * */
    public static Boolean isNetConnected(Context appContext) {
        // Any failure, such as a missing connectivity service, is logged and treats the device as
        // offline instead of throwing.
        try
        {
            ConnectivityManager cm = (ConnectivityManager)appContext.getSystemService(appContext.CONNECTIVITY_SERVICE);
            // Only the active network is checked. "Connecting" counts as connected, so true can
            // come back before traffic can actually flow.
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();

            // if no network is available networkInfo will be null, otherwise check if we are connected
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                return  true;
            }
        }
        catch (Exception e)
        {
            Log.e("Helper isNetConnected", "Error");
        }

        // Reached both when no network is active and after an exception.
        return false;
    }

    /**
     * Same check as isNetConnected, but on the offline path it also shows a long toast. Use it
     * only where a UI-capable Context is available.
     */
    public static Boolean isNetworkConnected(Context appContext) {
        try
        {
            ConnectivityManager cm = (ConnectivityManager)appContext.getSystemService(appContext.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();

            // if no network is available networkInfo will be null, otherwise check if we are connected
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                return  true;
            }
            else
            {
                // The toast has its own try, so a toast failure is only logged and the method
                // still returns false.
                try
                {
                    Toast.makeText(appContext, R.string.Error_InternetConnection, Toast.LENGTH_LONG).show();
                }
                catch (Exception e2)
                {
                    Log.e("PlayerFragment Toast", "Error");
                }
            }
        }
        catch (Exception e)
        {
            Log.e("Helper isNetConnected", "Error");
        }

        return false;
    }

    /**
     * Returns "" when ResourceID is not found under view, so a missing widget looks the same as an
     * empty field to callers such as ValidateText.
     */
    public static String GetText(View view, int ResourceID, Enums.ControlType Control)
    {
        String Result = "";

        switch (Control)
        {
            case TextView:
                if(view.findViewById(ResourceID)!=null)
                    Result = ((TextView)view.findViewById(ResourceID)).getText().toString();
                break;
            // EditText extends TextView, so this branch and the default branch read the same text;
            // the kind only matters for the Spinner case.
            case EditText:
                if(view.findViewById(ResourceID)!=null)
                    Result = ((EditText)view.findViewById(ResourceID)).getText().toString();
                break;
            case Spinner:
                // String.valueOf turns a Spinner with no selection into the text "null", not "",
                // so blank-checks on a spinner do not see it as empty.
                if(view.findViewById(ResourceID)!=null)
                    Result = String.valueOf(((Spinner)view.findViewById(ResourceID)).getSelectedItem());
                break;
            default:
                if(view.findViewById(ResourceID)!=null)
                    Result = ((TextView)view.findViewById(ResourceID)).getText().toString();
                break;
        }

        return Result;
    }

    /**
     * Activity-wide lookup. Unlike the View overload there is no Spinner branch, so every kind is
     * read as a TextView.
     */
    public static String GetText(Activity activity, int ResourceID, Enums.ControlType Control)
    {
        String Result = "";

        switch (Control)
        {
            case TextView:
                if(activity.findViewById(ResourceID)!=null)
                    Result = ((TextView)activity.findViewById(ResourceID)).getText().toString();
                break;
            case EditText:
                if(activity.findViewById(ResourceID)!=null)
                    Result = ((EditText)activity.findViewById(ResourceID)).getText().toString();
                break;
            default:
                if(activity.findViewById(ResourceID)!=null)
                    Result = ((TextView)activity.findViewById(ResourceID)).getText().toString();
                break;
        }

        return Result;
    }

    /**
     * Precondition: ResourceID must exist under view, since there is no null check and a missing
     * widget throws out of this method. Both branches cast to TextView, so the control kind does
     * not change the behaviour.
     */
    public static void SetText(View view, int ResourceID, Enums.ControlType Control, String Label)
    {
        switch (Control)
        {
            case TextView:
                ((TextView)view.findViewById(ResourceID)).setText(Label);
                break;
            default:
                ((TextView)view.findViewById(ResourceID)).setText(Label);
                break;
        }
    }

    /**
     * Same contract as the View overload, searching the whole activity layout instead of one view.
     */
    public static void SetText(Activity activity, int ResourceID, Enums.ControlType Control, String Label)
    {
        switch (Control)
        {
            case TextView:
                ((TextView)activity.findViewById(ResourceID)).setText(Label);
                break;
            default:
                ((TextView)activity.findViewById(ResourceID)).setText(Label);
                break;
        }
    }

    /**
     * visibility is one of the View constants (VISIBLE, INVISIBLE, GONE). A missing ResourceID is
     * skipped silently instead of throwing.
     */
    public static void SetVisibility(View view, int ResourceID, Enums.ControlType Control, int visibility)
    {
        switch (Control)
        {
            case ImageView:
                if(view.findViewById(ResourceID)!=null)
                    ((ImageView)view.findViewById(ResourceID)).setVisibility(visibility);
                break;
            case Button:
                if(view.findViewById(ResourceID)!=null)
                    ((Button)view.findViewById(ResourceID)).setVisibility(visibility);
                break;
            case LinearLayout:
                if(view.findViewById(ResourceID)!=null)
                    ((LinearLayout)view.findViewById(ResourceID)).setVisibility(visibility);
                break;
            // Any kind not listed, including EditText, goes through the TextView cast; a
            // non-TextView widget such as a Spinner would fail that cast.
            default:
                if(view.findViewById(ResourceID)!=null)
                    ((TextView)view.findViewById(ResourceID)).setVisibility(visibility);
                break;
        }
    }

    /**
     * Only ConnectionResult.SUCCESS counts. Missing, disabled or outdated Play services all give
     * false, and no resolution dialog is shown here.
     */
    public static boolean CheckPlayServices(Context appContext) {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(appContext);
        if (resultCode != ConnectionResult.SUCCESS) {
            return false;
        }
        return true;
    }

    /**
     * Returns "" whenever the lookup throws, for example a SecurityException when the phone-state
     * permission is not granted. The telephony call itself can also return null, so callers should
     * handle both.
     */
    public static String GetDeviceIMEI(Context appContext)
    {
        String IMEI="";

        try
        {
            TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            IMEI = tm.getDeviceId();
        }
        catch (Exception ex)
        {
            Log.e("Helper", "GetDeviceIMEI " + ex.getMessage());
        }

        return IMEI;
    }

    /**
     * Any exception, such as a missing Wi-Fi service, is logged and leaves the result as "".
     */
    public static String GetMacAddress(Context appContext)
    {
        String MacAddress="";

        try
        {
            WifiManager wifiMan = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);

            MacAddress = wifiMan.getConnectionInfo().getMacAddress();
        }
        catch (Exception ex)
        {
            Log.e("Helper", "GetMacAddress " + ex.getMessage());
        }

        return MacAddress;
    }

    // Approximate implementation of the Haversine formula, result in km
    public static float Distance(float lat1, float lng1, float lat2, float lng2) {
        float R = 6371000; // radius of earth in m

        double dLat = Math.toRadians( lat2-lat1 );
        double dLng = Math.toRadians( lng2-lng1 );
        double a = Math.sin(dLat/2) * Math.sin(dLat/2) +
                Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) *
                        Math.sin(dLng/2) * Math.sin(dLng/2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));

        return (float) (R * c) / 1000;
    }

    /**
     * checkCallingOrSelfPermission passes if either the calling process or this app holds the
     * permission. Each check is logged at verbose level as GRANTED or DENIED.
     */
    public static boolean HasPermission(Context context, String permission) {
        int res = context.checkCallingOrSelfPermission(permission);
        Log.v("Helper", "permission: " + permission + " = \t\t" + (res == PackageManager.PERMISSION_GRANTED ? "GRANTED" : "DENIED"));

        // true == PERMISSION_GRANTED
        // false == PERMISSION_DENIED
        return res == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * There is no early exit, so every permission is checked and logged even after one fails. An
     * empty argument list returns true.
     */
    public static boolean HasPermissions(Context context, String... permissions) {
        boolean has = true;
        for (String permission : permissions) {
            if (! HasPermission(context, permission)){
                has = false;
            }

        }

        return has;
    }

    /**
     * validate text field and show appropriate error type
     */
    public static boolean ValidateText(View view, int viewId, Enums.ControlType type, CommonDialog dialog, Context context, String ValidationMessage){

        // Only emptiness is tested: text made of spaces passes. On failure a dialog shows
        // "<ValidationMessage> can't be blank" and focus moves to the field. Both switch branches
        // do the same thing.
        boolean retVal = true;
        String Label = Helper.GetText(view, viewId, type);

        if (Label.isEmpty()) {
            //when the field is blank
            switch (type)
            {
                case TextView:
                    dialog.ExitAppDialog(context, ValidationMessage + " can't be blank");
                    retVal = false;
                    // The focus request is guarded because GetText also returns "" for a missing
                    // widget, so this path can run with no view to focus.
                    if(view.findViewById(viewId)!=null)
                        ((TextView)view.findViewById(viewId)).requestFocus();
                    break;
                default:
                    dialog.ExitAppDialog(context, ValidationMessage + " can't be blank");
                    retVal = false;
                    if(view.findViewById(viewId)!=null)
                        ((TextView)view.findViewById(viewId)).requestFocus();
                    break;
            }

        }
        return retVal;
    }

    /**
     * validate email field and show appropriate error type
     */
    public static boolean ValidateEmail(View view, int viewId, Enums.ControlType type, CommonDialog dialog, Context context, String ValidationMessage)
    {
        // The text is read once up front and reused for the pattern check after ValidateText has
        // run its own read.
        String Label = Helper.GetText(view, viewId, type);
        boolean retVal = true;

        // ValidateText shows the blank-field dialog itself. The retVal guard below keeps a second,
        // email-specific dialog from stacking on top of it.
        retVal = Helper.ValidateText(view,viewId,type,dialog,context, ValidationMessage);

        // Patterns.EMAIL_ADDRESS must match the whole text, so leading or trailing spaces make an
        // otherwise valid address fail.
        if (retVal && !Helper.IsValidEmail(Label)) {
            //when the email is not valid
            switch (type)
            {
                case TextView:
                    dialog.ExitAppDialog(context, "Please enter valid email.");
                    retVal = false;
                    if(view.findViewById(viewId)!=null)
                        ((TextView)view.findViewById(viewId)).requestFocus();
                    break;
                default:
                    dialog.ExitAppDialog(context, "Please enter valid email.");
                    retVal = false;
                    if(view.findViewById(viewId)!=null)
                        ((TextView)view.findViewById(viewId)).requestFocus();
                    break;
            }

        }

        return retVal;
    }

    /**
     * validate phone number field and show appropriate error type
     */
    public static boolean ValidatePhone(View view, int viewId, Enums.ControlType type, CommonDialog dialog, Context context, String ValidationMessage)
    {
        String Label = Helper.GetText(view, viewId, type);
        boolean retVal = true;

        // As in ValidateEmail, the blank check and its dialog run first, and the phone dialog
        // appears only for non-empty text.
        retVal = Helper.ValidateText(view,viewId,type,dialog,context, ValidationMessage);

        // Patterns.PHONE is loose: it accepts digit runs with an optional leading +country part,
        // parenthesised groups, and spaces, dots or dashes between digits.
        if (retVal && !Helper.IsValidPhoneNumber(Label)) {
            //when the phone number is not valid
            switch (type)
            {
                case TextView:
                    dialog.ExitAppDialog(context, "Please enter valid mobile number.");
                    retVal = false;
                    if(view.findViewById(viewId)!=null)
                        ((TextView)view.findViewById(viewId)).requestFocus();
                    break;
                default:
                    dialog.ExitAppDialog(context, "Please enter valid mobile number.");
                    retVal = false;
                    if(view.findViewById(viewId)!=null)
                        ((TextView)view.findViewById(viewId)).requestFocus();
                    break;
            }

        }
        return retVal;
    }

    /**
     * Fragment Transaction
     */


    public static void OpenFragment(String sourceclass, Bundle bundle, FragmentManager supportFragmentManager, Fragment fragment) {
        // A null bundle makes the whole call a no-op, so callers must pass an empty Bundle even
        // when there are no arguments. The arguments are attached before the transaction, as
        // setArguments requires while the fragment is not yet added.
        if (bundle != null) {
            try {
                fragment.setArguments(bundle);
                FragmentTransaction ft = supportFragmentManager.beginTransaction();
                // The four animations are enter and exit for this push, then popEnter and popExit
                // used when the entry is popped back.
                ft.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
                // The replace happens in R.id.frame_container, and the back-stack entry is named
                // sourceclass. That name is what OnBackPress, ClearStack and ClearAllBackStack
                // match against later.
                ft.replace(R.id.frame_container, fragment)
                        .addToBackStack(sourceclass);
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws
                // after onSaveInstanceState; the trade-off is that the change can be lost if the
                // activity is restored.
                ft.commitAllowingStateLoss();
            } catch (Exception ex) {
                Log.e("Helper OpenFragment", "Error " + ex.getMessage());
            }
        }
    }

    /**
     * Same as the FragmentManager overload, but it uses currentFragment's own manager, so
     * currentFragment must still be attached when this is called.
     */
    public static void OpenFragment(String sourceclass, Bundle bundle, Fragment currentFragment, Fragment fragment) {
        if (bundle != null) {
            try {
                fragment.setArguments(bundle);
                FragmentTransaction ft = currentFragment.getFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);
                ft.replace(R.id.frame_container, fragment)
                        .addToBackStack(sourceclass);
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                ft.commitAllowingStateLoss();
            } catch (Exception ex) {
                Log.e("Helper OpenFragment", "Error " + ex.getMessage());
            }
        }
    }

    /**
     * Pop backstack entries with the given name
     */
    public static void ClearAllBackStack(FragmentManager supportFragmentManager, String CATAGORY) {
        try {
            int backStackCount = supportFragmentManager.getBackStackEntryCount();
            for (int i = 0; i < backStackCount; i++) {
                FragmentManager.BackStackEntry backStackEntry = supportFragmentManager.getBackStackEntryAt(i);

                if (backStackEntry.getName().equalsIgnoreCase(CATAGORY)) {
                    supportFragmentManager.popBackStack(supportFragmentManager.getBackStackEntryAt(i).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            }

        } catch (Exception ex) {
            Log.e("Helper", "ClearAllBackStack " + ex.getMessage());
        }
    }

    /**
     * Null or empty input returns false before the regex runs, so callers can pass raw field text
     * directly.
     */
    public static boolean IsValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return  false;
        } else {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Same null/empty guard as IsValidEmail, using the PHONE pattern.
     */
    public static boolean IsValidPhoneNumber(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return  false;
        } else {
            return android.util.Patterns.PHONE.matcher(target).matches();
        }
    }

    /**
     * Reads the stored session values from shared preferences on each call; nothing is cached.
     */
    public static boolean IsUserLoggedin(Context appContext) {
        boolean retVal = false;

        SharedPrefStorage prefs = new SharedPrefStorage(appContext);
        String AccessToken =  prefs.getString(Constants.PREF_KEY_CLIENTUSER_AUTHENTICATION_BEARER_TOKEN);
        long UserID =  prefs.getLong(Constants.PREF_KEY_CLIENTUSER_ID);
        int ClientUserStatus = prefs.getInt(Constants.PREF_KEY_CLIENTUSER_CLIENTUSER_STATUS);
        int EmailVerificationStatus = prefs.getInt(Constants.PREF_KEY_CLIENTUSER_EMAIL_VERIFICATION_STATUS);
        int PhoneVerificationStatus = prefs.getInt(Constants.PREF_KEY_CLIENTUSER_MOBILE_VERIFICATION_STATUS);


        // All five conditions must hold: a positive user id, a non-empty token, a status of
        // exactly 2, and both verification flags equal to 1. Any other value on any one of them
        // makes the user count as not logged in.
        if (UserID > 0 && !AccessToken.isEmpty() && ClientUserStatus == 2 &&
                EmailVerificationStatus == 1 &&
                PhoneVerificationStatus == 1)
        {
            retVal = true;
        }

        return  retVal;
    }


    /**
     * opposite actions to Fragment transaction
     */
    public static void OnBackPress(String name, FragmentManager supportFragmentManager, FragmentActivity activity, Object data) {
        try {
            int backStackEntryCount = supportFragmentManager.getBackStackEntryCount();
            if (backStackEntryCount > 0) {

                // Starts from the top index. popBackStackImmediate runs synchronously, so after
                // each pop the next lower index is still valid.
                for (Integer i = backStackEntryCount - 1; i >= 0; i--) {
                    String backStackName = supportFragmentManager.getBackStackEntryAt(i).getName();


                    if (name != null && !name.isEmpty() && name.equalsIgnoreCase(backStackName)) {
                        break;
                    } else {
                        // The pop is inclusive, so each step removes exactly the current top
                        // entry.
                        supportFragmentManager.popBackStackImmediate(supportFragmentManager.getBackStackEntryAt(i).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                }

                // The count is read again because the loop may have emptied the stack.
                int currentEntryCount = supportFragmentManager.getBackStackEntryCount();

                if (currentEntryCount > 0) {
                    Bundle bundle = new Bundle();

                    if (data != null) {
                        // If data is not a Bundle, this cast throws, and the outer catch ends the
                        // whole back-press handling.
                        bundle = (Bundle) data;
                    }

                    String backStackName = supportFragmentManager.getBackStackEntryAt(currentEntryCount - 1).getName();

                    // Back from the main home entry clears the stack and pushes only the
                    // BACK_CLOSE_APP marker. The marker commit is queued after the asynchronous
                    // pops, so it ends up alone, and the next back press reaches the finish branch
                    // below.
                    if (backStackName.equalsIgnoreCase("Main_Home")) {
                        ClearAllBackStack(supportFragmentManager);
                        Helper.AddToBackStack(Constants.BACK_CLOSE_APP,supportFragmentManager);

                    } else if (backStackName.equalsIgnoreCase(Constants.CLASS_NAME_HOME_FRAGMENT)) {
                        // The clearing pops are queued before OpenFragment's commit, so the new
                        // home fragment becomes the only entry.
                        ClearAllBackStack(supportFragmentManager);
                        OpenFragment(name, bundle, supportFragmentManager, new EntityManagementHomeFragment());

                    }   else if (backStackName.equalsIgnoreCase(Constants.CLASS_NAME_ENTITY_FRAGMENT)) {
                        OpenFragment(name, bundle, supportFragmentManager, new EntityManagementEntityFragment());

                    }  else if (backStackName.equalsIgnoreCase(Constants.CLASS_NAME_ENTITY_DETAIL_FRAGMENT)) {
                        OpenFragment(name, bundle, supportFragmentManager, new EntityManagementEntityDetailFragment());

                    }  else if (backStackName.equalsIgnoreCase(Constants.CLASS_NAME_ENTITY_REPORT_FILTER_FRAGMENT)) {
                        OpenFragment(name, bundle, supportFragmentManager, new EntityManagementEntityReportFilterFragment());

                    } else if (backStackName.equalsIgnoreCase(Constants.CLASS_NAME_ENTITY_GRIEVANCE_FRAGMENT)) {
                        OpenFragment(name, bundle, supportFragmentManager, new EntityManagementEntityGrievanceFragment());

                    }  else if (backStackName.equalsIgnoreCase(Constants.CLASS_NAME_ENTITY_GRIEVANCE_DETAIL_FRAGMENT)) {
                        OpenFragment(name, bundle, supportFragmentManager, new EntityManagementEntityGrievanceDetailFragment());

                    } else if (backStackName.equalsIgnoreCase(Constants.CLASS_NAME_ENTITY_INCIDENT_FRAGMENT)) {
                        OpenFragment(name, bundle, supportFragmentManager, new EntityManagementEntityIncidentFragment());

                    }  else if (backStackName.equalsIgnoreCase(Constants.CLASS_NAME_ENTITY_INCIDENT_DETAIL_FRAGMENT)) {
                        OpenFragment(name, bundle, supportFragmentManager, new EntityManagementEntityIncidentDetailFragment());

                    }  else if (backStackName.equalsIgnoreCase(Constants.CLASS_NAME_CLIENT_CHANGE_PASSWORD_FRAGMENT)) {
                        // The change-password entry also reopens the login fragment, not a
                        // separate screen.
                        OpenFragment(name, bundle, supportFragmentManager, new ClientLoginFragment());

                    }  else if (backStackName.equalsIgnoreCase(Constants.CLASS_NAME_CLIENT_LOGIN_FRAGMENT)) {
                        OpenFragment(name, bundle, supportFragmentManager, new ClientLoginFragment());

                    } else if (backStackName.equalsIgnoreCase(Constants.BACK_CLOSE_APP)) {
                        activity.finish();
                    } else if (backStackName.equalsIgnoreCase("InviteFriendPopup")) {
                        List<String> hideFragment = new ArrayList<>();
                        hideFragment.add("InviteFriendPopup");
                        ClearStack(supportFragmentManager, (ArrayList<String>) hideFragment);
                    } else {
                        // Any top name not listed here closes the activity.
                        activity.finish();

                    }
                    Log.i("Helper", "OnBackPress " + backStackName);
                } else {
                    activity.finish();
                }
            } else {
                // An already empty stack ends both the task's activities and the process itself.
                activity.finishAffinity();
                System.exit(0);
            }
        } catch (Exception e) {
            Log.e("Helper ClearStack", e.getMessage());
        }
    }

    /**
     * Pop backstack from particular category
     */
    public static void ClearStack(FragmentManager supportFragmentManager, ArrayList<String> hideFragmentCategory) {
        try {

            int backStackCount = supportFragmentManager.getBackStackEntryCount();
            for (int i = 0; i < backStackCount; i++) {
                FragmentManager.BackStackEntry backStackEntry = supportFragmentManager.getBackStackEntryAt(i);

                if ((hideFragmentCategory !=null && hideFragmentCategory.size() < 1) || (hideFragmentCategory != null && hideFragmentCategory.size() > 0 && hideFragmentCategory.contains(backStackEntry.getName()))) {
                    supportFragmentManager.popBackStack(supportFragmentManager.getBackStackEntryAt(i).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
            }

        } catch (Exception e) {
            Log.e("Helper ClearStack", e.getMessage());
        }
    }

    /**
     * Pop backstack from all categories
     */
    public static void ClearAllBackStack(FragmentManager supportFragmentManager) {
        try {
            int backStackCount = supportFragmentManager.getBackStackEntryCount();
            for (int i = 0; i < backStackCount; i++) {
                supportFragmentManager.getBackStackEntryAt(i);
                supportFragmentManager.popBackStack(supportFragmentManager.getBackStackEntryAt(i).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        } catch (Exception e) {
            Log.e("Helper", "ClearAllBackStack " + e.getMessage());
        }
    }

    /**
     * Commits a transaction with no fragment operations, so the only effect is a named marker
     * entry on the back stack, as used for BACK_CLOSE_APP. A null manager is ignored, and any
     * exception, such as committing after state was saved, is swallowed without logging.
     */
    public static void AddToBackStack(String CATAGORY, FragmentManager supportFragmentManager) {

        if (supportFragmentManager != null) {
            try {
                FragmentTransaction ft = supportFragmentManager.beginTransaction();
                ft.addToBackStack(CATAGORY);
                ft.commit();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Accepts "yyyy-MM-dd HH:mm:ss" or the same with a 'T' separator, parsed in the device's
     * default time zone. parse(String) ignores trailing text, so a suffix such as fractional
     * seconds does not cause a failure. Null or unparseable input returns null.
     */
    public static Date StringToDate(String Date) {
        Date RetVal;
        try
        {
            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            RetVal = format1.parse(Date.replace("T"," "));
        }
        catch (Exception ex)
        {
            RetVal = null;
        }

        return RetVal;
    }

    /**
     * activity must be a MainActivity; otherwise the cast throws and the outer catch only logs it.
     * The keyboard step has its own try, so a keyboard failure does not undo the drawer close.
     */
    public static void CloseDrawer(FragmentActivity activity) {
        try
        {
            DrawerLayout drawerLayout = ((MainActivity)activity).drawerLayout;
            ListView drawerList = ((MainActivity)activity).drawerList;

            if (drawerLayout != null && drawerList != null && drawerLayout.isDrawerOpen(drawerList)) {
                drawerLayout.closeDrawer(drawerList);
            }

            try {
                View view = activity.getCurrentFocus();
                // Without a focused view there is no window token to hide the keyboard from, so
                // that step is skipped.
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            catch (Exception ex)
            {
                Log.e("VideoSearchFragment ", "hideSoftInputFromWindow Error");
            }
        }
        catch (Exception ex) {
            Log.e("Helper CloseDrawer",ex.getMessage());
        }
    }

    // convert "yyyy-MM-dd HH:mm:ss" date string -> "dd-MMM-yyyy hh:mm:ss aaa"
    public static String FormatDateReverse(String Date) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss aaa");
        String formattedDate = "";
        try {
            Date date1 = sdf.parse(Date.replace("T"," "));
            formattedDate = sdf2.format(date1);
        } catch (ParseException e) {
            formattedDate = Date;
        }
        return formattedDate;
    }

    /**
     * Produces the compact 14-digit form "yyyyMMddHHmmss", the same form GetDateTimeToAppFormat
     * builds and GetAppFormatToDateTime reads back. On parse failure the input is returned as-is,
     * so callers can receive text that is not in that form.
     */
    public static String GetAPIDateTimeToAppFormat(String Date) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMddHHmmss");
        String formattedDate = "";
        try {
            Date date1 = sdf.parse(Date.replace("T"," "));
            formattedDate = sdf2.format(date1);
        } catch (ParseException e) {
            formattedDate = Date;
        }
        return formattedDate;
    }

    /**
     * Goes through the Calendar's millisecond instant, so the output is in the default time zone,
     * not the Calendar's own zone.
     */
    public static CharSequence GetDateTimeToAppFormat(Calendar Date) {
        long when = Date.getTimeInMillis();
        DateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        java.util.Date date = new java.util.Date();
        date.setTime(when);
        return formatter.format(date);
    }

    /**
     * Inverse of the 14-digit format. A ParseException is swallowed and gives null, so callers
     * must null-check the result.
     */
    public static java.util.Date GetAppFormatToDateTime(String Date) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        java.util.Date Result = null;
        try {
            Result = formatter.parse(Date);
        } catch (ParseException e) {
        }
        return Result;
    }

    /**
     * Day, short month name and four-digit year, in the default locale and time zone.
     */
    public static CharSequence GetDateToAppFormat(Calendar Date) {
        long when = Date.getTimeInMillis();
        DateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");
        java.util.Date date = new java.util.Date();
        date.setTime(when);
        return formatter.format(date);
    }

    /**
     * 12-hour clock with an AM/PM marker, so the hour alone is ambiguous without the marker.
     */
    public static CharSequence GetTimeToAppFormat(Calendar Date) {
        long when = Date.getTimeInMillis();
        DateFormat formatter = new SimpleDateFormat("hh:mm:ss a");
        java.util.Date date = new java.util.Date();
        date.setTime(when);
        return formatter.format(date);
    }


    /**
     * Every 'T' in the input is replaced with a space before parsing, so Format must use a space
     * where the input had 'T'. Any ParseException gives null.
     */
    public static java.util.Date GetDateTimeFromString(String Date, String Format) {
        SimpleDateFormat sdf = new SimpleDateFormat(Format);
        java.util.Date Result = null;
        try {
            Result = sdf.parse(Date.replace("T"," "));
        } catch (ParseException e) {
            Result = null;
        }
        return Result;
    }

    /**
     * Equivalent to the current instant; the Calendar adds nothing beyond reading the clock.
     */
    public static java.util.Date GetCurrentDateTime() {
        Calendar cal = Calendar.getInstance();
        long when = cal.getTimeInMillis();
        java.util.Date date = new java.util.Date();
        date.setTime(when);
        return date;
    }

    /**
     * Calendar.add carries into larger fields, so adding one day to a month's last day gives the
     * first of the next month. A negative count subtracts days.
     */
    public static java.util.Date AddDay(java.util.Date Date, int DaysToAdd) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(Date);
        calendar.add(Calendar.DAY_OF_YEAR, DaysToAdd);
        return calendar.getTime();
    }

    /**
     * Adding months clamps the day of month: day 31 plus one month in a 30-day month lands on day
     * 30 instead of overflowing.
     */
    public static java.util.Date AddMonth(java.util.Date Date, int MonthToAdd) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(Date);
        calendar.add(Calendar.MONTH, MonthToAdd);
        return calendar.getTime();
    }

    /**
     * Adding years clamps the leap day the same way, to the 28th in a non-leap year.
     */
    public static java.util.Date AddYear(java.util.Date Date, int YearToAdd) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(Date);
        calendar.add(Calendar.YEAR, YearToAdd);
        return calendar.getTime();
    }

    /**
     * Format is caller-supplied; an invalid pattern throws IllegalArgumentException out of this
     * method.
     */
    public static CharSequence GetStringFromDateTime(java.util.Date Date, String Format) {
        SimpleDateFormat formatter = new SimpleDateFormat(Format);
        return formatter.format(Date);
    }


    /**
     * Same as GetStringFromDateTime, but it takes the Calendar's instant and ignores its own time
     * zone.
     */
    public static CharSequence GetStringFromCalendar(Calendar Date, String Format) {
        long when = Date.getTimeInMillis();
        DateFormat formatter = new SimpleDateFormat(Format);
        java.util.Date date = new java.util.Date();
        date.setTime(when);
        return formatter.format(date);
    }

    /**
     * Sets the window's soft-input mode instead of hiding a keyboard already showing from a
     * focused view, unlike the keyboard step in CloseDrawer.
     */
    public static void HideKeyboard(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * True only if the location is stored with a positive ID and one of its capabilities has ID
     * equal to CapabilityID and AccessType 1. A CapabilityID of zero or less can never match
     * because of the positive-ID guard. Duplicate rows with the same ID keep the scan going until
     * one has AccessType 1.
     */
    public static boolean GetCapbilityAccessable(Context contxt, long ClientLocationID, long CapabilityID)
    {
        boolean retVal = false;

        // A new DBHandler is created for each call, so two database reads happen every time this
        // check runs.
        DBHandler databaseHandler = new DBHandler(contxt);

        ClientLocation clientLocation = databaseHandler.GetClientLocationByID(ClientLocationID);

        if (clientLocation != null && clientLocation.ID > 0 ) {

            List<Capability> allCapability = databaseHandler.GetCapability(ClientLocationID);

            if (allCapability != null && allCapability.size() > 0) {
                for (Capability capabilityItem : allCapability) {

                    if (capabilityItem != null &&  capabilityItem.ID > 0 && capabilityItem.ID == CapabilityID) {

                        if (capabilityItem.AccessType == 1) {
                            retVal = true;
                            break;
                        }

                    }
                }
            }
        }

        return retVal;
    }

    /**
     * Splits the millisecond gap by successive division and remainder. Example: 90061000 ms gives
     * 1 day, leaving 3661000, then 1 hour, leaving 61000, then 1 minute and 1 second, producing "1
     * days, 1 hours, 1 minutes, 1 seconds".
     */
    public static String DateDifference(Date startDate, Date endDate)
    {
        try {
            long different = endDate.getTime() - startDate.getTime();

            System.out.println("startDate : " + startDate);
            System.out.println("endDate : "+ endDate);
            System.out.println("different : " + different);

            long secondsInMilli = 1000;
            long minutesInMilli = secondsInMilli * 60;
            long hoursInMilli = minutesInMilli * 60;
            long daysInMilli = hoursInMilli * 24;

            // If endDate is before startDate, every component comes out negative, because Java's %
            // keeps the sign of the dividend. A null date throws and the catch returns "".
            long elapsedDays = different / daysInMilli;
            different = different % daysInMilli;

            long elapsedHours = different / hoursInMilli;
            different = different % hoursInMilli;

            long elapsedMinutes = different / minutesInMilli;
            different = different % minutesInMilli;

            long elapsedSeconds = different / secondsInMilli;

            return String.format("%d days, %d hours, %d minutes, %d seconds",
                    elapsedDays,
                    elapsedHours,
                    elapsedMinutes,
                    elapsedSeconds);

        } catch (Exception e) {
            return  "";
        }
    }

    /**
     * Returns a color resource id, not a color value, so callers must resolve it through
     * Resources. Positions 0 to 3 get the four event colors, and any other position, including
     * negative ones, gets white.
     */
    public static int getEventColor(int position) {
        switch (position) {
            case 0:
                return R.color.event_color_01;
            case 1:
                return R.color.event_color_02;
            case 2:
                return R.color.event_color_03;
            case 3:
                return R.color.event_color_04;
            default:
                return R.color.color_white;
        }
    }

    /**
     * Positions 0 to 11 each map to their own level color resource; anything outside that range
     * falls back to level_default.
     */
    public static int getLevelColor(int position) {
        switch (position) {
            case 0:
                return R.color.level_0;
            case 1:
                return R.color.level_1;
            case 2:
                return R.color.level_2;
            case 3:
                return R.color.level_3;
            case 4:
                return R.color.level_4;
            case 5:
                return R.color.level_5;
            case 6:
                return R.color.level_6;
            case 7:
                return R.color.level_7;
            case 8:
                return R.color.level_8;
            case 9:
                return R.color.level_9;
            case 10:
                return R.color.level_10;
            case 11:
                return R.color.level_11;
            default:
                return R.color.level_default;
        }
    }



}
