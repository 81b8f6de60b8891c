/*
 * Hosts the app's screens in one fragment container, under a top bar with a drawer button, a
 * barcode scanner button, a title or search box, and a positive action text. Fragments register
 * through SetActiveFragment, and the activity forwards action text clicks, back presses and scan
 * results to the registered fragment. PopulateDrawer builds the drawer from the login state in
 * shared preferences. A drawer click goes through displayView, which swaps fragments or clears the
 * stored user on logout. A scan starts in onClick, and its text comes back through
 * onActivityResult, where it is split into numbers and looked up through DBHandler.
 */
package pellarel.automation.entitymanagement;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import pellarel.automation.entitymanagement.Adapter.DrawerAdapter;
import pellarel.automation.entitymanagement.Core.CommonDialog;
import pellarel.automation.entitymanagement.Core.Constants;
import pellarel.automation.entitymanagement.Core.GenericBackPressInterface;
import pellarel.automation.entitymanagement.Core.Helper;
import pellarel.automation.entitymanagement.Core.SharedPrefStorage;
import pellarel.automation.entitymanagement.DataAccess.DBHandler;
import pellarel.automation.entitymanagement.Fragments.ClientChangePasswordFragment;
import pellarel.automation.entitymanagement.Fragments.ClientLoginFragment;
import pellarel.automation.entitymanagement.Fragments.ClientUserProfileFragment;
import pellarel.automation.entitymanagement.Fragments.EntityManagementHomeFragment;
import pellarel.automation.entitymanagement.Fragments.ParentFragment;
import pellarel.automation.entitymanagement.Model.NavDrawerItem;
import pellarel.automation.entitymanagement.Model.Result.ClientLocation;
import pellarel.automation.entitymanagement.Model.Result.ClientRegion;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, GenericBackPressInterface {

    /**
     * Static, and reassigned to the new container each time onCreate runs.
     */
    public static FrameLayout frameContainer;
    public DrawerLayout drawerLayout;
    public ListView drawerList;
    /**
     * Static, and set to the newest instance in onCreate.
     */
    public static MainActivity mainActivity;

    /**
     * Created once in onCreate and reused for every scan started by onClick.
     */
    private IntentIntegrator integrator;
    /**
     * The fragment last registered through SetActiveFragment, and null until one registers. Every
     * path that forwards to it checks for null first.
     */
    private ParentFragment activeFragment;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mainActivity = this;
        integrator = new IntentIntegrator(this);
        frameContainer = findViewById(R.id.frame_container);
        // The login screen is always the first fragment. It is pushed onto the back stack under
        // the login class name constant. A recreated activity gets its screens back from the saved
        // state instead.
        if (savedInstanceState == null) {
            Fragment fragment = new ClientLoginFragment();
            Bundle args = new Bundle();
            fragment.setArguments(args);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.frame_container, fragment).addToBackStack(Constants.CLASS_NAME_CLIENT_LOGIN_FRAGMENT);
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.commit();
        }

        ImageView mainLinearDrawer = findViewById(R.id.mainLinearDrawer);
        // drawerLayout and drawerList are assigned in PopulateDrawer at the end of onCreate, so
        // they are set before this listener can run.
        mainLinearDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout.isDrawerOpen(drawerList)) {
                    drawerLayout.closeDrawer(drawerList);
                } else {
                    drawerLayout.openDrawer(drawerList);
                }
            }
        });

        ImageView mainLinearScan = findViewById(R.id.mainLinearScanner);
        // Clicks on the scanner icon go to this activity's onClick, which starts a scan.
        mainLinearScan.setOnClickListener(this);

        TextView textMainAction;
        textMainAction = findViewById(R.id.EntityManagementMainPositiveAction);

        textMainAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activeFragment != null) {
                    activeFragment.OnPositiveAction();
                }
            }
        });


        // Hidden at start. A fragment shows it and sets its text through SetPositiveAction.
        textMainAction.setVisibility(View.GONE);


        SearchView mainSearch = findViewById(R.id.EntityManagementMainSearch);
        EditText searchEditText = mainSearch.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(getResources().getColor(R.color.color_white));
        searchEditText.setHintTextColor(getResources().getColor(R.color.color_white));


        // Needs the layout set above. It also assigns drawerLayout and drawerList, which the
        // drawer button listener uses.
        PopulateDrawer();
    }

    @Override
    public void onClick(View
                                view) {
        //initiating the barcode scan
        integrator.setDesiredBarcodeFormats(IntentIntegrator.ONE_D_CODE_TYPES);
        // Limits the scan to one-dimensional barcode formats on camera 0, with no beep, no locked
        // orientation and no saved barcode image. The decoded text returns through
        // onActivityResult.
        integrator.setPrompt("Scan Code");
        integrator.setCameraId(0);
        integrator.setBeepEnabled(false);
        integrator.setOrientationLocked(false);
        integrator.setBarcodeImageEnabled(false);
        integrator.initiateScan();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        //retrieving the scan result
        IntentResult scanningResult = IntentIntegrator.parseActivityResult(requestCode,
                resultCode, intent);
        // parseActivityResult returns null for results that did not come from the scanner. Those
        // are passed on to super.
        if (scanningResult != null) {
            try {
                String scanContent = scanningResult.getContents();
                if (!scanContent.isEmpty()) {

                    if (activeFragment != null) {
                        //1.Parse the scan result
                        //split scan result on the the basis of space " "
                        String[] scanResults = scanContent.split(" ");
                        // Parts that are missing keep these defaults. For example, "5 12 7" gives
                        // hostID 5, entityIndex 12 and healthRecordID 7. "5" alone gives hostID 5
                        // and leaves both others at -1.
                        long hostID = 1;
                        long entityIndex = -1;
                        long healthRecordID = -1;

                        if (scanResults != null && scanResults.length > 0) {
                            //parse the value of the index 0
                            hostID = Long.parseLong(scanResults[0]);
                        }
                        if (scanResults != null && scanResults.length > 1) {
                            //parse the value of the index 1
                            entityIndex = Long.parseLong(scanResults[1]);
                        }
                        if (scanResults != null && scanResults.length > 2) {
                            //parse the value of the index 2
                            healthRecordID = Long.parseLong(scanResults[2]);
                        }

                        // The second scanned number is used as the location ID. A location is
                        // accepted only when one is returned and its ID is above zero.
                        DBHandler databaseHelper = new DBHandler(this);
                        ClientLocation location = databaseHelper.GetClientLocationByID(entityIndex);
                        // Treats the active fragment as the home fragment here. Host ID, entity
                        // index and health record ID are passed on in that order.
                        if (location != null && location.ID > 0) {
                            ((EntityManagementHomeFragment) activeFragment).ShowScannedEntityInformation(hostID, entityIndex, healthRecordID);

                        } else {
                            CommonDialog.ExitAppDialog(this, "You don’t have permission to access, Please contact to concerned team.");
                        }


                    }
                }
            } catch (Exception e) {
                // Any exception while parsing or looking up, such as a part that is not a number,
                // is printed and the scan is otherwise dropped.
                e.printStackTrace();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * Passes an empty hint, so the search view stays hidden and the title is shown.
     */
    public void ApplicationTitle(String title) {
        ApplicationTitle(title, "");
    }

    /**
     * The search view is always hidden first and the title shown. A non-empty hint replaces the
     * title with the search view.
     */
    public void ApplicationTitle(String title, String SearchHint) {
        // The "" + title concatenation turns a null title into the text "null".
        TextView textTitle = findViewById(R.id.mainTitle);
        if (textTitle != null)
            textTitle.setText("" + title);


        SearchView mainSearch = findViewById(R.id.EntityManagementMainSearch);
        mainSearch.setVisibility(View.GONE);
        textTitle.setVisibility(View.VISIBLE);

        // SearchHint must not be null. Only a non-empty hint switches the bar from the title to
        // the search view.
        if (!SearchHint.isEmpty()) {
            SearchView searchView = findViewById(R.id.EntityManagementMainSearch);
            EditText searchEditText = searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);
            searchEditText.setTextColor(getResources().getColor(R.color.color_white));
            searchEditText.setHintTextColor(getResources().getColor(R.color.color_white));
            searchEditText.setHint(SearchHint);

            // An earlier hint may already have removed the icons.
            ImageView searchIcon = searchView.findViewById(android.support.v7.appcompat.R.id.search_mag_icon);
            if (searchIcon != null)
                ((ViewGroup) searchIcon.getParent()).removeView(searchIcon);

            ImageView closeIcon = searchView.findViewById(R.id.search_close_btn);
            if (closeIcon != null)
                ((ViewGroup) closeIcon.getParent()).removeView(closeIcon);

            mainSearch.setVisibility(View.VISIBLE);

            TextView textTitle2 = findViewById(R.id.mainTitle);
            textTitle2.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the drawer items, drawer lock mode and top bar icons from the current login state.
     * The item codes match the branches in displayView.
     */
    public void PopulateDrawer() {
        // GET SLIDER ITEMS
        drawerList = findViewById(R.id.list_slidermenu);


        drawerLayout = findViewById(R.id.drawer_layout);

        ArrayList<NavDrawerItem> navDrawerItems = new ArrayList<>();

        DBHandler databaseHelper = new DBHandler(this);
        // adding nav drawer items to array


        if (Helper.IsUserLoggedin(getApplicationContext())) {
            SharedPrefStorage sharedPrefs = new SharedPrefStorage(this);
            String firstName = sharedPrefs.getString(Constants.PREF_KEY_CLIENTUSER_FIRSTNAME);
            if (!firstName.isEmpty()) {
                // The welcome entry, code 3000, is added only when a first name is stored. It
                // opens the profile screen in displayView.
                navDrawerItems.add(new NavDrawerItem(3000, "Welcome " + firstName));
            }
            navDrawerItems.add(new NavDrawerItem(2001, "Home"));
            navDrawerItems.add(new NavDrawerItem(3001, "Change Password"));
            navDrawerItems.add(new NavDrawerItem(3002, "Logout"));

            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            ((ImageView) findViewById(R.id.mainLinearDrawer)).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.mainLinearScanner)).setVisibility(View.INVISIBLE);

            //If (Activefragment is null OR It active fragment is Instanceof EntityManagementHomeFragment and
            //and client have entites to show on home then display scan option
            //For all other Fragments hide the scan option
            if (activeFragment == null ||
                    (activeFragment != null &&
                            activeFragment.getClass().getName().endsWith("EntityManagementHomeFragment"))) {

                // The scanner icon is shown only when GetClientRegion(-1) returns at least one
                // region. Otherwise it stays invisible.
                List<ClientRegion> clientRegions = databaseHelper.GetClientRegion(-1);
                ((ImageView) findViewById(R.id.mainLinearScanner)).setVisibility(clientRegions != null && clientRegions.size() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        } else {
            // Logged out: Login is the only item, the drawer is closed and locked shut, and both
            // top bar icons are hidden.
            navDrawerItems.add(new NavDrawerItem(1001, "Login"));
            drawerLayout.closeDrawer(drawerList);

            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            ((ImageView) findViewById(R.id.mainLinearDrawer)).setVisibility(View.INVISIBLE);
            ((ImageView) findViewById(R.id.mainLinearScanner)).setVisibility(View.INVISIBLE);
        }


        // setting the nav drawer list click listener
        drawerList.setOnItemClickListener(new MainActivity.SlideMenuClickListener());

        // Adding Menu Items
        DrawerAdapter adapter = new DrawerAdapter(getApplicationContext(),
                navDrawerItems);
        // Each call installs a new adapter, so a second call replaces the items instead of adding
        // to them.
        drawerList.setAdapter(adapter);

    }

    @Override
    public void SetActiveFragment(ParentFragment fragment) {
        SetActiveFragment(fragment, false);
    }

    @Override
    public void SetActiveFragment(ParentFragment fragment, boolean checkToReplace) {
        // With checkToReplace true, the fragment is stored only when none is registered yet.
        // Otherwise it always replaces the current one.
        if (!checkToReplace || this.activeFragment == null)
            this.activeFragment = fragment;

    }


    /**
     * visibility takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    @Override
    public void SetPositiveAction(String actionText, int visibility) {
        ((TextView) findViewById(R.id.EntityManagementMainPositiveAction)).setVisibility(visibility);
        ((TextView) findViewById(R.id.EntityManagementMainPositiveAction)).setText(actionText);
    }

    @Override
    public void onBackPressed() {
        boolean defaultAction = true;
        // With no active fragment, the default back behaviour runs.
        if (activeFragment != null) {
            // the fragment returns true when it has handled the back press itself
            defaultAction = !activeFragment.OnBackPress();
        }

        if (defaultAction)
            super.onBackPressed();
    }


    private class SlideMenuClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // Ignores ids of zero or below. After the view changes, the toggle closes the drawer,
            // because the drawer is open while it is being clicked.
            if (id > 0) {
                // display view for selected nav drawer item
                displayView(id);

                if (drawerLayout.isDrawerOpen(drawerList)) {
                    drawerLayout.closeDrawer(drawerList);
                } else {
                    drawerLayout.openDrawer(drawerList);
                }
            }

        }
    }

    /**
     * Diplaying fragment view for selected nav drawer list item
     */
    void displayView(long mode) {
        // update the main content by replacing fragments

        FragmentManager fragmentManager = getSupportFragmentManager();
        // The fragment now in the container is compared by type in most branches, so a screen
        // already showing is not opened a second time.
        Fragment fragment = fragmentManager.findFragmentById(R.id.frame_container);
        // Code 999 is never added by PopulateDrawer. It opens a separate activity instead of a
        // fragment.
        if (mode == 999) {
            startActivity(new Intent(getApplicationContext(),
                    AndroidDatabaseManager.class));
        } else if (mode == 2001) {
            if (!(fragment instanceof EntityManagementHomeFragment)) {
                Helper.OpenFragment(Constants.CLASS_NAME_HOME_FRAGMENT,
                        new Bundle(),
                        fragmentManager,
                        new EntityManagementHomeFragment());
            }

        } else if (mode == 3001) {
            if (!(fragment instanceof ClientChangePasswordFragment)) {
                Helper.OpenFragment(Constants.CLASS_NAME_CLIENT_CHANGE_PASSWORD_FRAGMENT,
                        new Bundle(),
                        fragmentManager,
                        new ClientChangePasswordFragment());
            }
        } else if (mode == 3000) {
            if (!(fragment instanceof ClientUserProfileFragment)) {
                Helper.OpenFragment(Constants.CLASS_NAME_CLIENT_USER_PROFILE_FRAGMENT,
                        new Bundle(),
                        fragmentManager,
                        new ClientUserProfileFragment());
            }
        } else if (mode == 3002) {
            // Logout resets every stored user field to an empty string, 0 or -1, so the stored
            // first name becomes empty.
            SharedPrefStorage sharedPrefs = new SharedPrefStorage(this);
            sharedPrefs.putString(Constants.PREF_KEY_CLIENTUSER_AUTHENTICATION_BEARER_TOKEN, "");
            sharedPrefs.putString(Constants.PREF_KEY_CLIENTUSER_EMAIL, "");
            sharedPrefs.putLong(Constants.PREF_KEY_CLIENTUSER_ID, 0);
            sharedPrefs.putLong(Constants.PREF_KEY_CLIENTUSER_CLIENTID, 0);
            sharedPrefs.putString(Constants.PREF_KEY_CLIENTUSER_MOBILE_COUNTRY_CODE, "");
            sharedPrefs.putString(Constants.PREF_KEY_CLIENTUSER_MOBILE_NUMBER, "");
            sharedPrefs.putString(Constants.PREF_KEY_CLIENTUSER_FIRSTNAME, "");
            sharedPrefs.putString(Constants.PREF_KEY_CLIENTUSER_LASTNAME, "");
            sharedPrefs.putInt(Constants.PREF_KEY_CLIENTUSER_CLIENTUSER_TYPE, -1);
            sharedPrefs.putInt(Constants.PREF_KEY_CLIENTUSER_CLIENTUSER_STATUS, -1);
            sharedPrefs.putInt(Constants.PREF_KEY_CLIENTUSER_EMAIL_VERIFICATION_STATUS, 0);
            sharedPrefs.putInt(Constants.PREF_KEY_CLIENTUSER_MOBILE_VERIFICATION_STATUS, 0);
            sharedPrefs.putLong(Constants.PREF_KEY_CLIENTUSER_VENDOR_ID, 0);
            sharedPrefs.putString(Constants.PREF_KEY_FCM_TOKEN, "");

            // Opens the login fragment under the name "Close_App", without checking what is
            // showing now.
            Helper.OpenFragment("Close_App",
                    new Bundle(),
                    fragmentManager,
                    new ClientLoginFragment());

        } else if (mode == 1001) {
            if (!(fragment instanceof ClientLoginFragment)) {
                Helper.OpenFragment(Constants.CLASS_NAME_CLIENT_LOGIN_FRAGMENT,
                        new Bundle(),
                        fragmentManager,
                        new ClientLoginFragment());
            }
        } else if (mode >= 0) {
            // Any other non-negative code falls back to the login fragment. Negative codes do
            // nothing.
            if (!(fragment instanceof ClientLoginFragment)) {
                Helper.OpenFragment(Constants.CLASS_NAME_CLIENT_LOGIN_FRAGMENT,
                        new Bundle(),
                        fragmentManager,
                        new ClientLoginFragment());
            }
        }

    }

    /**
     * Opens the app's store page, built from the package name, and isMarket picks which of two
     * stores. If no app can handle the view intent, the exception is caught and a toast is shown.
     */
    public void goToMyApp(boolean isMarket) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((isMarket ? "http://play.google.com/store/apps/details?id=" : "http://www.amazon.com/gp/mas/dl/android?p=") + getPackageName())));
        } catch (Exception e) {
            Toast.makeText(this, "You don't have any app that can open this link", Toast.LENGTH_SHORT).show();
        }
    }
}
