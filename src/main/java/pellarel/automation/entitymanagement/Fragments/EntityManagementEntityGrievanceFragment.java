/*
 * Shows a paged list of grievances for a client location, a region's locations or one entity,
 * filling it from the local database and fetching pages from the server when needed. onCreateView
 * copies the IDs from the arguments into inherited fields, wires paging, refresh and create
 * actions, and then calls LoadFunctions to show what is already stored. When the first local read
 * is empty, or on refresh or load-more, GetEntityGrievance requests a page, stores each returned
 * grievance locally, and its post step calls LoadFunctions again to redisplay. The shared
 * pageNumber and moreDataAvailableOnServer decide whether rows are replaced, appended or fetched.
 */
package pellarel.automation.entitymanagement.Fragments;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Toast;

import pellarel.automation.entitymanagement.Adapter.EntityGrievanceAdapter;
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
import pellarel.automation.entitymanagement.Model.Result.ClientGrievanceStatus;
import pellarel.automation.entitymanagement.Model.Result.ClientLocation;
import pellarel.automation.entitymanagement.Model.Result.EntityGrievance;
import pellarel.automation.entitymanagement.Model.StatusResult;
import pellarel.automation.entitymanagement.R;
import pellarel.automation.entitymanagement.Views.LoadMoreListView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class EntityManagementEntityGrievanceFragment extends ParentFragment {

    LoadMoreListView entityManagementEntityGrievances;
    SwipeRefreshLayout swipeRefreshLayout;
    EntityGrievanceAdapter entityGrievanceAdapter;
    /**
     * The single list the adapter is built on; LoadFunctions clears it for page 1 and appends to
     * it for later pages, so it always holds the rows on screen.
     */
    List<EntityGrievance> entityGrievances = new ArrayList<EntityGrievance>();
    /**
     * Sent to the server as the number of records per page.
     */
    int mPageSize = 20;
    /**
     * Starts true so that an empty first local read triggers one server fetch; the reply handler
     * in GetEntityGrievance resets it.
     */
    boolean moreDataAvailableOnServer = true;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.entitymanagemententitygrievance, container, false);

        dbHandler = new DBHandler(context);

        Bundle bundle = getArguments();
        if (bundle != null) {
            try {
                // Bundle.getLong returns 0 for a missing key, so the positive check keeps the
                // inherited default instead of overwriting it with 0; the same pattern holds for
                // the IDs and the stream below.
                long entityID = bundle.getLong(Constants.BUNDLE_KEY_ENTITYID);
                if (entityID > 0) {EntityID = entityID;}
            }
            catch (Exception ex){}

            try {
                long clientLocationID = bundle.getLong(Constants.BUNDLE_KEY_CLIENTLOCATIONID);
                if (clientLocationID > 0) {ClientLocationID = clientLocationID;}
            }
            catch (Exception ex){}

            try {
                long clientRegionID = bundle.getLong(Constants.BUNDLE_KEY_CLIENTREGIONID);
                if (clientRegionID > 0) {ClientRegionID = clientRegionID;}
            }
            catch (Exception ex){}

            try {
                long clientID = bundle.getLong(Constants.BUNDLE_KEY_CLIENTID);
                if (clientID > 0) {ClientID = clientID;}
            }
            catch (Exception ex){}

            try {
                int stream = bundle.getInt(Constants.BUNDLE_KEY_STREAM);
                if (stream > 0) {Stream = Enums.Stream.setValue(stream);}
            }
            catch (Exception ex){}

            // An entity ID is kept only in the Entity stream; for example, entity 42 in any other
            // stream becomes -1, which then goes to the server, the local query and the
            // back-navigation choice.
            EntityID = Stream == Enums.Stream.Entity && EntityID > 0 ? EntityID : -1;

            // Kept so that back navigation can hand the same arguments to the previous screen.
            bundleOriginal = bundle;
        }

        ClassName = "EntityManagementEntityGrievanceFragment";
        mainActivity = ((MainActivity) getActivity());

        // The title shows the location's description only when that location is found locally with
        // a positive ID.
        if (ClientLocationID > 0) {
            ClientLocation clientLocation = dbHandler.GetClientLocationByID(ClientLocationID);
            if (clientLocation != null && clientLocation.ID > 0) {
                mainActivity.ApplicationTitle(clientLocation.Description);
            }
        }

        mainActivity.SetActiveFragment(this);
        // Raising a grievance is offered only when a specific location was passed in.
        mainActivity.SetPositiveAction("RAISE NEW", ClientLocationID > 0 ? View.VISIBLE : View.GONE);
        mainActivity.PopulateDrawer();
        entityManagementEntityGrievances = rootView.findViewById(R.id.EntityManagementEntityGrievances);
        entityManagementEntityGrievances.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                try {
                    // The listener catches any failure, so a load-more error is only logged and
                    // does not reach the list view.
                    loadMoreItems();
                } catch (Exception ex) {
                    Log.e("VideoSearchResult", "Fragment onLoadMore " + ex.getMessage());
                }
            }
        });

        entityManagementEntityGrievances.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        swipeRefreshLayout = rootView.findViewById(R.id.EntityManagementEntityGrievanceSwipeRefresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only the page counter is reset. Once the reply is stored, the first-page branch
                // of LoadFunctions reads the rows again from the newest and shows them instead.
                pageNumber = 1;
                GetEntityGrievance();
            }
        });

        Button entityManagementEntityGrievanceCreate = rootView.findViewById(R.id.EntityManagementEntityGrievanceCreate);
        entityManagementEntityGrievanceCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The grievance ID of -1 opens the detail screen for a new grievance, with the
                // current client, location, entity and stream.
                Bundle bundle = new Bundle();
                bundle.putLong(Constants.BUNDLE_KEY_CLIENTID, ClientID);
                bundle.putLong(Constants.BUNDLE_KEY_CLIENTLOCATIONID, ClientLocationID);
                bundle.putLong(Constants.BUNDLE_KEY_ENTITYGRIEVANCEID, -1);
                bundle.putLong(Constants.BUNDLE_KEY_ENTITYID, EntityID);
                bundle.putInt(Constants.BUNDLE_KEY_STREAM, Stream.getValue());

                Helper.OpenFragment(Constants.CLASS_NAME_ENTITY_GRIEVANCE_DETAIL_FRAGMENT, bundle,
                        fragment, new EntityManagementEntityGrievanceDetailFragment());
            }
        });

        // Stored rows are shown before any network call; LoadFunctions starts a fetch itself if
        // nothing is stored.
        LoadFunctions();

        Helper.HideKeyboard(getActivity());

        return rootView;
    }

    private void GetEntityGrievance() {
        // When offline, no request is made and ExecuteOnPost does not run, so the refresh spinner
        // is stopped here instead.
        if (Helper.isNetworkConnected(getActivity())) {
            onPreExecute();
            // The reply is handled in two steps: Execute parses and stores the data, then
            // ExecuteOnPost refreshes the screen from the database.
            GenericAsyncTask genericAsyncTask = new GenericAsyncTask(getActivity(), dialog, getFragmentManager(), "",

                    new GenericAsyncInterface() {
                        @Override
                        public void Execute(InputStream inputStream, int statusCode, String message) {
                            try {
                                // Every reply clears the flag and only a stored grievance sets it
                                // again, so a failed or empty reply ends both the paging and the
                                // first page's fetch from LoadFunctions, until the next refresh.
                                moreDataAvailableOnServer = false;
                                // Only 200 and 201 replies are parsed; any other status leaves the
                                // flag false, so paging stops.
                                if (statusCode == 200 || statusCode == 201) {
                                    CommonResult commonResult = GSONHelper.ParseCommonResult(inputStream);

                                    try {
                                        if (commonResult != null && commonResult.ClientLocation != null && commonResult.ClientLocation.size() > 0) {
                                            for (ClientLocation clientLocation : commonResult.ClientLocation) {
                                                // Locations without a positive ID or without
                                                // grievances are skipped, and only grievances with a
                                                // positive ID are stored.
                                                if (clientLocation != null && clientLocation.ID > 0 && clientLocation.EntityGrievance != null && clientLocation.EntityGrievance.size() > 0) {
                                                    DBHandler dbHandler = new DBHandler(getActivity());
                                                    for (EntityGrievance entityGrievance : clientLocation.EntityGrievance) {
                                                        if (entityGrievance != null && entityGrievance.ID > 0) {
                                                            moreDataAvailableOnServer = true;
                                                            // Returned rows are stored, not shown directly; they
                                                            // reach the screen when ExecuteOnPost calls
                                                            // LoadFunctions.
                                                            dbHandler.UpdateEntityGrievance(entityGrievance);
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

                        @Override
                        public void ExecuteOnPost(int statusCode, String description, StatusResult statusResult) {
                            onPostExecute();
                            // Reloads from the database with the current pageNumber, so page 1
                            // replaces the rows and a later page appends after the last shown ID.
                            LoadFunctions();
                            if (swipeRefreshLayout != null) {swipeRefreshLayout.setRefreshing(false);}
                            // A toast appears only when the server result carries a non-empty
                            // description.
                            if (statusResult != null && statusResult.Description != null && statusResult.Description.length() > 0) {Toast.makeText(context, statusResult.Description, Toast.LENGTH_LONG).show();}
                        }
                    }, APIConstants.requestClientLocationEntityGrievancesURL);

            // The location filter can be one ID or a comma list for a whole region, as built by
            // GetClientLocation.
            genericAsyncTask.parameter.nameValuePairs.add(new KeyValuePair("id", "" + GetClientLocation()));
            genericAsyncTask.parameter.nameValuePairs.add(new KeyValuePair("status", "" + GetClientGrievanceStatus()));
            genericAsyncTask.parameter.nameValuePairs.add(new KeyValuePair("entityID", "" + EntityID));
            genericAsyncTask.parameter.nameValuePairs.add(new KeyValuePair("start", "01-01-1900"));
            genericAsyncTask.parameter.nameValuePairs.add(new KeyValuePair("end", "01-01-1900"));
            // Page and size go together; for example, page 3 asks for records 20 with pageNumber
            // 3.
            genericAsyncTask.parameter.nameValuePairs.add(new KeyValuePair("pageNumber", "" + pageNumber));
            genericAsyncTask.parameter.nameValuePairs.add(new KeyValuePair("records", "" + mPageSize));
            genericAsyncTask.parameter.nameValuePairs.add(new KeyValuePair("sortField", "ID"));
            genericAsyncTask.parameter.nameValuePairs.add(new KeyValuePair("sortOrder", "-1"));

            genericAsyncTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);

            // executeOnExecutor returns once the task is queued, so this runs before the reply
            // arrives; ExecuteOnPost calls onPostExecute again after handling it.
            onPostExecute();
        } else if (swipeRefreshLayout != null) {swipeRefreshLayout.setRefreshing(false);}
    }

    /**
     * Builds a comma list of the client's grievance status IDs from the local database; for
     * example, statuses with IDs 3, 0 and 7 give "3,7". The result is empty when ClientID is not
     * positive or no statuses are stored.
     */
    private String GetClientGrievanceStatus() {
        String ClientGrievanceIDs = "";
        try {
            DBHandler dbHandler = new DBHandler(getActivity());
            if (ClientID > 0) {
                List<ClientGrievanceStatus> clientGrievanceStatuses = dbHandler.GetClientGrievanceStatus(ClientID);
                if (clientGrievanceStatuses != null && clientGrievanceStatuses.size() > 0) {
                    List<String> clientGrievanceStatusIDs = new ArrayList<String>();
                    for (ClientGrievanceStatus clientGrievanceStatus : clientGrievanceStatuses) {
                        if (clientGrievanceStatus != null && clientGrievanceStatus.ID > 0) {
                            clientGrievanceStatusIDs.add("" + clientGrievanceStatus.ID);
                        }
                    }

                    ClientGrievanceIDs = TextUtils.join(",", clientGrievanceStatusIDs);
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        return ClientGrievanceIDs;
    }

    /**
     * Returns the location filter: the single ClientLocationID as text, or, when a region is set
     * and has stored locations, only that region's positive location IDs joined by commas. For
     * example, location 12 in region 4 with locations 5 and 9 gives "5,9", and the 12 is dropped.
     * A region whose stored locations all lack a positive ID gives an empty string.
     */
    private String GetClientLocation() {
        String ClientLocationIDs = "";
        try {
            ClientLocationIDs += ClientLocationID;

            if (ClientRegionID > 0) {
                DBHandler dbHandler = new DBHandler(getActivity());

                List<ClientLocation> clientLocations = dbHandler.GetClientLocation(ClientRegionID);
                if (clientLocations != null && clientLocations.size() > 0) {
                    List<String> clientLocationIDs = new ArrayList<String>();
                    for (ClientLocation clientLocation : clientLocations) {
                        if (clientLocation != null && clientLocation.ID > 0) {
                            clientLocationIDs.add("" + clientLocation.ID);
                        }
                    }

                    ClientLocationIDs = TextUtils.join(",", clientLocationIDs);
                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        return ClientLocationIDs;
    }

    /**
     * Reads grievances from the local database for the current filter and shows them, replacing
     * the list on page 1 and appending on later pages.
     */
    private void LoadFunctions() {
        try {
            DBHandler dbHandler = new DBHandler(getActivity());

            // The ID of the last grievance on screen is passed to the local query as a cursor for
            // a later page, or -1 on the first page, before an adapter exists or when that item
            // has no positive ID.
            EntityGrievance lastEntityGrievance = entityGrievanceAdapter != null && pageNumber > 1 ? entityGrievanceAdapter.GetLastItem() : null;
            long ID = lastEntityGrievance != null && lastEntityGrievance.ID > 0 ? lastEntityGrievance.ID : -1;
            // The same location filter and entity ID as the server request are used, so the stored
            // rows match what was fetched.
            List<EntityGrievance> entityGrievanceList = dbHandler.GetEntityGrievance(GetClientLocation(), EntityID, ID);

            // The first page replaces the rows on screen, so a refresh shows the newest again.
            if (pageNumber == 1) {entityGrievances.clear();}
            if (entityGrievanceList != null && entityGrievanceList.size() > 0) {
                entityGrievances.addAll(entityGrievanceList);
            }

            // A later page exists only after loadMoreItems, which needs an adapter, so the adapter
            // is already set here.
            if (pageNumber > 1) {
                entityGrievanceAdapter.notifyDataSetChanged();
                entityManagementEntityGrievances.onLoadMoreComplete();
            } else {
                boolean hasData = false;
                if (entityGrievances != null && entityGrievances.size() > 0) {
                    hasData = true;
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                    // The adapter is rebuilt on each first-page load and set again on the list
                    // view, with the shared list of rows.
                    entityGrievanceAdapter = new EntityGrievanceAdapter(context, fragmentManager, entityGrievances, Tag);
                    entityManagementEntityGrievances.setAdapter(entityGrievanceAdapter);
                    entityManagementEntityGrievances.onLoadMoreComplete();

                    entityManagementEntityGrievances.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Opening a row is allowed only when the screen was opened for a
                            // specific location; the bundle then takes the client, location and
                            // entity IDs from the row itself, not from the screen.
                            if (ClientLocationID > 0) {
                                EntityGrievance entityGrievance = entityGrievances.get(position);

                                Bundle bundle = new Bundle();
                                bundle.putLong(Constants.BUNDLE_KEY_CLIENTID, entityGrievance.ClientID);
                                bundle.putLong(Constants.BUNDLE_KEY_CLIENTLOCATIONID, entityGrievance.ClientLocationID);
                                bundle.putLong(Constants.BUNDLE_KEY_ENTITYID, entityGrievance.EntityID);
                                bundle.putLong(Constants.BUNDLE_KEY_ENTITYGRIEVANCEID, entityGrievance.ID);
                                bundle.putInt(Constants.BUNDLE_KEY_STREAM, Stream.getValue());

                                Helper.OpenFragment(Constants.CLASS_NAME_ENTITY_GRIEVANCE_DETAIL_FRAGMENT, bundle,
                                        fragment, new EntityManagementEntityGrievanceDetailFragment());
                            }
                        }
                    });
                } else if (moreDataAvailableOnServer) {
                    GetEntityGrievance();
                }

                // The no-record panel is shown only when the first page has no rows; later pages
                // leave it as it is.
                Helper.SetVisibility(rootView, R.id.EntityManagementEntityGrievanceLinearNoRecord, Enums.ControlType.LinearLayout, hasData ? View.GONE : View.VISIBLE);
            }
        }
        catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Advances to the next page only when the last row has a positive ID and the server may have
     * more; in every case it ends the list's loading state. The new rows are appended later by
     * LoadFunctions once the reply is stored.
     */
    private void loadMoreItems() {
        EntityGrievance lastEntityGrievance = entityGrievanceAdapter.GetLastItem();
        if (lastEntityGrievance != null && lastEntityGrievance.ID > 0 && moreDataAvailableOnServer) {
            pageNumber++;
            GetEntityGrievance();
        }

        entityManagementEntityGrievances.onLoadMoreComplete();
    }

    @Override
    public boolean OnPositiveAction() {
        Bundle bundle = new Bundle();
        bundle.putLong(Constants.BUNDLE_KEY_CLIENTID, ClientID);
        bundle.putLong(Constants.BUNDLE_KEY_CLIENTLOCATIONID, ClientLocationID);
        bundle.putLong(Constants.BUNDLE_KEY_ENTITYGRIEVANCEID, -1);
        bundle.putLong(Constants.BUNDLE_KEY_ENTITYID, EntityID);
        bundle.putInt(Constants.BUNDLE_KEY_STREAM, Stream.getValue());

        Helper.OpenFragment(Constants.CLASS_NAME_ENTITY_GRIEVANCE_DETAIL_FRAGMENT, bundle,
                fragment, new EntityManagementEntityGrievanceDetailFragment());

        return true;
    }

    @Override
    public boolean OnBackPress() {
        if (EntityID > 0) {
            Helper.OnBackPress(Constants.CLASS_NAME_ENTITY_DETAIL_FRAGMENT, getFragmentManager(), getActivity(), bundleOriginal);
        } else {
            Helper.OnBackPress(Constants.CLASS_NAME_HOME_FRAGMENT, getFragmentManager(), getActivity(), bundleOriginal);
        }

        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The root view must be focusable in touch mode and hold focus to receive key events for
        // the listener below.
        this.getView().setFocusableInTouchMode(true);
        this.getView().requestFocus();
        this.getView().setOnKeyListener( new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key release is handled, so one press navigates once; the routing is the
                // same as in OnBackPress, and any other key is left to the default handling.
                if (event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_BACK)) {
                    if (EntityID > 0) {
                        Helper.OnBackPress(Constants.CLASS_NAME_ENTITY_DETAIL_FRAGMENT, getFragmentManager(), getActivity(), bundleOriginal);
                    } else {
                        Helper.OnBackPress(Constants.CLASS_NAME_HOME_FRAGMENT, getFragmentManager(), getActivity(), bundleOriginal);
                    }

                    return true;
                }
                return false;
            }
        } );
    }
}
