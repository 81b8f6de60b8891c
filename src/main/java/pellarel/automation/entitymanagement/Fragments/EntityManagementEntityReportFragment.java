/*
 * Shows a grievance report as a table built in code from one server request whose filters arrive
 * in the fragment arguments. onCreateView reads the client region, client, stream and four report
 * filters from the bundle, keeps the bundle in the static bundleOriginal, calls
 * DBHandler.DeleteEntityGrievance and then starts GetEntityGrievance. That method fills the
 * request from GetClientLocation, GetClientGrievanceStatus, GetStartDate and GetEndDate, each of
 * which uses its filter value when set and a fallback otherwise. The response is parsed in the
 * Execute callback, and PopulateTable then adds a header row and one row per grievance on the UI
 * thread, looking up store, category, vendor and status names in the local database. Back, whether
 * it comes through OnBackPress or the view's key listener, returns to the report filter fragment
 * with the saved bundle.
 */
package pellarel.automation.entitymanagement.Fragments;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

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
import pellarel.automation.entitymanagement.Model.Result.ClientEntityGrievanceCategory;
import pellarel.automation.entitymanagement.Model.Result.ClientGrievanceStatus;
import pellarel.automation.entitymanagement.Model.Result.ClientLocation;
import pellarel.automation.entitymanagement.Model.Result.ClientLocationVendor;
import pellarel.automation.entitymanagement.Model.Result.EntityGrievance;
import pellarel.automation.entitymanagement.Model.StatusResult;
import pellarel.automation.entitymanagement.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Inherits the client IDs, pageNumber, progress dialog, dbHandler and the static bundleOriginal
 * from ParentFragment; every row of the report is a TableRow created in code and appended to
 * EntityManagementEntityReportGrid.
 */
public class EntityManagementEntityReportFragment extends ParentFragment{
    private TableLayout EntityManagementEntityReportGrid;
    List<EntityGrievance> entityGrievances = new ArrayList<EntityGrievance>();
    /**
     * Sent as the records parameter together with pageNumber, so the request asks for a single
     * page of up to 99999 grievances.
     */
    int mPageSize = 99999;
    /**
     * Starts true and is ANDed with each response having at least one client location, so the
     * first empty or null response turns it false for good.
     */
    boolean moreDataAvailableOnServer = true;
    //Gets from filter
    String EntityReportStartDate = "";
    /**
     * The filter fields start empty and are overwritten from the bundle; an empty value makes the
     * matching Get method fall back, dates to 01-01-1900 and location or status to IDs read from
     * the local database.
     */
    String EntityReportEndDate = "";
    String EntityReportClientLocation = "";
    String EntityReportClientGrievanceStatus = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs first so that ParentFragment sets context, fragment and fragmentManager, which the
        // DBHandler built below and the toast in ExecuteOnPost depend on.
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.entitymanagemententityreport, container, false);
        dbHandler = new DBHandler(context);

        Bundle args = getArguments();
        if (args != null) {
            // Entity and location IDs are reset to -1 whenever arguments are present, before the
            // other values are read.
            EntityID = ClientLocationID = -1;
            try {
                // Bundle.getLong returns 0 for a missing key, which fails the > 0 test, so
                // ClientRegionID keeps its inherited -1 and GetClientLocation then sends an empty
                // location list unless a location filter is set.
                long clientRegionID = args.getLong(Constants.BUNDLE_KEY_CLIENTREGIONID);
                if (clientRegionID > 0) {
                    ClientRegionID = clientRegionID;
                }
            } catch (Exception e) {
            }
            try {
                // Same rule for the client: a missing or zero ID leaves ClientID at -1, and
                // GetClientGrievanceStatus then sends an empty status list unless a status filter
                // is given.
                long clientID = args.getLong(Constants.BUNDLE_KEY_CLIENTID);
                if (clientID > 0) {
                    ClientID = clientID;
                }
            } catch (Exception e) {
            }

                    try {
                        // getInt gives 0 for a missing key, so Stream stays Enums.Stream.None
                        // unless a positive stream value was passed.
                        int stream = args.getInt(Constants.BUNDLE_KEY_STREAM);
                        if (stream > 0) {
                            Stream = Enums.Stream.setValue(stream);
                        }
                    } catch (Exception e) {
                    }
                    //Entity Report Filter Parameters
                    try{
                        // The Get methods below call isEmpty on all four fields, so the caller is
                        // expected to store a string, possibly empty, under each of these keys.
                        EntityReportStartDate = args.getString(Constants.BUNDLE_KEY_ENTITYREPORT_STARTDATE);
                        EntityReportEndDate = args.getString(Constants.BUNDLE_KEY_ENTITYREPORT_ENDDATE);
                        EntityReportClientLocation = args.getString(Constants.BUNDLE_KEY_ENTITYREPORT_CLIENTLOCATION);
                        EntityReportClientGrievanceStatus = args.getString(Constants.BUNDLE_KEY_ENTITYREPORT_CLIENTGRIEVANCESTATUS);
                    } catch (Exception ex){
                    }
                    // The bundle goes into the static field shared by every ParentFragment, and
                    // both back paths in this class hand it to the filter fragment.
                    bundleOriginal = args;
        }

        // Used as the log tag when the response JSON cannot be parsed.
        ClassName = "EntityManagementEntityGrievanceFragment";

        mainActivity = (MainActivity) getActivity();
        // Sets the title, marks this fragment as active, hides the positive action with an empty
        // label and View.GONE, and rebuilds the drawer, all before the request starts.
        mainActivity.ApplicationTitle("Report");
        mainActivity.SetActiveFragment(this);
        mainActivity.SetPositiveAction("", View.GONE);
        mainActivity.PopulateDrawer();

        EntityManagementEntityReportGrid = rootView.findViewById(R.id.EntityManagementEntityReportGrid);
        dbHandler.DeleteEntityGrievance();

        // GetEntityGrievance returns once the request is queued; rows are added later from the
        // callback, so no rows from this class are in the view returned here.
        GetEntityGrievance();
        Helper.HideKeyboard(getActivity());
        return rootView;
    }

    /**
     * Without a network connection this does nothing: no request, no dialog, no message, and no
     * rows are added.
     */
    private void GetEntityGrievance() {
        if (Helper.isNetworkConnected(getActivity())) {

            // Shows the inherited progress dialog, closing any earlier one, before the task is
            // built, because GenericAsyncTask receives this dialog.
            onPreExecute();

            // The anonymous interface supplies two callbacks: Execute gets the response stream and
            // code, and ExecuteOnPost gets a StatusResult whose Description may be shown.
            GenericAsyncTask genericAsyncTask = new GenericAsyncTask(getActivity(), dialog, getFragmentManager(), "", new GenericAsyncInterface() {
                @Override
                public void Execute(final InputStream result, int responseCode, String responseMessage) {
                    // Only codes 200 and 201 are parsed; any other code leaves the grid as it is.
                    if (responseCode == 200 || responseCode == 201) {
                        //contains JSON

                        try{
                            // The stream is parsed before the thread switch and the final result
                            // is captured by the Runnable; a parse exception is logged under
                            // ClassName and nothing is drawn.
                            final CommonResult commonResult = GSONHelper.ParseCommonResult(result);

                            // Views may be created and attached only on the UI thread, so
                            // PopulateTable is posted with runOnUiThread, which runs the Runnable
                            // at once if this already is the UI thread.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Only Resources.NotFoundException is caught here; other
                                    // exceptions from PopulateTable leave the Runnable.
                                    try {

                                        moreDataAvailableOnServer = ((commonResult != null && commonResult.ClientLocation != null && commonResult.ClientLocation.size() > 0) && moreDataAvailableOnServer);

                                    // A null result or an empty location list draws nothing at
                                    // all, not even the header row.
                                    if (commonResult != null && commonResult.ClientLocation != null && commonResult.ClientLocation.size() > 0) {
                                        PopulateTable(commonResult);
                                    }

                                    } catch (Resources.NotFoundException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                        } catch(Exception ex){
                            Log.e(ClassName, "GenericStatusResult Failed to parse JSON due to: " + ex);
                        }
                    }
                }

                @Override
                public void ExecuteOnPost(int responseCode, String responseMessage, StatusResult newStatusResult) {
                    // Dismisses the progress dialog, then shows the server's Description as a long
                    // toast when it is non-empty; a null StatusResult shows nothing.
                    onPostExecute();
                    if (newStatusResult != null) {
                        if (newStatusResult.Description != null && newStatusResult.Description.length() > 0) {
                            Toast.makeText(context, newStatusResult.Description, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }, APIConstants.requestClientLocationEntityGrievancesURL);

            // id carries the comma-joined location IDs and status the comma-joined status IDs,
            // e.g. locations 12 and 15 are sent as "12,15".
            genericAsyncTask.parameter.nameValuePairs.add(new KeyValuePair("id", GetClientLocation() + ""));
            genericAsyncTask.parameter.nameValuePairs.add(new KeyValuePair("status", GetClientGrievanceStatus() + ""));
            // entityID and sortOrder are fixed at -1 with ID as the sort field; start and end are
            // dd-MM-yyyy strings or the 01-01-1900 fallback.
            genericAsyncTask.parameter.nameValuePairs.add(new KeyValuePair("entityID", "-1"));
            genericAsyncTask.parameter.nameValuePairs.add(new KeyValuePair("start", GetStartDate()));
            genericAsyncTask.parameter.nameValuePairs.add(new KeyValuePair("end", GetEndDate()));
            // pageNumber is inherited from ParentFragment as 1 and nothing in this class changes
            // it.
            genericAsyncTask.parameter.nameValuePairs.add(new KeyValuePair("pageNumber", pageNumber + ""));
            genericAsyncTask.parameter.nameValuePairs.add(new KeyValuePair("records", mPageSize + ""));
            genericAsyncTask.parameter.nameValuePairs.add(new KeyValuePair("sortField", "ID"));
            genericAsyncTask.parameter.nameValuePairs.add(new KeyValuePair("sortOrder", "-1"));

            // SERIAL_EXECUTOR runs this task after any AsyncTask already queued on it, one at a
            // time; the call returns at once and results come through the callbacks above.
            genericAsyncTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);

            onPostExecute();
        }
    }

    /**
     * Converts the start filter from the app's date format into the dd-MM-yyyy form the request
     * uses; an empty filter gives 01-01-1900.
     */
    private String GetStartDate() {
        String startDate = "";
        try {
            if (EntityReportStartDate.isEmpty()) {
                return "01-01-1900";
            } else {
                // Year, month, day, hour and minute of the parsed date are copied into a fresh
                // Calendar whose seconds stay at the current time, but only the date reaches the
                // output: day 5 with Calendar month 2, since months start at 0, prints as 05-03
                // followed by the four-digit year.
                Calendar filterDate = Calendar.getInstance();
                filterDate.setTimeInMillis(Helper.GetAppFormatToDateTime(EntityReportStartDate).getTime());
                int year = filterDate.get(Calendar.YEAR);
                int month = filterDate.get(Calendar.MONTH);
                int day = filterDate.get(Calendar.DAY_OF_MONTH);
                int hour = filterDate.get(Calendar.HOUR_OF_DAY);
                int minute = filterDate.get(Calendar.MINUTE);

                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month, day, hour, minute);

                startDate = Helper.GetStringFromCalendar(calendar, "dd-MM-yyyy").toString();
            }
        } catch (Resources.NotFoundException ex) {
            ex.printStackTrace();
        }
        return startDate;
    }

    /**
     * Same conversion as GetStartDate for the end filter, including the 01-01-1900 fallback, so
     * empty start and end filters send the same date.
     */
    private String GetEndDate() {
        String endDate = "";
        try {
            if (EntityReportEndDate.isEmpty()){
                return "01-01-1900";
            } else {
                Calendar filterDate = Calendar.getInstance();
                filterDate.setTimeInMillis(Helper.GetAppFormatToDateTime(EntityReportEndDate).getTime());
                int year = filterDate.get(Calendar.YEAR);
                int month = filterDate.get(Calendar.MONTH);
                int day = filterDate.get(Calendar.DAY_OF_MONTH);
                int hour = filterDate.get(Calendar.HOUR_OF_DAY);
                int minute = filterDate.get(Calendar.MINUTE);

                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month, day, hour, minute);

                endDate = Helper.GetStringFromCalendar(calendar, "dd-MM-yyyy").toString();
            }
        } catch (Resources.NotFoundException ex) {
            ex.printStackTrace();
        }
        return endDate;
    }

    /**
     * Uses the status filter string as it stands when set; otherwise joins the IDs of the local
     * statuses for ClientID, skipping nulls and IDs of 0 or less, e.g. IDs 4, 0 and 7 give "4,7".
     * Returns "" when ClientID is not positive or no status qualifies.
     */
    private String GetClientGrievanceStatus() {
        String ClientGrievanceStatusIDs = "";
        try {
            if (!EntityReportClientGrievanceStatus.isEmpty()){
                return EntityReportClientGrievanceStatus;
            }
            // This local DBHandler shadows the inherited dbHandler field for this lookup only.
            DBHandler dbHandler = new DBHandler(getActivity());

            if (ClientID > 0){
                List<ClientGrievanceStatus> clientGrievanceStatuses = dbHandler.GetClientGrievanceStatus(ClientID);

                if (clientGrievanceStatuses != null && clientGrievanceStatuses.size() > 0) {
                    List<String> ids = new ArrayList<String>();
                    for (ClientGrievanceStatus clientGrievanceStatus : clientGrievanceStatuses) {
                        if (clientGrievanceStatus != null && clientGrievanceStatus.ID > 0) {
                            ids.add(clientGrievanceStatus.ID + "");
                        }
                    }
                    ClientGrievanceStatusIDs = TextUtils.join(",", ids);
                }
            }
        }
        catch (Resources.NotFoundException ex) {
            ex.printStackTrace();
        }
        return ClientGrievanceStatusIDs;
    }

    /**
     * Same pattern for locations, keyed on ClientRegionID: the filter string first, else the
     * comma-joined positive IDs of the region's local locations, else "".
     */
    private String GetClientLocation() {
        String ClientLocationIDs = "";
        try {
            if (!EntityReportClientLocation.isEmpty()){
                return EntityReportClientLocation;
            }
            if (ClientRegionID > 0) {
                DBHandler dbHandler = new DBHandler(getActivity());
                List<ClientLocation> clientLocations = dbHandler.GetClientLocation(ClientRegionID);

                if (clientLocations != null && clientLocations.size() > 0) {
                    List<String> ids = new ArrayList<String>();
                    for (ClientLocation clientLocation : clientLocations) {
                        if (clientLocation != null && clientLocation.ID > 0) {
                            ids.add(clientLocation.ID + "");
                        }
                    }
                    ClientLocationIDs = TextUtils.join(",", ids);
                }
            }
        }
        catch (Resources.NotFoundException ex) {
            ex.printStackTrace();
        }
        return ClientLocationIDs;
    }

    /**
     * Adds a gray header with eleven titled columns, then for each location with a positive ID and
     * grievances, one row per grievance with a positive ID, its cells in header order. Name
     * lookups go to the local database through a new DBHandler for each cell.
     */
    private void PopulateTable(CommonResult commonResult) {
        if (commonResult != null && commonResult.ClientLocation != null && commonResult.ClientLocation.size() > 0 ) {

            TableRow tableRow = new TableRow(getActivity());
            tableRow.setId(-1);
            tableRow.setBackgroundColor(Color.GRAY);
            TableLayout.LayoutParams lp = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
            tableRow.setLayoutParams(lp);

            TextView tvID = new TextView(getActivity());
            tvID.setText("ID");
            tvID.setTextColor(Color.WHITE);
            tvID.setPadding(10, 5, 10, 5);
            tableRow.addView(tvID);

            TextView tvStore = new TextView(getActivity());
            tvStore.setText("Store");
            tvStore.setTextColor(Color.WHITE);
            tvStore.setPadding(10, 5, 10, 5);
            tableRow.addView(tvStore);

            TextView tvAsset = new TextView(getActivity());
            tvAsset.setText("Asset");
            tvAsset.setTextColor(Color.WHITE);
            tvAsset.setPadding(10, 5, 10, 5);
            tableRow.addView(tvAsset);

            TextView tvCategory = new TextView(getActivity());
            tvCategory.setText("Category");
            tvCategory.setTextColor(Color.WHITE);
            tvCategory.setPadding(10, 5, 10, 5);
            tableRow.addView(tvCategory);

            TextView tvTitle = new TextView(getActivity());
            tvTitle.setText("Title");
            tvTitle.setTextColor(Color.WHITE);
            tvTitle.setPadding(10, 5, 10, 5);
            tableRow.addView(tvTitle);

            TextView tvVendor = new TextView(getActivity());
            tvVendor.setText("Vendor");
            tvVendor.setTextColor(Color.WHITE);
            tvVendor.setPadding(10, 5, 10, 5);
            tableRow.addView(tvVendor);

            TextView tvStatus = new TextView(getActivity());
            tvStatus.setText("Status");
            tvStatus.setTextColor(Color.WHITE);
            tvStatus.setPadding(10, 5, 10, 5);
            tableRow.addView(tvStatus);

            TextView tvTimeElapsed = new TextView(getActivity());
            tvTimeElapsed.setText("Time Elapsed");
            tvTimeElapsed.setTextColor(Color.WHITE);
            tvTimeElapsed.setPadding(10, 5, 10, 5);
            tableRow.addView(tvTimeElapsed);

            TextView tvReportedOn = new TextView(getActivity());
            tvReportedOn.setText("Reported On");
            tvReportedOn.setTextColor(Color.WHITE);
            tvReportedOn.setPadding(10, 5, 10, 5);
            tableRow.addView(tvReportedOn);

            TextView tvDueOn = new TextView(getActivity());
            tvDueOn.setText("Due On");
            tvDueOn.setTextColor(Color.WHITE);
            tvDueOn.setPadding(10, 5, 10, 5);
            tableRow.addView(tvDueOn);

            TextView tvResolvedOn = new TextView(getActivity());
            tvResolvedOn.setText("Resolved On");
            tvResolvedOn.setTextColor(Color.WHITE);
            tvResolvedOn.setPadding(10, 5, 10, 5);
            tableRow.addView(tvResolvedOn);

            EntityManagementEntityReportGrid.addView(tableRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
            // i counts only the rows actually appended, across all locations, so the colors
            // alternate through the whole table however many entries are skipped.
            int i = 0;
            for (ClientLocation clientLocation : commonResult.ClientLocation ) {
                // Locations with an ID of 0 or less, or with a null or empty grievance list, add
                // no rows.
                if (clientLocation != null && clientLocation.ID > 0 && clientLocation.EntityGrievance != null && clientLocation.EntityGrievance.size() > 0) {
                    List<EntityGrievance> entityGrievances = new ArrayList<EntityGrievance>();
                    entityGrievances = clientLocation.EntityGrievance;

                    if (entityGrievances != null && entityGrievances.size() > 0) {
                        for (EntityGrievance entityGrievance : entityGrievances) {
                            if (entityGrievance != null && entityGrievance.ID > 0) {
                                TableRow gridRow = new TableRow(getActivity());

                                // Even counts get the accent color and odd counts gray, so the
                                // first grievance row, just under the gray header, gets the accent
                                // color.
                                int rowParity = i % 2;
                                if (rowParity != 0) {
                                    gridRow.setBackgroundColor(Color.GRAY);
                                }
                                if (rowParity == 0) {
                                    // getColor can throw Resources.NotFoundException, which the
                                    // Runnable in GetEntityGrievance catches, so the table then
                                    // stops at this row.
                                    gridRow.setBackgroundColor(getResources().getColor(R.color.color_accent_toolbar));
                                }

                                lp = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                                gridRow.setLayoutParams(lp);

                                /*ID*/
                                TextView textView_ID = new TextView(getActivity());
                                textView_ID.setText(entityGrievance.ID + "");
                                textView_ID.setPadding(5, 5, 10, 5);
                                textView_ID.setTextColor(Color.WHITE);
                                gridRow.addView(textView_ID);
                                /*ID*/

                                /*STORE*/
                                String clientLocationName = "";
                                try {
                                    dbHandler = new DBHandler(getContext());
                                    // The store name comes from the local location with the
                                    // grievance's ClientLocationID; a missing location or one with
                                    // an ID of 0 or less leaves the cell blank, and if the lookup
                                    // throws, no Store cell is added to this row.
                                    ClientLocation storeLocation = dbHandler.GetClientLocationByID(entityGrievance.ClientLocationID);

                                    if (storeLocation != null && storeLocation.ID > 0) {
                                        clientLocationName = storeLocation.Name;
                                    }

                                    TextView textView_storeName = new TextView(getActivity());
                                    textView_storeName.setText(clientLocationName + "");
                                    textView_storeName.setTextColor(Color.WHITE);
                                    textView_storeName.setPadding(10, 5, 10, 5);
                                    gridRow.addView(textView_storeName);
                                } catch(Exception ex){

                                }
                                /*STORE*/

                                /*ASSET*/
                                try {
                                    TextView textView_assetName = new TextView(getActivity());
                                    // Concatenating with "" turns a null EntityName into the text
                                    // "null" instead of throwing.
                                    textView_assetName.setText(entityGrievance.EntityName + "");
                                    textView_assetName.setTextColor(Color.WHITE);
                                    textView_assetName.setPadding(10, 5, 10, 5);
                                    gridRow.addView(textView_assetName);
                                } catch (Exception ex){

                                }
                                /*ASSET*/

                                /*CATEGORY*/
                                String clientEntityGrievanceCategoryTitle = "";
                                try {
                                    dbHandler = new DBHandler(getContext());
                                    // GetCategoryTitle walks up the parent chain so the cell shows
                                    // the whole path, root first, e.g. "Plumbing -> Leak"; a null
                                    // category leaves the cell blank.
                                    ClientEntityGrievanceCategory clientEntityGrievanceCategory = dbHandler.GetClientEntityGrievanceCategoryDetail(entityGrievance.ClientEntityGrievanceCategoryID);

                                    if (clientEntityGrievanceCategory != null){
                                        clientEntityGrievanceCategoryTitle = GetCategoryTitle(clientEntityGrievanceCategory, "");
                                    }

                                    TextView textView_category = new TextView(getActivity());
                                    textView_category.setText(clientEntityGrievanceCategoryTitle + "");
                                    textView_category.setTextColor(Color.WHITE);
                                    textView_category.setPadding(10, 5, 10, 5);
                                    gridRow.addView(textView_category);
                                } catch (Exception ex){
                                }
                                /*CATEGORY*/

                                /*TITLE*/
                                TextView textView_title = new TextView(getActivity());
                                // Name is set without the + "" used in other cells, and TextView
                                // shows a null text as empty.
                                textView_title.setText(entityGrievance.Name);
                                textView_title.setTextColor(Color.WHITE);
                                textView_title.setPadding(10, 5, 10, 5);
                                gridRow.addView(textView_title);
                                /*TITLE*/

                                /*VENDOR*/
                                String vendorTitle = "";
                                try {
                                    dbHandler = new DBHandler(getContext());
                                    // The vendor name comes from the local vendor with the
                                    // grievance's ClientLocationVendorID; a null result leaves the
                                    // cell blank, while a found vendor with a null Name shows
                                    // "null" because of the + "".
                                    ClientLocationVendor clientLocationVendor = dbHandler.GetClientLocationVendorDetail(entityGrievance.ClientLocationVendorID);

                                    if (clientLocationVendor != null){
                                        vendorTitle = clientLocationVendor.Name;
                                    }

                                    TextView textView_vendor = new TextView(getActivity());
                                    textView_vendor.setText(vendorTitle + "");
                                    textView_vendor.setTextColor(Color.WHITE);
                                    textView_vendor.setPadding(10, 5, 10, 5);
                                    gridRow.addView(textView_vendor);
                                } catch (Exception ex){
                                }
                                /*VENDOR*/

                                /*CLIENT GRIEVANCE STATUS*/
                                String clientGrievanceStatusTitle = "";
                                // Stays -1 when the status is not found or the lookup throws, and
                                // the later columns then handle the grievance as not of type 3.
                                int clientGrievanceStatusType = -1;

                                try {
                                    dbHandler = new DBHandler(getContext());
                                    // Name and type are filled only from a status whose ID is
                                    // positive.
                                    ClientGrievanceStatus clientGrievanceStatus = dbHandler.GetClientGrievanceStatusDetail(entityGrievance.ClientGrievanceStatusID);
                                    if (clientGrievanceStatus != null && clientGrievanceStatus.ID > 0) {
                                        clientGrievanceStatusTitle = clientGrievanceStatus.Name;
                                        clientGrievanceStatusType = clientGrievanceStatus.Type;
                                    }

                                    TextView textView_status = new TextView(getActivity());
                                    textView_status.setText(clientGrievanceStatusTitle + "");
                                    textView_status.setTextColor(Color.WHITE);
                                    textView_status.setPadding(10, 5, 10, 5);
                                    gridRow.addView(textView_status);
                                } catch (Exception ex){
                                }
                                /*CLIENT GRIEVANCE STATUS*/

                                /*TIME ELAPSED*/
                                String timeElapsed = "";
                                try {
                                    // Both dates are parsed as yyyy-MM-dd HH:mm:ss; with type 3
                                    // the interval ends at ResolutionDate. Any parse or difference
                                    // failure is swallowed and leaves timeElapsed empty.
                                    Date dateStart = Helper.GetDateTimeFromString(entityGrievance.RequestDate, "yyyy-MM-dd HH:mm:ss");
                                    Date dateEnd = Helper.GetDateTimeFromString(entityGrievance.ResolutionDate, "yyyy-MM-dd HH:mm:ss");

                                    // unresolved grievances are measured up to now
                                    if (clientGrievanceStatusType != 3) {
                                        dateEnd = Helper.GetCurrentDateTime();
                                    }

                                    timeElapsed = Helper.DateDifference(dateStart, dateEnd);
                                } catch (Exception ex){
                                }

                                // Built outside the try, so the Time Elapsed cell is added to
                                // every row, blank when the interval could not be worked out.
                                TextView textView_timeElapsed = new TextView(getActivity());
                                textView_timeElapsed.setText(timeElapsed);
                                textView_timeElapsed.setTextColor(Color.WHITE);
                                textView_timeElapsed.setPadding(10, 5, 10, 5);
                                gridRow.addView(textView_timeElapsed);
                                /*TIME ELAPSED*/

                                /*REPORTED ON*/
                                TextView textView_reportedOn = new TextView(getActivity());
                                // RequestDate is shown through Helper.FormatDateReverse, the
                                // helper also used for the due and resolved dates.
                                textView_reportedOn.setText(Helper.FormatDateReverse(entityGrievance.RequestDate));
                                textView_reportedOn.setTextColor(Color.WHITE);
                                textView_reportedOn.setPadding(10, 5, 10, 5);
                                gridRow.addView(textView_reportedOn);
                                /*REPORTED ON*/

                                /*DUE ON*/
                                String dueDate = "";
                                // Due On is filled only for types other than 3 and Resolved On
                                // only for type 3, so at most one of these two cells has text in a
                                // row.
                                if (clientGrievanceStatusType != 3) {
                                    dueDate = Helper.FormatDateReverse(entityGrievance.DueDate);
                                }
                                TextView textView_dueOn = new TextView(getActivity());
                                textView_dueOn.setText(dueDate);
                                textView_dueOn.setTextColor(Color.WHITE);
                                textView_dueOn.setPadding(10, 5, 10, 5);
                                gridRow.addView(textView_dueOn);
                                /*DUE ON*/

                                /*RESOLVED ON*/
                                String resolutionDate = "";
                                if (clientGrievanceStatusType == 3) {
                                    resolutionDate = Helper.FormatDateReverse(entityGrievance.ResolutionDate);
                                }
                                TextView textView_resolvedOn = new TextView(getActivity());
                                textView_resolvedOn.setText(resolutionDate);
                                textView_resolvedOn.setTextColor(Color.WHITE);
                                textView_resolvedOn.setPadding(10, 5, 10, 5);
                                gridRow.addView(textView_resolvedOn);
                                /*RESOLVED ON*/

                                EntityManagementEntityReportGrid.addView(gridRow, new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

                                // Incremented only after a row is appended, which keeps the color
                                // alternation tied to the rows shown.
                                i++;
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Recursive: puts this category's Name in front of the path built so far, joined by " -> ",
     * then repeats with the parent while ParentID is positive and a parent with a positive ID is
     * found. For "Leak" whose parent "Plumbing" has ParentID 0, the first call gives "Leak" and
     * the second "Plumbing -> Leak"; a null category returns the title unchanged.
     */
    private String GetCategoryTitle(ClientEntityGrievanceCategory clientEntityGrievanceCategory, String CategoryTitle) {
        if (clientEntityGrievanceCategory != null) {
            CategoryTitle = clientEntityGrievanceCategory.Name +
                    ((!CategoryTitle.isEmpty()) ? " -> " + CategoryTitle : "");
            if (clientEntityGrievanceCategory.ParentID > 0) {
                DBHandler dbHandlerTemp = new DBHandler(getActivity());
                clientEntityGrievanceCategory = dbHandlerTemp.GetClientEntityGrievanceCategoryDetail(clientEntityGrievanceCategory.ParentID);
                if (clientEntityGrievanceCategory != null && clientEntityGrievanceCategory.ID > 0) {
                    CategoryTitle = GetCategoryTitle(clientEntityGrievanceCategory, CategoryTitle);
                }
            }
        }
        return CategoryTitle;
    }

    @Override
    public boolean OnBackPress() {
        Helper.OnBackPress(Constants.CLASS_NAME_ENTITY_REPORT_FILTER_FRAGMENT, getFragmentManager(), getActivity(), bundleOriginal);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The view has to be focusable in touch mode and hold focus, or the key listener below
        // does not receive the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();

        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_UP is acted on because one back press sends both a down and an up
                // event; returning false lets every other key go on to normal handling.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    Helper.OnBackPress(Constants.CLASS_NAME_ENTITY_REPORT_FILTER_FRAGMENT, getFragmentManager(), getActivity(), bundleOriginal);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean OnPositiveAction() {
        return true;
    }

}
