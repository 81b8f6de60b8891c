/*
 * Lists the entities of one client location from the local database, refreshes them from the
 * server when the list is empty or the user swipes down, and opens the entity detail screen to
 * view or add an entity. onCreateView copies client, location and stream ids from the arguments
 * into inherited fields, titles the activity with the location's description, wires the list,
 * search box, swipe refresh and create button, then calls LoadFunctions. LoadFunctions reads the
 * database and calls Syncfunctions when no rows exist. Syncfunctions writes the server's entities
 * into the database, rereads it and calls LoadFunctions again only when rows came back, so an
 * empty result does not start another sync.
 */
package pellarel.automation.entitymanagement.Fragments;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import pellarel.automation.entitymanagement.Adapter.EntityAdapter;
import pellarel.automation.entitymanagement.Core.APIConstants;
import pellarel.automation.entitymanagement.Core.Constants;
import pellarel.automation.entitymanagement.Core.Enums;
import pellarel.automation.entitymanagement.Core.GSONHelper;
import pellarel.automation.entitymanagement.Core.GenericAsyncInterface;
import pellarel.automation.entitymanagement.Core.GenericAsyncTask;
import pellarel.automation.entitymanagement.Core.Helper;
import pellarel.automation.entitymanagement.DataAccess.DBHandler;
import pellarel.automation.entitymanagement.MainActivity;
import pellarel.automation.entitymanagement.Model.CommonResult;
import pellarel.automation.entitymanagement.Model.KeyValuePair;
import pellarel.automation.entitymanagement.Model.Result.ClientLocation;
import pellarel.automation.entitymanagement.Model.Result.Entity;
import pellarel.automation.entitymanagement.Model.StatusResult;
import pellarel.automation.entitymanagement.R;
import pellarel.automation.entitymanagement.Views.LoadMoreListView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EntityManagementEntityFragment extends ParentFragment {

    LoadMoreListView entityManagementEntities;
    EntityAdapter entityAdapter;
    /**
     * Rows currently listed; LoadFunctions and ExecuteOnPost replace the whole list on each read.
     */
    List<Entity> entitys = new ArrayList<>();
    SwipeRefreshLayout swipeRefreshLayout;
    boolean isLoading = false;
    int mPageSize = 20;
    private int totalItemCount, lastVisibleItem, visibleThreshold = 5;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.entitymanagemententity, container, false);
        dbHandler = new DBHandler(context);

        //Read arguments from bundle
        Bundle extra = getArguments();
        // Each id is read in its own try, so a failure on one key does not block the others;
        // Bundle.getLong and getInt return 0 for a missing key, and a value of zero or less keeps
        // the inherited default.
        if (extra != null)
        {
            try {
                long clientlocationid = extra.getLong(Constants.BUNDLE_KEY_CLIENTLOCATIONID);
                if (clientlocationid > 0){
                    ClientLocationID = clientlocationid;
                }
            } catch (Exception e){}
            try {
                long clientid = extra.getLong(Constants.BUNDLE_KEY_CLIENTID);
                if (clientid > 0){
                    ClientID = clientid;
                }
            } catch (Exception e){}
            try {
                int streamtemp = extra.getInt(Constants.BUNDLE_KEY_STREAM);
                if (streamtemp > 0){
                    Stream = Enums.Stream.setValue(streamtemp);
                }
            } catch (Exception e){}

            // Kept so that back navigation hands the same arguments to the home fragment.
            bundleOriginal = extra;
        }

        ClassName = "EntityManagementEntityFragment";

        mainActivity = (MainActivity) getActivity();
        // The title changes only when the location id is positive and the database returns a
        // location with a positive ID; otherwise the activity keeps its previous title.
        if (ClientLocationID > 0)
        {
            ClientLocation clientLocation = dbHandler.GetClientLocationByID(ClientLocationID);
            if (clientLocation != null && clientLocation.ID > 0)
            {

                mainActivity.ApplicationTitle(clientLocation.Description);
            }
        }
        mainActivity.SetActiveFragment(this);

        // Passes INVISIBLE when the user lacks EntityUpdate capability for this location, else
        // VISIBLE. The profile screen always passes INVISIBLE.
        mainActivity.SetPositiveAction("ADD NEW", !Helper.GetCapbilityAccessable(getContext(), ClientLocationID, Enums.Capability.EntityUpdate.getValue()) ? View.INVISIBLE : View.VISIBLE);

        mainActivity.PopulateDrawer();

        entityManagementEntities = rootView.findViewById(R.id.EntityManagementEntities);
        // LoadFunctions replaces this listener with one that opens the detail screen once rows are
        // loaded.
        entityManagementEntities.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        swipeRefreshLayout = rootView.findViewById(R.id.EntityManagementEntitySwipeRefresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe always goes to the server; Syncfunctions stops the spinner whether or
                // not a request is sent.
                Syncfunctions();
            }
        });

        Button EntityManagementEntityCreate = rootView.findViewById(R.id.EntityManagementEntityCreate);
        EntityManagementEntityCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Bundle extras = new Bundle();
                extras.putLong(Constants.BUNDLE_KEY_CLIENTID, ClientID);
                extras.putLong(Constants.BUNDLE_KEY_CLIENTLOCATIONID, ClientLocationID);
                // Sends -1 as the entity id, where an item click sends the clicked entity's own
                // ID.
                extras.putLong(Constants.BUNDLE_KEY_ENTITYID, -1);
                extras.putInt(Constants.BUNDLE_KEY_STREAM, Stream.getValue());
                Helper.OpenFragment(Constants.CLASS_NAME_ENTITY_DETAIL_FRAGMENT, extras, fragment, new EntityManagementEntityDetailFragment());
            }
        });

        final SearchView EntityManagementEntitySearch = rootView.findViewById(R.id.EntityManagementEntitySearch);
        EntityManagementEntitySearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(final String query) {
                return true;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // this is your adapter that will be filtered
                String text = query.toLowerCase(Locale.getDefault());
                entityAdapter.getFilter().filter(text);
                return true;
            }
        });

        // Runs after every view is bound, because it sets the list's adapter and may start a sync.
        LoadFunctions();

        Helper.HideKeyboard(getActivity());

        return rootView;
    }

    private void Syncfunctions()
    {
        // Offline, no request is sent and the list is left as LoadFunctions set it; a swipe's
        // spinner stops at once.
        if (Helper.isNetworkConnected(getActivity()))
        {
            onPreExecute();
            GenericAsyncTask genericAsyncTask = new GenericAsyncTask(getActivity(), dialog, getFragmentManager(), "", new GenericAsyncInterface() {
                @Override
                public void Execute(InputStream inputStream, int ResponseCode, String Description) {
                    // Only a 200 or 201 response body is parsed; any other code leaves the
                    // database unchanged.
                    if (ResponseCode == 200 || ResponseCode == 201) {
                        try {
                            CommonResult commonResult = GSONHelper.ParseCommonResult(inputStream);
                            if (commonResult != null)
                            {
                                try {
                                    // Each returned location with a positive ID has every entity
                                    // with a positive ID written through UpdateEntity; for
                                    // example, one location holding entities 5, 0 and 7 writes 5
                                    // and 7 and skips 0.
                                    if (commonResult.ClientLocation != null && commonResult.ClientLocation.size() > 0)
                                    {
                                        DBHandler dbHandler = new DBHandler(getActivity());
                                        for (ClientLocation clientLocation : commonResult.ClientLocation) {
                                            if (clientLocation != null && clientLocation.ID > 0) {
                                                if (clientLocation != null && clientLocation.ID > 0) {
                                                    for (Entity entity : clientLocation.Entity) {
                                                        if (entity != null && entity.ID > 0) {
                                                            dbHandler.UpdateEntity(entity);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } catch (Resources.NotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            Log.e(ClassName, "GenericStatusResult Failed to parse JSON due to: " + e);
                        }
                    }
                }

                @Override
                public void ExecuteOnPost(int ResponseCode, String ExceptionMessage, StatusResult statusResult) {
                    onPostExecute();
                    DBHandler dbHandler = new DBHandler(getActivity());
                    // Rereads the database whatever the response code, so the list shows what is
                    // stored after the write.
                    entitys = dbHandler.GetEntity(ClientLocationID, -1);
                    boolean Refresh = false;
                    if (entitys != null && entitys.size() > 0)
                    {
                        // LoadFunctions is called only when rows exist, so its empty-list branch
                        // cannot start another sync from here.
                        LoadFunctions();
                        Refresh = true;
                    }

                    // With no rows the no-record panel is shown and the search panel hidden; with
                    // rows it is the reverse.
                    Helper.SetVisibility(rootView, R.id.EntityManagementEntityLinearNoRecord, Enums.ControlType.LinearLayout, Refresh ? View.GONE : View.VISIBLE);
                    Helper.SetVisibility(rootView, R.id.EntityManagementEntityLinearLayoutSearch, Enums.ControlType.LinearLayout, Refresh ? View.VISIBLE : View.GONE);

                    if (swipeRefreshLayout != null)
                    {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    // A non-empty server description is shown to the user as a long toast.
                    if (statusResult != null)
                    {
                        if (statusResult.Description != null && statusResult.Description.length() > 0)
                        {
                            Toast.makeText(context, statusResult.Description, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }, APIConstants.requestClientLocationEntitiesURL);

            //Set properties
            genericAsyncTask.parameter.nameValuePairs.add(new KeyValuePair("id", "" + ClientLocationID));

            //Execute code
            genericAsyncTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);

            onPostExecute();
        }
        else if (swipeRefreshLayout != null)
        {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void LoadFunctions()
    {
        try {

            DBHandler dbHandler = new DBHandler(getActivity());

            // Passes -1 as the second argument, where loadMoreItems passes the last listed
            // entity's ID.
            entitys = dbHandler.GetEntity(ClientLocationID, -1);
            // Both panels are hidden first; the search panel is shown again when rows exist, and
            // when the list is empty ExecuteOnPost sets both panels after the sync.
            Helper.SetVisibility(rootView, R.id.EntityManagementEntityLinearNoRecord, Enums.ControlType.LinearLayout , View.GONE);
            Helper.SetVisibility(rootView, R.id.EntityManagementEntityLinearLayoutSearch, Enums.ControlType.LinearLayout , View.GONE);
            if (entitys != null && entitys.size() > 0)
            {
                Helper.SetVisibility(rootView, R.id.EntityManagementEntityLinearLayoutSearch, Enums.ControlType.LinearLayout , View.VISIBLE);
                LinearLayoutManager linearLayout = new LinearLayoutManager(getActivity());
                // A new adapter is built over the freshly read rows on each call and replaces the
                // earlier one along with any filter it held.
                entityAdapter = new EntityAdapter(context, fragmentManager, entitys, Tag);
                entityManagementEntities.setAdapter(entityAdapter);
                entityManagementEntities.onLoadMoreComplete();

                // open the entity detail on item click
                entityManagementEntities.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The clicked row is looked up through the adapter's items list rather
                        // than through the fragment's entitys.
                        Entity entity = entityAdapter.items.get(position);
                        Bundle extras = new Bundle();
                        // Sends the clicked entity's own client and location ids rather than the
                        // fragment's.
                        extras.putLong(Constants.BUNDLE_KEY_CLIENTID, entity.ClientID);
                        extras.putLong(Constants.BUNDLE_KEY_CLIENTLOCATIONID, entity.ClientLocationID);
                        extras.putLong(Constants.BUNDLE_KEY_ENTITYID, entity.ID);
                        extras.putInt(Constants.BUNDLE_KEY_STREAM, Stream.getValue());
                        Helper.OpenFragment(Constants.CLASS_NAME_ENTITY_DETAIL_FRAGMENT, extras, fragment, new EntityManagementEntityDetailFragment());
                    }
                });

            }
            else
            {
                // An empty database starts a server sync, and LoadFunctions runs again afterwards
                // only if the sync stored rows.
                Syncfunctions();
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the database for the rows that follow the adapter's last item, appends them to entitys
     * and notifies the adapter; for example, a last item with ID 40 calls
     * GetEntity(ClientLocationID, 40).
     */
    private void loadMoreItems()
    {
        Entity entity = entityAdapter.GetLastItem();
        if (entity != null && entity.ID > 0 )
        {
            List<Entity> entitys = dbHandler.GetEntity(ClientLocationID, entity.ID);
            if (entitys != null && entitys.size() > 0)
            {
                this.entitys.addAll(entitys);
                entityAdapter.notifyDataSetChanged();
            }
        }
        // The list's load-more state is closed even when nothing was appended or the last item had
        // no positive ID.
        entityManagementEntities.onLoadMoreComplete();
    }

    /**
     * Builds the same arguments as the create button, with -1 as the entity id, and opens the
     * detail screen.
     */
    @Override
    public boolean OnPositiveAction()
    {
        Bundle extras = new Bundle();
        extras.putLong(Constants.BUNDLE_KEY_CLIENTID, ClientID);
        extras.putLong(Constants.BUNDLE_KEY_CLIENTLOCATIONID, ClientLocationID);
        extras.putLong(Constants.BUNDLE_KEY_ENTITYID, -1);
        extras.putInt(Constants.BUNDLE_KEY_STREAM, Stream.getValue());
        Helper.OpenFragment(Constants.CLASS_NAME_ENTITY_DETAIL_FRAGMENT, extras, fragment, new EntityManagementEntityDetailFragment());
        return true;
    }

    @Override
    public boolean OnBackPress()
    {
        // bundleOriginal stays null when the fragment was created without arguments.
        Helper.OnBackPress(Constants.CLASS_NAME_HOME_FRAGMENT, getFragmentManager(), getActivity(), bundleOriginal);
        return true;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The root view must be focusable in touch mode and hold focus for the back key to reach
        // this listener.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                if( keyCode == KeyEvent.KEYCODE_BACK )
                {
                    // Acts only on ACTION_UP, so one press navigates once; the ACTION_DOWN for
                    // back is not consumed.
                    if(event.getAction() == KeyEvent.ACTION_UP)
                    {
                        Helper.OnBackPress(Constants.CLASS_NAME_HOME_FRAGMENT, getFragmentManager(), getActivity(), bundleOriginal);
                        return true;
                    }
                }
                else
                {
                    return false;
                }
                return false;
            }
        });

    }
}
