/*
 * Serves as the home screen: it shows a multi-level list of the user's regions and locations built
 * from the local database, pulls reference data from the server into that database, and opens
 * other fragments when items are tapped. Each Sync method checks connectivity, reads an id from
 * shared preferences, sends it as the "id" parameter to one endpoint through GenericAsyncTask on
 * AsyncTask.SERIAL_EXECUTOR, and writes the parsed lists through DBHandler on the UI thread. Their
 * ExecuteOnPost callbacks rebuild the list with FillClientDevices and toast any status
 * description. Expanded list positions are saved to shared preferences before another fragment
 * opens, and ExpandList replays them after each rebuild. A scanned entity is looked up locally
 * first, and its location's entities are fetched from the server only when it is missing.
 */
package pellarel.automation.entitymanagement.Fragments;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import pellarel.automation.entitymanagement.Adapter.ExpandableListAdapter;
import pellarel.automation.entitymanagement.Core.APIConstants;
import pellarel.automation.entitymanagement.Core.Constants;
import pellarel.automation.entitymanagement.Core.Enums;
import pellarel.automation.entitymanagement.Core.ExpandableList.ExpandableListDataProvider;
import pellarel.automation.entitymanagement.Core.ExpandableList.MultiLevelList.ItemInfo;
import pellarel.automation.entitymanagement.Core.ExpandableList.MultiLevelList.MultiLevelListView;
import pellarel.automation.entitymanagement.Core.ExpandableList.MultiLevelList.OnItemClickListener;
import pellarel.automation.entitymanagement.Core.GSONHelper;
import pellarel.automation.entitymanagement.Core.GenericAsyncInterface;
import pellarel.automation.entitymanagement.Core.GenericAsyncTask;
import pellarel.automation.entitymanagement.Core.Helper;
import pellarel.automation.entitymanagement.Core.SharedPrefStorage;
import pellarel.automation.entitymanagement.DataAccess.DBHandler;
import pellarel.automation.entitymanagement.FCM.CongenialInstanceIDService;
import pellarel.automation.entitymanagement.MainActivity;
import pellarel.automation.entitymanagement.Model.CommonResult;
import pellarel.automation.entitymanagement.Model.ExpandableList.BaseItem;
import pellarel.automation.entitymanagement.Model.GloabalCommonResult;
import pellarel.automation.entitymanagement.Model.KeyValuePair;
import pellarel.automation.entitymanagement.Model.Result.Capability;
import pellarel.automation.entitymanagement.Model.Result.ClientEntityCategory;
import pellarel.automation.entitymanagement.Model.Result.ClientEntityField;
import pellarel.automation.entitymanagement.Model.Result.ClientEntityFieldsOption;
import pellarel.automation.entitymanagement.Model.Result.ClientEntityGrievanceCategory;
import pellarel.automation.entitymanagement.Model.Result.ClientGrievancePriority;
import pellarel.automation.entitymanagement.Model.Result.ClientGrievanceStatus;
import pellarel.automation.entitymanagement.Model.Result.ClientLocation;
import pellarel.automation.entitymanagement.Model.Result.ClientLocationVendor;
import pellarel.automation.entitymanagement.Model.Result.ClientPayment;
import pellarel.automation.entitymanagement.Model.Result.ClientRegion;
import pellarel.automation.entitymanagement.Model.Result.Entity;
import pellarel.automation.entitymanagement.Model.StatusResult;
import pellarel.automation.entitymanagement.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class EntityManagementHomeFragment extends ParentFragment {
    LayoutInflater inflater;
    View layout;
    /**
     * Null-checked before every use in the ExecuteOnPost callbacks, so the refresh indicator is
     * stopped only when this has been set.
     */
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Looked up again on every FillClientDevices call. SetExpandedPositions and ExpandList read
     * it, so FillClientDevices must run before either of them.
     */
    MultiLevelListView multiLevelListView;
    /**
     * Replaced with a fresh adapter on every FillClientDevices call, so no expansion state
     * survives a rebuild except what ExpandList restores from preferences.
     */
    ExpandableListAdapter expandableListAdapter;
    MainActivity IOTManagementHomeActivity;
    private PopupWindow popupWindow;

    /**
     * Inflates the home layout, registers this fragment with the host activity, wires the sync
     * button, shows the cached list and registers the push token. rootView, fragment, ClassName,
     * mainActivity and context are not declared in this class, so they come from ParentFragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.entitymanagementhome, container, false);
        // Later code relies on these: fragment is passed to Helper.OpenFragment and used for the
        // fragment manager in OpenEntityDetail, and ClassName is the tag for every Log.e in the
        // sync callbacks.
        fragment = this;
        ClassName = "EntityManagementHome";
        // The cast throws ClassCastException if this fragment is hosted by any activity other than
        // MainActivity.
        mainActivity = (MainActivity) getActivity();

        mainActivity.ApplicationTitle("Home");
        mainActivity.SetActiveFragment(this);
        mainActivity.SetPositiveAction("", View.INVISIBLE);
        // FillClientDevices also calls PopulateDrawer, so the drawer is populated twice during
        // onCreateView: once here and once through the call below.
        mainActivity.PopulateDrawer();

        // FillClientDevices makes this button visible only when the list has no items, so it
        // mainly serves an empty local database.
        Button btnSyncDevice = rootView.findViewById(R.id.EntityManagementHomeButtonSyncDevice);
        btnSyncDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All seven requests are queued on AsyncTask.SERIAL_EXECUTOR, so they run one at a
                // time in this order. Each ExecuteOnPost calls FillClientDevices, so the list can
                // be rebuilt up to seven times after one tap. Only SyncDevices calls onPreExecute
                // first.
                SyncDevices();
                SyncVendors();
                SyncEntityCategory();
                SyncEntityGrievanceCategory();
                SyncClientGrievanceStatus();
                SyncClientGrievancePriority();
                SyncClientPayment();
            }
        });
        // Builds the list from whatever is already stored, before any network call. The screen
        // therefore has content offline, and UpdateFCMToken does not delay it.
        FillClientDevices();
        UpdateFCMToken();

        Helper.HideKeyboard(getActivity());

        return rootView;
    }

    /**
     * Downloads the user's region tree and stores every level of it locally. This is the only sync
     * keyed by the client user id rather than the client id.
     */
    public void SyncDevices() {
        // With no network it returns before onPreExecute, so no progress state starts and the list
        // keeps its cached contents.
        if (!Helper.isNetworkConnected(getActivity()))
            return;
        long clientUserId = new SharedPrefStorage(getActivity()).getLong(Constants.PREF_KEY_CLIENTUSER_ID);

        // Only this sync and GetLocationEntities call onPreExecute. The other syncs pass
        // this.dialog but still call onPostExecute in their callbacks.
        onPreExecute();
        GenericAsyncTask genericAsyncTask = new GenericAsyncTask(getActivity(), this.dialog,
                getFragmentManager(), "", new GenericAsyncInterface() {
            public void Execute(InputStream jsonData, int statusCode, String statusDescription) {
                // Responses with any status other than 200 or 201 are not parsed, so nothing is
                // written to the database for them.
                if (statusCode == 200 || statusCode == 201) {
                    try {
                        // Declared final so the Runnable below can capture it. If parsing throws,
                        // the catch at the end logs it and nothing is stored.
                        final CommonResult CommonResult = GSONHelper.ParseCommonResult(jsonData);
                        // If the fragment has been detached, getActivity() returns null and the
                        // call throws. The catch below then logs the exception, so nothing is
                        // stored.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Walks region, location, then capability and entity, entity
                                    // field and field option, writing each level through
                                    // DBHandler. A null or empty list at any level stops the
                                    // descent only along that branch.
                                    if (CommonResult != null && CommonResult.ClientRegion != null
                                            && CommonResult.ClientRegion.size() > 0) {
                                        DBHandler objDBHandler = new DBHandler(getActivity());
                                        for (ClientRegion region : CommonResult.ClientRegion) {
                                            // Regions and locations with an ID of zero or less are
                                            // skipped along with their whole subtree.
                                            // Capabilities, entities, fields and options below
                                            // them have no ID check.
                                            if (region != null && region.ID > 0) {
                                                objDBHandler.UpdateClientRegion(region);
                                                if (region.ClientLocation != null && region.ClientLocation.size() > 0) {
                                                    for (ClientLocation clientLocation : region.ClientLocation) {
                                                        if (clientLocation != null && clientLocation.ID > 0) {
                                                            objDBHandler.UpdateClientLocation(clientLocation);

                                                            if (clientLocation.Capability != null && clientLocation.Capability.size() > 0) {
                                                                for (Capability capability : clientLocation.Capability) {
                                                                    // Capabilities carry no id link here, so the
                                                                    // enclosing location's ID is passed to tie them to
                                                                    // it.
                                                                    objDBHandler.UpdateCapability(capability, clientLocation.ID);
                                                                }
                                                            }
                                                            if (clientLocation.Entity != null && clientLocation.Entity.size() > 0) {
                                                                for (Entity entity : clientLocation.Entity) {
                                                                    objDBHandler.UpdateEntity(entity);
                                                                    if (entity.ClientEntityField != null
                                                                            && entity.ClientEntityField.size() > 0) {
                                                                        for (ClientEntityField clientEntityField : entity.ClientEntityField) {
                                                                            // Each field is stored against its entity's ID.
                                                                            // Options in the inner loop are written with no
                                                                            // parent id argument.
                                                                            objDBHandler.UpdateClientEntityField(clientEntityField, entity.ID);
                                                                            if (clientEntityField.ClientEntityFieldsOption != null
                                                                                    && clientEntityField.ClientEntityFieldsOption.size() > 0) {
                                                                                for (ClientEntityFieldsOption clientEntityFieldsOption : clientEntityField.ClientEntityFieldsOption) {
                                                                                    objDBHandler.UpdateClientEntityFieldsOption(clientEntityFieldsOption);
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } catch (Resources.NotFoundException ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        Log.e(ClassName, "GenericStatusResult Failed to parse JSON due to: " + e);
                    }
                }
            }

            // Stops progress, rebuilds the list from the database and shows any server message.
            // The same body is repeated in every sync.
            public void ExecuteOnPost(int statusCode, String statusDescription, StatusResult staus_result) {
                // Called outside the try, so progress ends even if the rebuild below throws.
                onPostExecute();
                try {
                    // Rebuilds the adapter from the database, so rows written in Execute appear in
                    // the list.
                    FillClientDevices();

                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    //get the description
                    String description = "";
                    // description stays empty when staus_result is null or its Description is null
                    // or empty. For example, a null staus_result shows no toast.
                    if (staus_result != null && staus_result.Description != null && staus_result.Description.length() > 0)
                        description = staus_result.Description;

                    if (description != null && description.length() > 0)
                        Toast.makeText(context, description, Toast.LENGTH_LONG).show();
                } catch (Exception ex) {
                }
            }
        }, APIConstants.requestClientUserRegionLocationURL);

        // Parameters travel in parameter.nameValuePairs rather than in the execute arguments, so
        // they must be added before executeOnExecutor. A user id of 42 is sent as the string "42".
        genericAsyncTask.parameter.nameValuePairs.add(new KeyValuePair("id", "" + clientUserId));
        genericAsyncTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new String[0]);
    }

    /**
     * Fetches the client's location vendors and stores each one. It is keyed by the client id from
     * preferences.
     */
    public void SyncVendors() {
        if (!Helper.isNetworkConnected(getActivity()))
            return;
        long clientId = new SharedPrefStorage(getActivity()).getLong(Constants.PREF_KEY_CLIENTUSER_CLIENTID);
        // No onPreExecute call precedes this task, yet ExecuteOnPost below still calls
        // onPostExecute.
        GenericAsyncTask genericAsyncTask = new GenericAsyncTask(getActivity(), this.dialog,
                getFragmentManager(), "", new GenericAsyncInterface() {
            public void Execute(InputStream jsonData, int statusCode, String statusDescription) {
                if (statusCode == 200 || statusCode == 201) {
                    try {
                        // Vendors and the other reference lists come back in a GloabalCommonResult
                        // rather than the CommonResult used by SyncDevices.
                        final GloabalCommonResult gloabalCommonResult = GSONHelper.ParseGloabalCommonResult(jsonData);
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (gloabalCommonResult != null && gloabalCommonResult.ClientLocationVendor != null
                                            && gloabalCommonResult.ClientLocationVendor.size() > 0) {
                                        DBHandler objDBHandler = new DBHandler(getActivity());
                                        for (ClientLocationVendor vendor : gloabalCommonResult.ClientLocationVendor) {
                                            // Vendors are only checked for null. No ID filter
                                            // applies, unlike regions, statuses, priorities and
                                            // payments.
                                            if (vendor != null) {
                                                objDBHandler.UpdateClientLocationVendor(vendor);
                                            }
                                        }
                                    }
                                } catch (Resources.NotFoundException ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        Log.e(ClassName, "GenericStatusResult Failed to parse JSON due to: " + e);
                    }
                }
            }

            public void ExecuteOnPost(int statusCode, String statusDescription, StatusResult staus_result) {
                onPostExecute();
                try {
                    FillClientDevices();

                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    //get the description
                    String description = "";
                    if (staus_result != null && staus_result.Description != null && staus_result.Description.length() > 0)
                        description = staus_result.Description;

                    if (description != null && description.length() > 0)
                        Toast.makeText(context, description, Toast.LENGTH_LONG).show();
                } catch (Exception ex) {
                }
            }
        }, APIConstants.requestGlobalClientLocationVendorsURL);

        // Sends the client id, not the client user id that SyncDevices sends.
        genericAsyncTask.parameter.nameValuePairs.add(new KeyValuePair("id", "" + clientId));
        genericAsyncTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new String[0]);
    }

    /**
     * Fetches the client's entity categories and stores each non-null one. It follows the same
     * request and callback pattern as SyncVendors.
     */
    public void SyncEntityCategory() {
        if (!Helper.isNetworkConnected(getActivity()))
            return;
        long clientId = new SharedPrefStorage(getActivity()).getLong(Constants.PREF_KEY_CLIENTUSER_CLIENTID);
        GenericAsyncTask genericAsyncTask = new GenericAsyncTask(getActivity(), this.dialog,
                getFragmentManager(), "", new GenericAsyncInterface() {
            public void Execute(InputStream jsonData, int statusCode, String statusDescription) {
                if (statusCode == 200 || statusCode == 201) {
                    try {
                        final GloabalCommonResult gloabalCommonResult = GSONHelper.ParseGloabalCommonResult(jsonData);
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The category list is checked for null and emptiness before a
                                    // DBHandler is created, so an empty response leaves stored
                                    // categories untouched.
                                    if (gloabalCommonResult != null && gloabalCommonResult.ClientEntityCategory != null
                                            && gloabalCommonResult.ClientEntityCategory.size() > 0) {
                                        DBHandler objDBHandler = new DBHandler(getActivity());
                                        for (ClientEntityCategory clientEntityCategory : gloabalCommonResult.ClientEntityCategory) {
                                            // Only a null check applies here. Categories with an
                                            // ID of zero or less are still written.
                                            if (clientEntityCategory != null) {
                                                objDBHandler.UpdateClientEntityCategory(clientEntityCategory);
                                            }
                                        }
                                    }
                                } catch (Resources.NotFoundException ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        Log.e(ClassName, "GenericStatusResult Failed to parse JSON due to: " + e);
                    }
                }
            }

            public void ExecuteOnPost(int statusCode, String statusDescription, StatusResult staus_result) {
                onPostExecute();
                try {
                    FillClientDevices();

                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    //get the description
                    String description = "";
                    if (staus_result != null && staus_result.Description != null && staus_result.Description.length() > 0)
                        description = staus_result.Description;

                    if (description != null && description.length() > 0)
                        Toast.makeText(context, description, Toast.LENGTH_LONG).show();
                } catch (Exception ex) {
                }
            }
        }, APIConstants.requestGlobalClientEntityCategoriesURL);

        // Sends the client id from preferences. Because of the serial executor, this request
        // starts only after the vendor request queued just before it has finished.
        genericAsyncTask.parameter.nameValuePairs.add(new KeyValuePair("id", "" + clientId));
        genericAsyncTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new String[0]);
    }

    /**
     * Fetches grievance categories for the client's entities and stores each non-null one, using
     * the same pattern as SyncEntityCategory.
     */
    public void SyncEntityGrievanceCategory() {
        if (!Helper.isNetworkConnected(getActivity()))
            return;
        long clientId = new SharedPrefStorage(getActivity()).getLong(Constants.PREF_KEY_CLIENTUSER_CLIENTID);
        GenericAsyncTask genericAsyncTask = new GenericAsyncTask(getActivity(), this.dialog,
                getFragmentManager(), "", new GenericAsyncInterface() {
            public void Execute(InputStream jsonData, int statusCode, String statusDescription) {
                if (statusCode == 200 || statusCode == 201) {
                    try {
                        final GloabalCommonResult gloabalCommonResult = GSONHelper.ParseGloabalCommonResult(jsonData);
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Reads the ClientEntityGrievanceCategory list from the shared
                                    // GloabalCommonResult type. The other lists in that result are
                                    // ignored by this callback.
                                    if (gloabalCommonResult != null && gloabalCommonResult.ClientEntityGrievanceCategory != null
                                            && gloabalCommonResult.ClientEntityGrievanceCategory.size() > 0) {
                                        DBHandler objDBHandler = new DBHandler(getActivity());
                                        for (ClientEntityGrievanceCategory clientEntityGrievanceCategory : gloabalCommonResult.ClientEntityGrievanceCategory) {
                                            // As with entity categories, there is no ID filter, so
                                            // every non-null row is passed to DBHandler.
                                            if (clientEntityGrievanceCategory != null) {
                                                objDBHandler.UpdateClientEntityGrievanceCategory(clientEntityGrievanceCategory);
                                            }
                                        }
                                    }
                                } catch (Resources.NotFoundException ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        Log.e(ClassName, "GenericStatusResult Failed to parse JSON due to: " + e);
                    }
                }
            }

            public void ExecuteOnPost(int statusCode, String statusDescription, StatusResult staus_result) {
                onPostExecute();
                try {
                    FillClientDevices();

                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    //get the description
                    String description = "";
                    if (staus_result != null && staus_result.Description != null && staus_result.Description.length() > 0)
                        description = staus_result.Description;

                    if (description != null && description.length() > 0)
                        Toast.makeText(context, description, Toast.LENGTH_LONG).show();
                } catch (Exception ex) {
                }
            }
        }, APIConstants.requestGlobalClientEntityGrievanceCategoriesURL);

        genericAsyncTask.parameter.nameValuePairs.add(new KeyValuePair("id", "" + clientId));
        genericAsyncTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new String[0]);
    }

    /**
     * Fetches the client's grievance statuses and stores those with a positive ID.
     */
    public void SyncClientGrievanceStatus() {
        if (!Helper.isNetworkConnected(getActivity()))
            return;
        long clientId = new SharedPrefStorage(getActivity()).getLong(Constants.PREF_KEY_CLIENTUSER_CLIENTID);
        GenericAsyncTask genericAsyncTask = new GenericAsyncTask(getActivity(), this.dialog,
                getFragmentManager(), "", new GenericAsyncInterface() {
            public void Execute(InputStream jsonData, int statusCode, String statusDescription) {
                if (statusCode == 200 || statusCode == 201) {
                    try {
                        final GloabalCommonResult gloabalCommonResult = GSONHelper.ParseGloabalCommonResult(jsonData);
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (gloabalCommonResult != null && gloabalCommonResult.ClientGrievanceStatus != null
                                            && gloabalCommonResult.ClientGrievanceStatus.size() > 0) {
                                        DBHandler objDBHandler = new DBHandler(getActivity());
                                        for (ClientGrievanceStatus clientGrievanceStatus : gloabalCommonResult.ClientGrievanceStatus) {
                                            // Statuses with an ID of zero or less are skipped, so
                                            // a response holding only such rows writes nothing.
                                            if (clientGrievanceStatus != null && clientGrievanceStatus.ID > 0) {
                                                objDBHandler.UpdateClientGrievanceStatus(clientGrievanceStatus);
                                            }
                                        }
                                    }
                                } catch (Resources.NotFoundException ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        Log.e(ClassName, "GenericStatusResult Failed to parse JSON due to: " + e);
                    }
                }
            }

            public void ExecuteOnPost(int statusCode, String statusDescription, StatusResult staus_result) {
                onPostExecute();
                try {
                    FillClientDevices();

                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    //get the description
                    String description = "";
                    if (staus_result != null && staus_result.Description != null && staus_result.Description.length() > 0)
                        description = staus_result.Description;

                    if (description != null && description.length() > 0)
                        Toast.makeText(context, description, Toast.LENGTH_LONG).show();
                } catch (Exception ex) {
                }
            }
        }, APIConstants.requestGlobalClientGrievanceStatusURL);

        genericAsyncTask.parameter.nameValuePairs.add(new KeyValuePair("id", "" + clientId));
        genericAsyncTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new String[0]);
    }

    /**
     * Fetches the client's grievance priorities and stores those with a positive ID, using the
     * same pattern as SyncClientGrievanceStatus.
     */
    public void SyncClientGrievancePriority() {
        if (!Helper.isNetworkConnected(getActivity()))
            return;
        long clientId = new SharedPrefStorage(getActivity()).getLong(Constants.PREF_KEY_CLIENTUSER_CLIENTID);
        GenericAsyncTask genericAsyncTask = new GenericAsyncTask(getActivity(), this.dialog,
                getFragmentManager(), "", new GenericAsyncInterface() {
            public void Execute(InputStream jsonData, int statusCode, String statusDescription) {
                if (statusCode == 200 || statusCode == 201) {
                    try {
                        final GloabalCommonResult gloabalCommonResult = GSONHelper.ParseGloabalCommonResult(jsonData);
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (gloabalCommonResult != null && gloabalCommonResult.ClientGrievancePriority != null
                                            && gloabalCommonResult.ClientGrievancePriority.size() > 0) {
                                        DBHandler objDBHandler = new DBHandler(getActivity());
                                        for (ClientGrievancePriority clientGrievancePriority : gloabalCommonResult.ClientGrievancePriority) {
                                            // The ID filter matches the status sync. A null
                                            // priority or one with an ID of zero or less is
                                            // skipped.
                                            if (clientGrievancePriority != null && clientGrievancePriority.ID > 0) {
                                                objDBHandler.UpdateClientGrievancePriority(clientGrievancePriority);
                                            }
                                        }
                                    }
                                } catch (Resources.NotFoundException ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        Log.e(ClassName, "GenericPriorityResult Failed to parse JSON due to: " + e);
                    }
                }
            }

            public void ExecuteOnPost(int statusCode, String statusDescription, StatusResult staus_result) {
                onPostExecute();
                try {
                    FillClientDevices();

                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    //get the description
                    String description = "";
                    if (staus_result != null && staus_result.Description != null && staus_result.Description.length() > 0)
                        description = staus_result.Description;

                    if (description != null && description.length() > 0)
                        Toast.makeText(context, description, Toast.LENGTH_LONG).show();
                } catch (Exception ex) {
                }
            }
        }, APIConstants.requestGlobalClientGrievancePriorityURL);

        genericAsyncTask.parameter.nameValuePairs.add(new KeyValuePair("id", "" + clientId));
        genericAsyncTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new String[0]);
    }

    /**
     * Fetches the client's payment records and stores those with a positive ID. It is the last of
     * the seven syncs queued by the button.
     */
    public void SyncClientPayment() {
        if (!Helper.isNetworkConnected(getActivity()))
            return;
        long clientId = new SharedPrefStorage(getActivity()).getLong(Constants.PREF_KEY_CLIENTUSER_CLIENTID);
        GenericAsyncTask genericAsyncTask = new GenericAsyncTask(getActivity(), this.dialog,
                getFragmentManager(), "", new GenericAsyncInterface() {
            public void Execute(InputStream jsonData, int statusCode, String statusDescription) {
                if (statusCode == 200 || statusCode == 201) {
                    try {
                        final GloabalCommonResult gloabalCommonResult = GSONHelper.ParseGloabalCommonResult(jsonData);
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (gloabalCommonResult != null && gloabalCommonResult.ClientPayment != null
                                            && gloabalCommonResult.ClientPayment.size() > 0) {
                                        DBHandler objDBHandler = new DBHandler(getActivity());
                                        for (ClientPayment clientPayment : gloabalCommonResult.ClientPayment) {
                                            // Payments are filtered by a positive ID like statuses
                                            // and priorities. The loop continues past a skipped
                                            // row.
                                            if (clientPayment != null && clientPayment.ID > 0) {
                                                objDBHandler.UpdateClientPayment(clientPayment);
                                            }
                                        }
                                    }
                                } catch (Resources.NotFoundException ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        Log.e(ClassName, "GenericStatusResult Failed to parse JSON due to: " + e);
                    }
                }
            }

            public void ExecuteOnPost(int statusCode, String statusDescription, StatusResult staus_result) {
                onPostExecute();
                try {
                    FillClientDevices();

                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    //get the description
                    String description = "";
                    if (staus_result != null && staus_result.Description != null && staus_result.Description.length() > 0)
                        description = staus_result.Description;

                    if (description != null && description.length() > 0)
                        Toast.makeText(context, description, Toast.LENGTH_LONG).show();
                } catch (Exception ex) {
                }
            }
        }, APIConstants.requestGlobalClientPaymentURL);

        genericAsyncTask.parameter.nameValuePairs.add(new KeyValuePair("id", "" + clientId));
        genericAsyncTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new String[0]);
    }

    /**
     * Registers the push token with the server only when no token is stored yet. Once a non-empty
     * token is saved, later calls skip the request entirely.
     */
    private void UpdateFCMToken() {
        if (!Helper.isNetworkConnected(getActivity()))
            return;
        SharedPrefStorage pref = new SharedPrefStorage(getActivity());
        long iClientUserId = pref.getLong(Constants.PREF_KEY_CLIENTUSER_ID);
        String vFirstName = pref.getString(Constants.PREF_KEY_CLIENTUSER_FIRSTNAME);
        String vLastName = pref.getString(Constants.PREF_KEY_CLIENTUSER_LASTNAME);
        String fcmToken = pref.getString(Constants.PREF_KEY_FCM_TOKEN);

        // The condition reduces to "null or empty". Any stored non-empty token ends the method
        // without contacting the server.
        if (fcmToken == null || (fcmToken != null && fcmToken.isEmpty())) {
            CongenialInstanceIDService service = new CongenialInstanceIDService();
            fcmToken = service.GetToken();

            // The result is stored before it is checked. A null or empty token is saved as-is, so
            // the next call tries to obtain one again.
            pref.putString(Constants.PREF_KEY_FCM_TOKEN, fcmToken);
            if (fcmToken != null && !fcmToken.isEmpty()) {
                // Execute and ExecuteOnPost both just call onPostExecute. The response body is
                // never read, so a failed registration is not detected here.
                GenericAsyncTask genericAsyncTask = new GenericAsyncTask(getActivity(), this.dialog,
                        getFragmentManager(), "", new GenericAsyncInterface() {
                    public void Execute(InputStream jsonData, int statusCode, String statusDescription) {
                        onPostExecute();
                    }

                    public void ExecuteOnPost(int statusCode, String statusDescription, StatusResult staus_result) {
                        onPostExecute();
                    }
                }, APIConstants.requestAccountUpdateFCMTokenURL);
                // The "" + prefix turns a null preference into the literal text "null". For
                // example, a missing last name is sent as LastName=null.
                genericAsyncTask.parameter.nameValuePairs.add(new KeyValuePair("ClientUserId", "" + iClientUserId));
                genericAsyncTask.parameter.nameValuePairs.add(new KeyValuePair("FirstName", "" + vFirstName));
                genericAsyncTask.parameter.nameValuePairs.add(new KeyValuePair("LastName", "" + vLastName));
                // Always sends the fixed value "1". This call site gives no meaning for it.
                genericAsyncTask.parameter.nameValuePairs.add(new KeyValuePair("ProviderType", "1"));
                // The IMEI and MAC values from Helper are added without the "" + prefix, so they
                // are passed exactly as returned.
                genericAsyncTask.parameter.nameValuePairs.add(new KeyValuePair("imeiNumber", Helper.GetDeviceIMEI(getActivity())));
                genericAsyncTask.parameter.nameValuePairs.add(new KeyValuePair("macNumber", Helper.GetMacAddress(getActivity())));
                genericAsyncTask.parameter.nameValuePairs.add(new KeyValuePair("token", "" + fcmToken));
                genericAsyncTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new String[0]);
            }
        }
    }

    /**
     * Rebuilds the whole list: a new adapter, a new click listener, the top-level items from
     * ExpandableListDataProvider, the sync button's visibility and the drawer. ExpandList then
     * reopens the saved expansions.
     */
    public void FillClientDevices() {
        multiLevelListView =
                rootView.findViewById(R.id.EntityManagementHomeExpandableList);
        expandableListAdapter = new ExpandableListAdapter(getActivity());
        multiLevelListView.setAdapter(expandableListAdapter);
        multiLevelListView.setOnItemClickListener(new OnItemClickListener() {

            // Only the item's type and ID drive this handler. Each case loads the record from the
            // database, bundles its ids and a stream value, saves expansions and opens the
            // matching fragment.
            private void showItemDescription(Object object, ItemInfo itemInfo, int clickCount) {
                // The cast throws ClassCastException if the adapter holds anything other than
                // BaseItem.
                BaseItem item = (BaseItem) object;
                // Items with an ID of zero or less ignore taps. Types other than the three cases
                // below fall through the switch and do nothing.
                if (item != null && item.getID() > 0) {
                    DBHandler objDBHandler = new DBHandler(getActivity());

                    // -3: region item, 3: location entities, 4: location grievances
                    switch (item.getType()) {
                        // Region rows open the report filter with the region's ID and the
                        // Grivience stream. If the region is not found locally, nothing opens.
                        case ExpandableListDataProvider.TYPE_REGION_REPORT:
                            ClientRegion clientRegion = objDBHandler.GetClientRegionDetail(item.getID());
                            if (clientRegion != null && clientRegion.ID > 0) {

                                Bundle bundle = new Bundle();
                                bundle.putLong(Constants.BUNDLE_KEY_CLIENTID, clientRegion.ClientID);
                                bundle.putLong(Constants.BUNDLE_KEY_CLIENTREGIONID, clientRegion.ID);
                                bundle.putInt(Constants.BUNDLE_KEY_STREAM, Enums.Stream.Grivience.getValue());
                                // Expansions are saved before leaving, so ExpandList can restore
                                // them when this fragment's view is rebuilt.
                                SetExpandedPositions();
                                Helper.OpenFragment(Constants.CLASS_NAME_ENTITY_REPORT_FILTER_FRAGMENT, bundle, fragment, new EntityManagementEntityReportFilterFragment());
                            }
                            break;
                        // The item ID is treated as a location ID. The entity list opens with the
                        // Entity stream.
                        case ExpandableListDataProvider.TYPE_LOCATION_ENTITY:
                            ClientLocation clientLocation = objDBHandler.GetClientLocationByID(item.getID());
                            if (clientLocation != null && clientLocation.ID > 0) {
                                Bundle bundle = new Bundle();
                                bundle.putLong(Constants.BUNDLE_KEY_CLIENTID, clientLocation.ClientID);
                                bundle.putLong(Constants.BUNDLE_KEY_CLIENTLOCATIONID, clientLocation.ID);
                                bundle.putInt(Constants.BUNDLE_KEY_STREAM, Enums.Stream.Entity.getValue());
                                SetExpandedPositions();
                                Helper.OpenFragment(Constants.CLASS_NAME_ENTITY_FRAGMENT, bundle, fragment, new EntityManagementEntityFragment());
                            }

                            break;
                        case ExpandableListDataProvider.TYPE_LOCATION_GRIEVANCE:
                            // Uses the same location lookup as the entity case. It differs only in
                            // the stream value and the target fragment.
                            ClientLocation entityLocation = objDBHandler.GetClientLocationByID(item.getID());
                            if (entityLocation != null && entityLocation.ID > 0) {
                                Bundle bundle = new Bundle();
                                bundle.putLong(Constants.BUNDLE_KEY_CLIENTID, entityLocation.ClientID);
                                bundle.putLong(Constants.BUNDLE_KEY_CLIENTLOCATIONID, entityLocation.ID);
                                bundle.putInt(Constants.BUNDLE_KEY_STREAM, Enums.Stream.Grivience.getValue());
                                SetExpandedPositions();
                                Helper.OpenFragment(Constants.CLASS_NAME_ENTITY_GRIEVANCE_FRAGMENT, bundle, fragment, new EntityManagementEntityGrievanceFragment());
                            }

                            break;
                    }


                }
            }


            // Leaf and group taps go to the same handler, so a group row of a matching type also
            // opens a fragment.
            @Override
            public void onItemClicked(MultiLevelListView parent, View view, Object item,
                                      ItemInfo itemInfo, int clickCount) {
                showItemDescription(item, itemInfo, clickCount);
            }

            @Override
            public void onGroupItemClicked(MultiLevelListView parent, View view, Object item,
                                           ItemInfo itemInfo, int clickCount) {
                showItemDescription(item, itemInfo, clickCount);
            }
        });
        // An empty result leaves the list blank and makes the sync button visible below.
        List<BaseItem> items = ExpandableListDataProvider.getInitialItems(getActivity());
        expandableListAdapter.setDataItems(items);
        // The button is GONE when at least one item exists. It is VISIBLE when items is null or
        // empty, as on a fresh install with an empty database.
        Helper.SetVisibility(rootView, R.id.EntityManagementHomeButtonSyncDevice, Enums.ControlType.Button, (items != null && items.size() > 0) ? View.GONE : View.VISIBLE);

        mainActivity.PopulateDrawer();
        // Must run after setDataItems, because ExpandList returns early when the adapter has no
        // rows.
        ExpandList();
    }

    /**
     * Delegates to Helper.OnBackPress with Constants.BACK_CLOSE_APP and reports the press as
     * handled by returning true.
     */
    @Override
    public boolean OnBackPress() {
        Helper.OnBackPress(Constants.BACK_CLOSE_APP, getFragmentManager(), getActivity(), null);
        return true;
    }

    /**
     * Entry point for a scanned entity. The bundle ids come from the stored entity, so the
     * ClientID and LocationID arguments matter only when the entity is missing locally and
     * GetLocationEntities must fetch it.
     */
    public void ShowScannedEntityInformation(long ClientID, long LocationID, long EntityID) {
        DBHandler objDBHandler = new DBHandler(getActivity());
        Entity entity = objDBHandler.GetEntityDetail(EntityID);
        if (entity != null && entity.ID > 0)
            OpenEntityDetail(entity.ClientID, entity.ClientLocationID, entity.ID);
        else {
            GetLocationEntities(ClientID, LocationID, EntityID);
        }
    }

    /**
     * Stores the currently expanded list positions under PREF_KEY_HOME_MULTILEVELLIST. Any
     * exception, such as multiLevelListView still being null, is ignored and nothing is saved.
     */
    private void SetExpandedPositions() {
        try {
            SharedPrefStorage pref = new SharedPrefStorage(getActivity());
            pref.putList(Constants.PREF_KEY_HOME_MULTILEVELLIST, multiLevelListView.expandedItems());
        } catch (Exception ex) {
        }
    }

    /**
     * Replays saved expansions by simulating a click at each stored position in saved order. The
     * adapter count is read again on each pass, because a click that adds child rows shifts the
     * positions that follow.
     */
    private void ExpandList() {
        try {
            final ListView listView = multiLevelListView.getListView();
            // Without rows there is nothing to click. A saved state is kept in preferences for a
            // later rebuild.
            if (listView == null || (listView != null && listView.getAdapter().getCount() <= 0))
                return;

            ArrayList<String> itemPositions = new SharedPrefStorage(getActivity()).getList(Constants.PREF_KEY_HOME_MULTILEVELLIST);
            if (itemPositions != null && itemPositions.size() > 0) {
                for (String position : itemPositions) {
                    // A non-numeric entry throws NumberFormatException. The outer catch then
                    // abandons the remaining positions.
                    int iPosition = Integer.parseInt(position);
                    // Positions beyond the current count are skipped. For example, saved ["0","3"]
                    // with 2 rows clicks row 0 and reaches row 3 only if that click raised the
                    // count above 3.
                    if (listView.getAdapter().getCount() > iPosition)
                        listView.performItemClick(listView.getAdapter().getView(iPosition, null, null), iPosition, listView.getItemIdAtPosition(iPosition));
                }

            }
        } catch (Exception ex) {
        }
    }


    /**
     * Downloads one location's entities with their fields and options so a scanned entity can be
     * opened. When offline or when LocationID is zero or less, it returns without opening anything
     * or showing a message.
     */
    private void GetLocationEntities(final long ClientID, final long LocationID, final long EntityID) {
        if (!Helper.isNetworkConnected(getActivity()) || LocationID <= 0)
            return;
        onPreExecute();
        GenericAsyncTask genericAsyncTask = new GenericAsyncTask(getActivity(), this.dialog,
                getFragmentManager(), "", new GenericAsyncInterface() {
            public void Execute(InputStream jsonData, int statusCode, String statusDescription) {
                if (statusCode == 200 || statusCode == 201) {
                    try {
                        // Unlike SyncDevices, the database writes happen directly in Execute
                        // rather than being posted to the UI thread. getActivity() is still needed
                        // for DBHandler.
                        CommonResult commonResult = GSONHelper.ParseCommonResult(jsonData);
                        if (commonResult != null) {
                            try {
                                if (commonResult.ClientLocation != null
                                        && commonResult.ClientLocation.size() > 0) {
                                    DBHandler objDBHandler = new DBHandler(getActivity());
                                    for (ClientLocation clientLocation : commonResult.ClientLocation) {
                                        // Only entities and their fields and options are stored.
                                        // The location rows themselves are not updated by this
                                        // response.
                                        if (clientLocation != null && clientLocation.ID > 0) {
                                            if (clientLocation.Entity != null && clientLocation.Entity.size() > 0) {
                                                for (Entity entity : clientLocation.Entity) {
                                                    objDBHandler.UpdateEntity(entity);
                                                    if (entity.ClientEntityField != null
                                                            && entity.ClientEntityField.size() > 0) {
                                                        for (ClientEntityField clientEntityField : entity.ClientEntityField) {
                                                            objDBHandler.UpdateClientEntityField(clientEntityField, entity.ID);
                                                            if (clientEntityField.ClientEntityFieldsOption != null
                                                                    && clientEntityField.ClientEntityFieldsOption.size() > 0) {
                                                                for (ClientEntityFieldsOption clientEntityFieldsOption : clientEntityField.ClientEntityFieldsOption) {
                                                                    objDBHandler.UpdateClientEntityFieldsOption(clientEntityFieldsOption);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (Resources.NotFoundException ex) {
                                ex.printStackTrace();
                            }
                        }

                    } catch (Exception e) {
                        Log.e(ClassName, "GenericStatusResult Failed to parse JSON due to: " + e);
                    }
                }
            }

            // Runs OpenEntityDetail whatever the status code. A failed or empty fetch reaches the
            // permission toast because the entity is still not in the database.
            public void ExecuteOnPost(int statusCode, String statusDescription, StatusResult staus_result) {
                onPostExecute();

                OpenEntityDetail(ClientID, LocationID, EntityID);

                String description = "";

                if (staus_result != null && staus_result.Description != null && staus_result.Description.length() > 0)
                    description = staus_result.Description;


                if (description != null && description.length() > 0)
                    Toast.makeText(context, description, Toast.LENGTH_LONG).show();
            }
        }, APIConstants.requestClientLocationEntitiesURL);
        // The location ID is the only request parameter. ClientID and EntityID are used only when
        // ExecuteOnPost opens the detail.
        genericAsyncTask.parameter.nameValuePairs.add(new KeyValuePair("id",
                "" + LocationID));
        genericAsyncTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new String[0]);
        onPostExecute();
    }

    /**
     * Opens the detail screen for an entity already in the database. The ids in the bundle come
     * from the stored entity, not from the clientId and LocationID arguments.
     */
    private void OpenEntityDetail(long clientId, long LocationID, long EntityID) {
        DBHandler objDBHandler = new DBHandler(getActivity());
        Entity entity = objDBHandler.GetEntityDetail(EntityID);
        if (entity != null && entity.ID > 0) {
            Bundle bundle = new Bundle();
            bundle.putLong(Constants.BUNDLE_KEY_CLIENTID, entity.ClientID);
            bundle.putLong(Constants.BUNDLE_KEY_CLIENTLOCATIONID, entity.ClientLocationID);
            bundle.putLong(Constants.BUNDLE_KEY_ENTITYID, entity.ID);
            bundle.putInt(Constants.BUNDLE_KEY_STREAM, Enums.Stream.Entity.getValue());

            // Saves the list expansions before navigating, as the tap handlers do.
            SetExpandedPositions();

            // Commits a transaction with no add or replace, which only pushes a back-stack entry
            // named CLASS_NAME_ENTITY_FRAGMENT with an open transition. commitAllowingStateLoss
            // avoids an exception if the activity state has already been saved. The detail
            // fragment is then opened through Helper.
            FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
            ft.addToBackStack(Constants.CLASS_NAME_ENTITY_FRAGMENT);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.commitAllowingStateLoss();
            Helper.OpenFragment(Constants.CLASS_NAME_ENTITY_DETAIL_FRAGMENT, bundle, fragment, new EntityManagementEntityDetailFragment());
        } else {
            // Reached when no entity with a positive ID is stored for EntityID, for example when
            // the server returned no such entity for the scanned location.
            Toast.makeText(getActivity(), "You don’t have permission to access, Please contact to concerned team.", Toast.LENGTH_LONG).show();
        }
    }
}
