/*
 * Shows incidents for one entity: a horizontal strip of days around today, the entity's stored
 * details, and a server refresh of its incidents. The client, location and entity ids and the
 * stream come from the fragment arguments and are held in fields inherited from ParentFragment.
 * onCreateView reads them, sets the title and action button, builds the day strip, then calls
 * fillDetails. fillDetails fills the text views from the local database and starts GetEntity,
 * which writes the server's incidents and their calendar reminders back into the database. The
 * positive action opens the incident detail screen, and back returns to the entity detail screen
 * with the original arguments.
 */
package pellarel.automation.entitymanagement.Fragments;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alamkanak.weekview.WeekViewEvent;

import pellarel.automation.entitymanagement.Adapter.EntityIncidentDayAdapter;
import pellarel.automation.entitymanagement.Core.APIConstants;
import pellarel.automation.entitymanagement.Core.Constants;
import pellarel.automation.entitymanagement.Core.Enums;
import pellarel.automation.entitymanagement.Core.GSONHelper;
import pellarel.automation.entitymanagement.Core.GenericAsyncInterface;
import pellarel.automation.entitymanagement.Core.GenericAsyncTask;
import pellarel.automation.entitymanagement.Core.GoogleCalendar;
import pellarel.automation.entitymanagement.Core.Helper;
import pellarel.automation.entitymanagement.DataAccess.DBHandler;
import pellarel.automation.entitymanagement.MainActivity;
import pellarel.automation.entitymanagement.Model.CalendarDayView.EntityIncidentDay;
import pellarel.automation.entitymanagement.Model.CommonResult;
import pellarel.automation.entitymanagement.Model.KeyValuePair;
import pellarel.automation.entitymanagement.Model.Result.ClientLocation;
import pellarel.automation.entitymanagement.Model.Result.Entity;
import pellarel.automation.entitymanagement.Model.Result.EntityIncident;
import pellarel.automation.entitymanagement.Model.StatusResult;
import pellarel.automation.entitymanagement.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The ids and stream read here are shared through inherited fields with the day adapter, the web
 * request and the bundles built for other screens, so onCreateView must set them before any of
 * those run.
 */
public class EntityManagementEntityIncidentFragment extends ParentFragment {

    // region Variables
    List<WeekViewEvent> eventsEntityIncident = new ArrayList<WeekViewEvent>();
    // endregion

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is replaced just below, so the view built here is the one inflated from the
        // incident layout.
        super.onCreateView(layoutInflater, container, savedInstanceState);
        rootView = layoutInflater.inflate(R.layout.entitymanagemententityincident, container, false);

        // region Initializations
        dbHandler = new DBHandler(context);
        // endregion

        // region Get Bundle
        Bundle bundle = getArguments();
        // With no arguments, the inherited ids, stream and bundleOriginal keep whatever values
        // they already had.
        if (bundle != null) {
            try {
                // getLong returns 0 for an absent key, so the check below keeps the existing
                // EntityID unless the argument is a positive id; any exception is swallowed for
                // the same reason.
                long Id = bundle.getLong(Constants.BUNDLE_KEY_ENTITYID);
                if (Id > 0){
                    EntityID = Id;
                }
            } catch (Exception ex) {

            }

            try {
                long _ClientLocationID = bundle.getLong(Constants.BUNDLE_KEY_CLIENTLOCATIONID);
                if (_ClientLocationID > 0){
                    ClientLocationID = _ClientLocationID;
                }
            } catch (Exception ex) {

            }

            try {
                long _ClientID = bundle.getLong(Constants.BUNDLE_KEY_CLIENTID);
                if (_ClientID > 0){
                    ClientID = _ClientID;
                }
            } catch (Exception ex) {

            }

            try {
                // An absent int key reads as 0, which leaves Stream unchanged rather than mapping
                // 0 to an enum value.
                int streamValue = bundle.getInt(Constants.BUNDLE_KEY_STREAM);
                if (streamValue > 0) {
                    Stream = Enums.Stream.setValue(streamValue);
                }
            } catch (Exception ex) {

            }

            // Kept so that a back press can hand the entity detail screen the same arguments this
            // screen was opened with.
            this.bundleOriginal = bundle;
        }
        // endregion

        // region Store ClassName
        this.ClassName = EntityManagementEntityIncidentFragment.class.getSimpleName();
        // endregion

        // region Set Title
        mainActivity = (MainActivity) getActivity();
        // The title is set only when the entity is already in the local database; otherwise the
        // activity keeps its current title.
        if (EntityID > 0) {
            Entity entity = dbHandler.GetEntityDetail(EntityID);
            if (entity != null && entity.ID > 0) {
                mainActivity.ApplicationTitle(entity.Description);
            }
        }

        mainActivity.SetActiveFragment(this);
        // The "RAISE NEW" label belongs to the button whose press calls OnPositiveAction below.
        mainActivity.SetPositiveAction("RAISE NEW", View.VISIBLE);
        mainActivity.PopulateDrawer();
        // endregion

        // region Populate Calendar
        LoadEntityIncidentDays();
        // endregion

        fillDetails();

        // Runs after the view is built so that a keyboard left open by the previous screen does
        // not cover the new one.
        Helper.HideKeyboard(getActivity());

        return rootView;
    }

    /**
     * Builds 151 day entries, one for each offset from -50 to +100 days from today. Each entry's
     * ID is its offset and carries the current client, location and entity ids.
     */
    private void LoadEntityIncidentDays() {
        try {
            List<EntityIncidentDay> entityIncidentDays = new ArrayList<EntityIncidentDay>();
            //For Initializations
            Date DateValue = Helper.GetCurrentDateTime();

            // The list index equals i + 50, so index 50 is offset 0, today's date. For example,
            // index 0 is 50 days before today and index 150 is 100 days after.
            for (int i = -50; i <= 100; i++) {
                EntityIncidentDay entityIncidentDay = new EntityIncidentDay();
                entityIncidentDay.ID = i;
                entityIncidentDay.ClientID = ClientID;
                entityIncidentDay.ClientLocationID = ClientLocationID;
                entityIncidentDay.EntityID = EntityID;
                entityIncidentDay.Date = Helper.AddDay(DateValue, i);
                entityIncidentDays.add(entityIncidentDay);
            }

            if (entityIncidentDays != null && entityIncidentDays.size() > 0) {
                RecyclerView recyclerViewDays = rootView.findViewById(R.id.EntityManagementEntityIncidentEntityIncident);
                // A horizontal LinearLayoutManager lays the days out left to right, so position 50
                // scrolls the strip to today.
                recyclerViewDays.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                // The adapter gets the fragment manager, Tag and Stream so the day items can open
                // further screens in the same context.
                EntityIncidentDayAdapter entityIncidentDayAdapter = new EntityIncidentDayAdapter(context, this.fragmentManager, entityIncidentDays, this.Tag, this.Stream);
                recyclerViewDays.setAdapter(entityIncidentDayAdapter);
                //SET RECYCLE VIEW POSITION TO DEFAULT SELECTED DAY
                recyclerViewDays.getLayoutManager().scrollToPosition(50);
            }
        } catch (Resources.NotFoundException ex) {
            //TODO : Transfer Error to Server
            ex.printStackTrace();
        }
    }

    /**
     * Fills the detail text views from the local entity record. Null or empty code, name and
     * description show as blank text. Nothing is shown, and no refresh starts, when the entity is
     * not stored locally.
     */
    public void fillDetails() {
        Entity entity = dbHandler.GetEntityDetail(EntityID);
        if (entity != null && entity.ID > 0) {
            Helper.SetText(rootView, R.id.EntityManagementEntityIncidentEntityID, Enums.ControlType.TextView, "" + entity.ID);
            Helper.SetText(rootView, R.id.EntityManagementEntityIncidentEntityClientID, Enums.ControlType.TextView, "" + entity.ClientID);
            Helper.SetText(rootView, R.id.EntityManagementEntityIncidentEntityClientLocationID, Enums.ControlType.TextView, "" + entity.ClientLocationID);
            Helper.SetText(rootView, R.id.EntityManagementEntityIncidentEntityVendorID, Enums.ControlType.TextView, "" + entity.ClientLocationVendorID);
            Helper.SetText(rootView, R.id.EntityManagementEntityIncidentEntityCode, Enums.ControlType.TextView, (entity.Code != null && !entity.Code.isEmpty() ? "" + entity.Code : ""));
            Helper.SetText(rootView, R.id.EntityManagementEntityIncidentEntityName, Enums.ControlType.TextView, (entity.Name != null && !entity.Name.isEmpty() ? "" + entity.Name : ""));
            Helper.SetText(rootView, R.id.EntityManagementEntityIncidentEntityDescription, Enums.ControlType.TextView, (entity.Description != null && !entity.Description.isEmpty() ? "" + entity.Description : ""));
            // Runs after the local values are shown, so the screen is filled before the network
            // result arrives.
            GetEntity(EntityID);
        }
    }

    /**
     * Without a network connection this does nothing, so the screen shows only locally stored
     * data.
     */
    public void GetEntity(long EntityID) {
        if (Helper.isNetworkConnected(getActivity())) {
            //region Invoke Web Service Call
            GenericAsyncTask genericAsyncTask = new GenericAsyncTask(getActivity(), dialog, getFragmentManager(), "", new GenericAsyncInterface() {
                @Override
                public void Execute(InputStream inputStream, int HttpResponseCode, String ResponseMessage) {
                    // Only a 200 or 201 response is parsed; other codes leave the database
                    // untouched, and any message is handled in ExecuteOnPost.
                    if (HttpResponseCode == 200 || HttpResponseCode == 201) {

                        try {
                            final CommonResult commonResult = GSONHelper.ParseCommonResult(inputStream);
                            // The database writes and calendar updates are posted to the UI thread
                            // through the activity. getActivity must therefore still return the
                            // activity when the response arrives.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (commonResult != null && commonResult.ClientLocation != null && commonResult.ClientLocation.size() > 0) {
                                            DBHandler dbHandler = new DBHandler(getActivity());
                                            for (ClientLocation resultClientLocation : commonResult.ClientLocation) {
                                                // Locations without a positive ID or without
                                                // entities are skipped. Entities inside a location
                                                // are used whatever their own ids.
                                                if (resultClientLocation != null && resultClientLocation.ID > 0 && resultClientLocation.Entity != null && resultClientLocation.Entity.size() > 0) {
                                                    for (Entity resultClientLocationEntity : resultClientLocation.Entity) {
                                                        if (resultClientLocationEntity.EntityIncident != null && resultClientLocationEntity.EntityIncident.size() > 0) {
                                                            for (EntityIncident resultClientLocationEntityEntityIncident : resultClientLocationEntity.EntityIncident) {
                                                                // The incident is saved first, so the database holds
                                                                // the server's data even before the calendar
                                                                // reminder is updated.
                                                                dbHandler.UpdateEntityIncident(resultClientLocationEntityEntityIncident);

                                                                long result = GoogleCalendar.UpdateReminder(getActivity(), resultClientLocationEntityEntityIncident);
                                                                // Compares the returned reminder id, as text, with
                                                                // the stored one. For example, a stored "12" and a
                                                                // returned 15 give "15" against "12", so the new id
                                                                // is saved. A null stored id never matches, so it is
                                                                // always replaced.
                                                                if (!("" + result).equalsIgnoreCase(resultClientLocationEntityEntityIncident.CalenderEventID)) {
                                                                    resultClientLocationEntityEntityIncident.CalenderEventID = "" + result;
                                                                    dbHandler.UpdateEntityIncident(resultClientLocationEntityEntityIncident);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } catch (Resources.NotFoundException ex) {
                                        //TODO : Transfer Error to Server
                                        ex.printStackTrace();
                                    }
                                }
                            });
                        } catch (Exception ex) {
                            // A parse failure is only logged, so no incidents are written for this
                            // response.
                            Log.e(ClassName, "GenericStatusResult Failed to parse JSON due to: " + ex);
                        }
                    }
                }

                @Override
                public void ExecuteOnPost(int HttpResponseCode, String ResponseMessage, StatusResult statusResult) {
                    // Runs after Execute. When the server's status result has a non-empty
                    // Description, it is shown as a long toast.
                    onPostExecute();
                    try {
                        if (statusResult != null) {
                            if (statusResult.Description != null && statusResult.Description.length() > 0) {
                                Toast.makeText(context, statusResult.Description, Toast.LENGTH_LONG).show();
                            }
                        }
                        onPostExecute();
                    } catch (Exception ex) {
                        onPostExecute();
                    }
                }
            }, APIConstants.requestEntityIncidentsURL);

            // The request carries the entity id as "id" and the client location id as "spareid".
            genericAsyncTask.parameter.nameValuePairs.add(new KeyValuePair("id", "" + EntityID));
            genericAsyncTask.parameter.nameValuePairs.add(new KeyValuePair("spareid", "" + ClientLocationID));
            // The start and end bounds are fixed literal dates, so the request window does not
            // follow the day strip's range.
            genericAsyncTask.parameter.nameValuePairs.add(new KeyValuePair("start", "" + "01-01-1990"));
            genericAsyncTask.parameter.nameValuePairs.add(new KeyValuePair("end", "" + "01-01-2099"));
            // SERIAL_EXECUTOR runs this task one at a time, in order, with other tasks sent to the
            // same executor.
            genericAsyncTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
            //endregion
        }
    }

    @Override
    public boolean OnPositiveAction() {
        // The detail screen gets the same client, location, entity and stream context, with -1 in
        // place of an incident id.
        Bundle bundle = new Bundle();
        bundle.putLong(Constants.BUNDLE_KEY_CLIENTID, ClientID);
        bundle.putLong(Constants.BUNDLE_KEY_CLIENTLOCATIONID, ClientLocationID);
        bundle.putLong(Constants.BUNDLE_KEY_ENTITYID, EntityID);
        bundle.putLong(Constants.BUNDLE_KEY_ENTITYINCIDENTID, -1);
        bundle.putInt(Constants.BUNDLE_KEY_STREAM, Stream.getValue());

        Helper.OpenFragment(Constants.CLASS_NAME_ENTITY_INCIDENT_DETAIL_FRAGMENT, bundle, this.fragment, new EntityManagementEntityIncidentDetailFragment());
        return true;
    }

    @Override
    public boolean OnBackPress() {
        // Returning true tells the caller that the back press was handled here.
        Helper.OnBackPress(Constants.CLASS_NAME_ENTITY_DETAIL_FRAGMENT, getFragmentManager(), getActivity(), bundleOriginal);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable in touch mode and hold focus, or it would not receive
        // the key events the listener below waits for.
        this.getView().setFocusableInTouchMode(true);
        this.getView().requestFocus();
        this.getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of Back acts, so one press navigates once even though both down
                // and up events arrive.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    Helper.OnBackPress(Constants.CLASS_NAME_ENTITY_DETAIL_FRAGMENT, getFragmentManager(), getActivity(), bundleOriginal);
                    return true;
                } else {
                    // Returning false for other keys and actions lets them pass on to the normal
                    // handlers.
                    return false;
                }
            }
        });
    }
}
