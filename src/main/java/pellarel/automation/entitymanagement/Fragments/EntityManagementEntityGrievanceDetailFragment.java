/*
 * Shows one grievance in an editable form filled from the local DBHandler cache, downloads the
 * grievance, its location's entities or the client's vendors when the cache lacks them, and posts
 * edits and new notes back to the server. onCreateView reads the IDs from the arguments, wires the
 * pickers and the submit button, then fills the form from the cache or downloads the grievance
 * first. fillDetails copies cached values into views and calls the Load methods, which bind
 * spinners and keep each picked ID in a field. The network callbacks write replies into the cache
 * and call fillDetails, DyanamicFields or LoadEntityGrievanceNote again. SubmitRequest reads those
 * IDs, hidden texts and generated field views.
 */
package pellarel.automation.entitymanagement.Fragments;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.InputType;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import pellarel.automation.entitymanagement.Adapter.EntityGrievanceNoteAdapter;
import pellarel.automation.entitymanagement.Core.APIConstants;
import pellarel.automation.entitymanagement.Core.CommonDialog;
import pellarel.automation.entitymanagement.Core.Constants;
import pellarel.automation.entitymanagement.Core.Enums;
import pellarel.automation.entitymanagement.Core.GSONHelper;
import pellarel.automation.entitymanagement.Core.GenericAsyncInterface;
import pellarel.automation.entitymanagement.Core.GenericAsyncTask;
import pellarel.automation.entitymanagement.Core.Helper;
import pellarel.automation.entitymanagement.Core.SharedPrefStorage;
import pellarel.automation.entitymanagement.DataAccess.DBHandler;
import pellarel.automation.entitymanagement.MainActivity;
import pellarel.automation.entitymanagement.Model.CommonResult;
import pellarel.automation.entitymanagement.Model.GenericAsyncTaskParameter;
import pellarel.automation.entitymanagement.Model.GloabalCommonResult;
import pellarel.automation.entitymanagement.Model.KeyValuePair;
import pellarel.automation.entitymanagement.Model.Result.ClientEntityField;
import pellarel.automation.entitymanagement.Model.Result.ClientEntityFieldsOption;
import pellarel.automation.entitymanagement.Model.Result.ClientEntityGrievanceCategory;
import pellarel.automation.entitymanagement.Model.Result.ClientGrievanceField;
import pellarel.automation.entitymanagement.Model.Result.ClientGrievanceFieldsOption;
import pellarel.automation.entitymanagement.Model.Result.ClientGrievancePriority;
import pellarel.automation.entitymanagement.Model.Result.ClientGrievanceStatus;
import pellarel.automation.entitymanagement.Model.Result.ClientLocation;
import pellarel.automation.entitymanagement.Model.Result.ClientLocationVendor;
import pellarel.automation.entitymanagement.Model.Result.ClientPayment;
import pellarel.automation.entitymanagement.Model.Result.Entity;
import pellarel.automation.entitymanagement.Model.Result.EntityGrievance;
import pellarel.automation.entitymanagement.Model.Result.EntityGrievanceNote;
import pellarel.automation.entitymanagement.Model.StatusResult;
import pellarel.automation.entitymanagement.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * EntityGrievanceID, ClientID, ClientLocationID and EntityID are taken from the arguments in
 * onCreateView, and they decide which cache rows every Load method reads and which IDs the
 * requests send when the cached grievance does not supply its own.
 */
public class EntityManagementEntityGrievanceDetailFragment extends ParentFragment {

    /**
     * Each list below holds what the matching spinner shows, and each long beside it holds the ID
     * picked there. The IDs start at -1 and keep it while their Load method finds nothing cached,
     * and SubmitRequest sends them as they stand, so an unloaded spinner is sent as -1.
     */
    List<ClientGrievanceStatus> clientGrievanceStatus = new ArrayList<>();
    long clientGrievanceStatusID = -1;
    List<ClientGrievancePriority> clientGrievancePriority = new ArrayList<>();
    long clientGrievancePriorityID = -1;
    List<ClientEntityGrievanceCategory> entityGrievanceCategory = new ArrayList<>();
    long entityGrievanceCategoryID = -1;
    /**
     * Filled by LoadEntity, and its listener compares picks against entityID to tell a real change
     * from the spinner's own initial report.
     */
    List<Entity> entityList = new ArrayList<>();
    long entityID = -1;
    /**
     * Rebuilt on each LoadVendor call from the location's vendors plus one extra cached entry, so
     * its size can be one more than the location's vendor count.
     */
    List<ClientLocationVendor> vendorList = new ArrayList<>();
    long vendorID = -1;
    List<ClientPayment> clientPayment = new ArrayList<>();
    long clientPaymentID = -1;
    /**
     * Starts true and is copied into the switch at the end of onCreateView, so the switch opens
     * checked. SubmitRequest sends it as the text true or false under SendEmail.
     */
    boolean switchSendEmail = true;
    /**
     * Set only by the GetEntity response and read in its post step to choose between redrawing the
     * form and the no-entity dialog. Once set, fillDetails downloads the entities no more.
     */
    boolean isEntityAvailable = false;
    /**
     * Set when fillDetails asks for the vendors, so that the redraw after them asks no more.
     */
    boolean isVendorRequested = false;

    /**
     * Order matters here: the arguments are read before any cache lookup, because
     * EntityGrievanceID picks the grievance for the title and for choosing between filling from
     * the cache and downloading.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.entitymanagemententitygrievancedetail, container, false);
        //
        dbHandler = new DBHandler(context);
        //
        Bundle bundle = getArguments();
        if (bundle != null) {
            //Read bundle
            //BUNDLE_KEY_ENTITYGRIEVANCEID
            try {
                // Bundle.getLong returns 0 for a missing key, and the > 0 test then keeps the
                // value the field already had. Each key sits in its own try, so one bad entry does
                // not stop the others from being read.
                long entityGrievanceId = bundle.getLong(Constants.BUNDLE_KEY_ENTITYGRIEVANCEID);
                if (entityGrievanceId > 0) EntityGrievanceID = entityGrievanceId;
            } catch (Exception ex) {
            }
            //BUNDLE_KEY_ENTITYID
            try {
                long entityId = bundle.getLong(Constants.BUNDLE_KEY_ENTITYID);
                if (entityId > 0) EntityID = entityId;
            } catch (Exception ex) {
            }
            //BUNDLE_KEY_CLIENTLOCATIONID
            try {
                long clientLocationId = bundle.getLong(Constants.BUNDLE_KEY_CLIENTLOCATIONID);
                if (clientLocationId > 0) ClientLocationID = clientLocationId;
            } catch (Exception ex) {
            }
            //BUNDLE_KEY_CLIENTID
            try {
                long clientId = bundle.getLong(Constants.BUNDLE_KEY_CLIENTID);
                if (clientId > 0) ClientID = clientId;
            } catch (Exception ex) {
            }
            //BUNDLE_KEY_STREAM
            try {
                int stream = bundle.getInt(Constants.BUNDLE_KEY_STREAM);
                // getInt also gives 0 when the key is absent, which leaves Stream unchanged.
                if (stream > 0) Stream = Enums.Stream.setValue(stream);
            } catch (Exception ex) {
            }
            //Value
            bundleOriginal = bundle;
        }
        //Global
        ClassName = "EntityManagementEntityGrievanceDetailFragment";
        // The cast requires the host activity to be MainActivity; the title, active fragment,
        // toolbar action and drawer calls below all go through it.
        mainActivity = (MainActivity) getActivity();
        //Set Title
        if (EntityGrievanceID > 0){
            // The title becomes "ID : " plus the ID only when the grievance is already cached, so
            // on a first visit that must download it the toolbar title is left as it was.
            EntityGrievance entityGrievance = dbHandler.GetEntityGrievanceDetail(EntityGrievanceID);
            if (entityGrievance != null && entityGrievance.ID > 0) {
                String title = "ID : " + entityGrievance.ID;
                mainActivity.ApplicationTitle(title);
            }
        }
        //Adding Active Fragment
        mainActivity.SetActiveFragment(this);
        //Add PositiveAction
        mainActivity.SetPositiveAction("SUBMIT", View.VISIBLE);
        //
        mainActivity.PopulateDrawer();

        //Read GUI
        EditText edittextRequestBy = rootView.findViewById(R.id.EntityManagementEntityGrievanceDetailRequestBy);
        // TYPE_NULL keeps the soft keyboard from opening for these two boxes, so they serve as
        // displays whose text fillDetails writes.
        edittextRequestBy.setInputType(InputType.TYPE_NULL);
        EditText edittextResolutionBy = rootView.findViewById(R.id.EntityManagementEntityGrievanceDetailResolutionBy);
        edittextResolutionBy.setInputType(InputType.TYPE_NULL);
        TextView textviewDueDate = rootView.findViewById(R.id.EntityManagementEntityGrievanceDetailDueDate);
        // The visible date and time labels are only views of the hidden DueDateTime text, which is
        // the one value SubmitRequest sends as the due date. Both pickers read that text and write
        // it back.
        textviewDueDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Get Due Date
                final Calendar c = Calendar.getInstance();
                // The picker opens on the date parsed from the hidden DueDateTime text, so after
                // fillDetails it starts on the stored due date or, when there was none, today.
                c.setTimeInMillis(Helper.GetAppFormatToDateTime(Helper.GetText(rootView, R.id.EntityManagementEntityGrievanceDetailDueDateTime, Enums.ControlType.TextView)).getTime());
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                int mHour = c.get(Calendar.HOUR_OF_DAY);
                int mMinute = c.get(Calendar.MINUTE);
                // The listener reads DueDateTime again rather than using the hour and minute
                // captured above, so it picks up the current stored time when the date is set.
                DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        //Date
                        final Calendar c = Calendar.getInstance();
                        c.setTimeInMillis(Helper.GetAppFormatToDateTime(Helper.GetText(rootView, R.id.EntityManagementEntityGrievanceDetailDueDateTime, Enums.ControlType.TextView)).getTime());
                        int mHour = c.get(Calendar.HOUR_OF_DAY);
                        int mMinute = c.get(Calendar.MINUTE);
                        Calendar cal = Calendar.getInstance();
                        // Hour and minute come from the stored text, so choosing a new day keeps
                        // the time: a stored 14:30 and day 5 give day 5 at 14:30. DatePicker
                        // months are 0-based like Calendar's, so monthOfYear goes in unchanged.
                        cal.set(year, monthOfYear, dayOfMonth, mHour, mMinute);
                        ((TextView) rootView.findViewById(R.id.EntityManagementEntityGrievanceDetailDueDateTime)).setText(Helper.GetDateTimeToAppFormat(cal));
                        ((TextView) rootView.findViewById(R.id.EntityManagementEntityGrievanceDetailDueDate)).setText(Helper.GetDateToAppFormat(cal));
                    }
                }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });
        TextView textviewDueTime = rootView.findViewById(R.id.EntityManagementEntityGrievanceDetailDueTime);
        // Mirror of the date picker: the dialog starts on the stored hour and minute and uses the
        // device's 12 or 24 hour setting.
        textviewDueTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Get Due Date
                final Calendar c = Calendar.getInstance();
                c.setTimeInMillis(Helper.GetAppFormatToDateTime(Helper.GetText(rootView, R.id.EntityManagementEntityGrievanceDetailDueDateTime, Enums.ControlType.TextView)).getTime());
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                int mHour = c.get(Calendar.HOUR_OF_DAY);
                int mMinute = c.get(Calendar.MINUTE);
                TimePickerDialog timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        //Date
                        final Calendar c = Calendar.getInstance();
                        // The date part is read back from DueDateTime when the time is set, so
                        // only hour and minute change.
                        c.setTimeInMillis(Helper.GetAppFormatToDateTime(Helper.GetText(rootView, R.id.EntityManagementEntityGrievanceDetailDueDateTime, Enums.ControlType.TextView)).getTime());
                        int mYear = c.get(Calendar.YEAR);
                        int mMonth = c.get(Calendar.MONTH);
                        int mDay = c.get(Calendar.DAY_OF_MONTH);
                        Calendar cal = Calendar.getInstance();
                        // A stored day 5 at 14:30 with 09:15 picked becomes day 5 at 09:15, and
                        // both DueDateTime and the visible time label are rewritten.
                        cal.set(mYear, mMonth, mDay, hourOfDay, minute);
                        ((TextView) rootView.findViewById(R.id.EntityManagementEntityGrievanceDetailDueDateTime)).setText(Helper.GetDateTimeToAppFormat(cal));
                        ((TextView) rootView.findViewById(R.id.EntityManagementEntityGrievanceDetailDueTime)).setText(Helper.GetTimeToAppFormat(cal));
                    }
                }, mHour, mMinute, DateFormat.is24HourFormat(getActivity()));
                timePickerDialog.show();
            }
        });
        Button btnSubmit = rootView.findViewById(R.id.EntityManagementEntityGrievanceDetailSubmit);
        // The button and the toolbar SUBMIT action (OnPositiveAction) both end in SubmitRequest,
        // so validation and the request are the same either way.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubmitRequest();
            }
        });
        // All three date rows start hidden. fillDetails shows the due row, and
        // LoadClientGrievanceStatus then switches between due and resolution rows by the status
        // type, so until the form is filled none of them shows.
        Helper.SetVisibility(rootView, R.id.EntityManagementEntityGrievanceDetailLinearLayoutResolutionDate, Enums.ControlType.LinearLayout, View.GONE);
        Helper.SetVisibility(rootView, R.id.EntityManagementEntityGrievanceDetailLinearLayoutResolutionBy, Enums.ControlType.LinearLayout, View.GONE);
        Helper.SetVisibility(rootView, R.id.EntityManagementEntityGrievanceDetailLinearLayoutDueDate, Enums.ControlType.LinearLayout, View.GONE);

        //Read Server
        EntityGrievance entityGrievance = dbHandler.GetEntityGrievanceDetail(EntityGrievanceID);
        // A cached grievance (ID above 0) is drawn at once, and its notes are then refreshed from
        // the server. Otherwise the grievance is downloaded first and GetEntityGrievance(true,
        // true) fills both the form and the fields in its post step.
        if (entityGrievance != null){
            if (entityGrievance.ID > 0) {
                fillDetails();
                DyanamicFields();
                // Only the notes are fetched again for a cached grievance; the other values shown
                // come from the cache as it stands.
                GetEntityGrievanceNote(entityGrievance.ID);
            }else GetEntityGrievance(true, true);
        }else GetEntityGrievance(true, true);

        //Scroll View Focus
        final ScrollView scrollView = rootView.findViewById(R.id.EntityManagementEntityGrievanceDetailScrollView);
        // Posted so it runs after the first layout pass, when the scroll view has content to
        // scroll; it puts the form back at its top.
        scrollView.post(new Runnable() {
            public void run() {
                scrollView.scrollTo(0, 0);
                scrollView.pageScroll(View.FOCUS_UP);
                scrollView.smoothScrollTo(0,0);
            }
        });
        //
        final Switch switchEmail = rootView.findViewById(R.id.EntityManagementEntityGrievanceDetailEmail);
        // The listener is attached before setChecked, so the field and the switch agree from the
        // start and every later toggle is mirrored into switchSendEmail.
        switchEmail.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) switchSendEmail = true;
                else switchSendEmail = false;
            }
        });switchEmail.setChecked(switchSendEmail);
        //
        return rootView;
    }

    /**
     * Copies the cached grievance into the form and then binds every spinner. The GetEntity and
     * GetVendor post steps call it again after refreshing the cache; the isEntityAvailable and
     * isVendorRequested flags keep those re-runs from asking the server again. The grievance is
     * read from the cache on every call, so a re-run sees what the callbacks wrote.
     */
    public void fillDetails(){
        EntityGrievance entityGrievance = dbHandler.GetEntityGrievanceDetail(EntityGrievanceID);
        // The hidden ID, client and location texts written here are what SubmitRequest and
        // SubmitRequestNote send, so a submit always carries the grievance's own IDs rather than
        // the fragment's fields.
        Helper.SetText(rootView, R.id.EntityManagementEntityGrievanceDetailID, Enums.ControlType.TextView, "" + entityGrievance.ID);
        Helper.SetText(rootView, R.id.EntityManagementEntityGrievanceDetailClientID, Enums.ControlType.TextView, "" + entityGrievance.ClientID);
        Helper.SetText(rootView, R.id.EntityManagementEntityGrievanceDetailClientLocationID, Enums.ControlType.TextView, "" + entityGrievance.ClientLocationID);
        Helper.SetText(rootView, R.id.EntityManagementEntityGrievanceDetailEntityID, Enums.ControlType.TextView, "" + entityGrievance.EntityID);
        // Null and empty strings both become empty text, so the views never show the word null.
        Helper.SetText(rootView, R.id.EntityManagementEntityGrievanceDetailCode, Enums.ControlType.TextView, (entityGrievance.Code != null && !entityGrievance.Code.isEmpty() ? "" + entityGrievance.Code : ""));
        Helper.SetText(rootView, R.id.EntityManagementEntityGrievanceDetailName, Enums.ControlType.TextView, (entityGrievance.Name != null && !entityGrievance.Name.isEmpty() ? "" + entityGrievance.Name : ""));
        Helper.SetText(rootView, R.id.EntityManagementEntityGrievanceDetailDescription, Enums.ControlType.TextView, (entityGrievance.Description != null && !entityGrievance.Description.isEmpty() ? "" + entityGrievance.Description : ""));
        // Server dates are converted to the app's format here; the blocks below parse that text
        // again to fill the separate date and time labels from one value.
        Helper.SetText(rootView, R.id.EntityManagementEntityGrievanceDetailRequestDateTime, Enums.ControlType.TextView, (entityGrievance.RequestDate != null && !entityGrievance.RequestDate.isEmpty() ? Helper.GetAPIDateTimeToAppFormat(entityGrievance.RequestDate) : ""));
        Helper.SetText(rootView, R.id.EntityManagementEntityGrievanceDetailRequestBy, Enums.ControlType.TextView, (entityGrievance.RequestBy != null && !entityGrievance.RequestBy.isEmpty() ? entityGrievance.RequestBy : ""));
        Helper.SetText(rootView, R.id.EntityManagementEntityGrievanceDetailDueDateTime, Enums.ControlType.TextView, (entityGrievance.DueDate != null && !entityGrievance.DueDate.isEmpty() ? Helper.GetAPIDateTimeToAppFormat(entityGrievance.DueDate) : ""));
        Helper.SetText(rootView, R.id.EntityManagementEntityGrievanceDetailResolutionDateTime, Enums.ControlType.TextView, (entityGrievance.ResolutionDate != null && !entityGrievance.ResolutionDate.isEmpty() ? Helper.GetAPIDateTimeToAppFormat(entityGrievance.ResolutionDate) : ""));
        Helper.SetText(rootView, R.id.EntityManagementEntityGrievanceDetailResolutionBy, Enums.ControlType.TextView, (entityGrievance.ResolutionBy != null && !entityGrievance.ResolutionBy.isEmpty() ? entityGrievance.ResolutionBy : ""));
        // Severity is shown as text and sent back by SubmitRequest from this same view, unchanged
        // by anything in this fragment.
        Helper.SetText(rootView, R.id.EntityManagementEntityGrievanceDetailSeverity, Enums.ControlType.TextView, "" + entityGrievance.Severity);

        //DateTime
        //Request Date
        long requestDate = -1;
        // A missing or unparsable request date leaves requestDate at -1, and any exception from
        // parsing is swallowed so the fallback branch runs.
        try {
            String stringRequestDate = Helper.GetText(rootView, R.id.EntityManagementEntityGrievanceDetailRequestDateTime, Enums.ControlType.TextView);
            if (stringRequestDate != null && !stringRequestDate.isEmpty()) {
                requestDate = Helper.GetAppFormatToDateTime(Helper.GetText(rootView, R.id.EntityManagementEntityGrievanceDetailRequestDateTime, Enums.ControlType.TextView)).getTime();
            }
        } catch (Exception ex){}
        Calendar calendarRequest = Calendar.getInstance();
        // Only a time above 0 counts as a date. Otherwise the three views get today at 00:00:00,
        // so an empty request date is shown as today's midnight.
        if (requestDate > 0) {
            calendarRequest.setTimeInMillis(requestDate);
            //Date
            ((TextView) rootView.findViewById(R.id.EntityManagementEntityGrievanceDetailRequestDateTime)).setText(Helper.GetDateTimeToAppFormat(calendarRequest));
            ((TextView) rootView.findViewById(R.id.EntityManagementEntityGrievanceDetailRequestDate)).setText(Helper.GetDateToAppFormat(calendarRequest));
            ((TextView) rootView.findViewById(R.id.EntityManagementEntityGrievanceDetailRequestTime)).setText(Helper.GetTimeToAppFormat(calendarRequest));
        } else{
            int year = calendarRequest.get(Calendar.YEAR);
            int month = calendarRequest.get(Calendar.MONTH);
            int day = calendarRequest.get(Calendar.DAY_OF_MONTH);
            calendarRequest.set(year, month, day, 0, 0, 0);
            //Date
            ((TextView) rootView.findViewById(R.id.EntityManagementEntityGrievanceDetailRequestDateTime)).setText(Helper.GetDateTimeToAppFormat(calendarRequest));
            ((TextView) rootView.findViewById(R.id.EntityManagementEntityGrievanceDetailRequestDate)).setText(Helper.GetDateToAppFormat(calendarRequest));
            ((TextView) rootView.findViewById(R.id.EntityManagementEntityGrievanceDetailRequestTime)).setText(Helper.GetTimeToAppFormat(calendarRequest));
        }
        //Due Date
        Helper.SetVisibility(rootView, R.id.EntityManagementEntityGrievanceDetailLinearLayoutDueDate, Enums.ControlType.LinearLayout, View.VISIBLE);
        long dueDate = -1;
        // Same steps for the due date. After this block DueDateTime holds either the parsed due
        // date or today's midnight, so SubmitRequest sends today 00:00:00 for a grievance without
        // a due date unless the user picks one.
        try {
            String stringDueDate = Helper.GetText(rootView, R.id.EntityManagementEntityGrievanceDetailDueDateTime, Enums.ControlType.TextView);
            if (stringDueDate != null && !stringDueDate.isEmpty()) {
                dueDate = Helper.GetAppFormatToDateTime(Helper.GetText(rootView, R.id.EntityManagementEntityGrievanceDetailDueDateTime, Enums.ControlType.TextView)).getTime();
            }
        } catch (Exception ex){}
        Calendar calendarDue = Calendar.getInstance();
        if (dueDate > 0) {
            calendarDue.setTimeInMillis(dueDate);
            //Date
            ((TextView) rootView.findViewById(R.id.EntityManagementEntityGrievanceDetailDueDateTime)).setText(Helper.GetDateTimeToAppFormat(calendarDue));
            ((TextView) rootView.findViewById(R.id.EntityManagementEntityGrievanceDetailDueDate)).setText(Helper.GetDateToAppFormat(calendarDue));
            ((TextView) rootView.findViewById(R.id.EntityManagementEntityGrievanceDetailDueTime)).setText(Helper.GetTimeToAppFormat(calendarDue));
        } else{
            int year = calendarDue.get(Calendar.YEAR);
            int month = calendarDue.get(Calendar.MONTH);
            int day = calendarDue.get(Calendar.DAY_OF_MONTH);
            calendarDue.set(year, month, day, 0, 0, 0);
            //Date
            ((TextView) rootView.findViewById(R.id.EntityManagementEntityGrievanceDetailDueDateTime)).setText(Helper.GetDateTimeToAppFormat(calendarDue));
            ((TextView) rootView.findViewById(R.id.EntityManagementEntityGrievanceDetailDueDate)).setText(Helper.GetDateToAppFormat(calendarDue));
            ((TextView) rootView.findViewById(R.id.EntityManagementEntityGrievanceDetailDueTime)).setText(Helper.GetTimeToAppFormat(calendarDue));
        }
        //Resolution Date
        Helper.SetVisibility(rootView, R.id.EntityManagementEntityGrievanceDetailLinearLayoutResolutionDate, Enums.ControlType.LinearLayout, View.GONE);
        Helper.SetVisibility(rootView, R.id.EntityManagementEntityGrievanceDetailLinearLayoutResolutionBy, Enums.ControlType.LinearLayout, View.GONE);
        long resloutionDate = -1;
        // Same parsing for the resolution date, with today's midnight as the fallback when it is
        // empty. These values are displayed only; SubmitRequest sends no resolution date.
        try {
            String stringResolutionDate = Helper.GetText(rootView, R.id.EntityManagementEntityGrievanceDetailResolutionDateTime, Enums.ControlType.TextView);
            if (stringResolutionDate != null && !stringResolutionDate.isEmpty()) {
                resloutionDate = Helper.GetAppFormatToDateTime(Helper.GetText(rootView, R.id.EntityManagementEntityGrievanceDetailResolutionDateTime, Enums.ControlType.TextView)).getTime();
            }
        } catch (Exception ex){}
        Calendar calendarResolution = Calendar.getInstance();
        if (resloutionDate > 0) {
            calendarResolution.setTimeInMillis(resloutionDate);
            //Date
            ((TextView) rootView.findViewById(R.id.EntityManagementEntityGrievanceDetailResolutionDateTime)).setText(Helper.GetDateTimeToAppFormat(calendarResolution));
            ((TextView) rootView.findViewById(R.id.EntityManagementEntityGrievanceDetailResolutionDate)).setText(Helper.GetDateToAppFormat(calendarResolution));
            ((TextView) rootView.findViewById(R.id.EntityManagementEntityGrievanceDetailResolutionTime)).setText(Helper.GetTimeToAppFormat(calendarResolution));
        } else{
            int year = calendarResolution.get(Calendar.YEAR);
            int month = calendarResolution.get(Calendar.MONTH);
            int day = calendarResolution.get(Calendar.DAY_OF_MONTH);
            calendarResolution.set(year, month, day, 0, 0, 0);
            //Date
            ((TextView) rootView.findViewById(R.id.EntityManagementEntityGrievanceDetailResolutionDateTime)).setText(Helper.GetDateTimeToAppFormat(calendarResolution));
            ((TextView) rootView.findViewById(R.id.EntityManagementEntityGrievanceDetailResolutionDate)).setText(Helper.GetDateToAppFormat(calendarResolution));
            ((TextView) rootView.findViewById(R.id.EntityManagementEntityGrievanceDetailResolutionTime)).setText(Helper.GetTimeToAppFormat(calendarResolution));
        }

        //Note
        EditText editTextNoteDetail = rootView.findViewById(R.id.EntityManagementEntityGrievanceDetailLinearLayoutGrievanceNoteDetail);
        // Only the lift of a touch is checked. getCompoundDrawables()[2] is the right-hand
        // drawable, so a touch whose x lies within that drawable's width of the box's right edge
        // sends the note. Returning true then keeps the box from handling that touch, while every
        // other touch falls through to normal editing.
        editTextNoteDetail.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    //Touch on the right drawable submits the note
                    if (event.getRawX() >= (((EditText) rootView.findViewById(R.id.EntityManagementEntityGrievanceDetailLinearLayoutGrievanceNoteDetail)).getRight() - ((EditText) rootView.findViewById(R.id.EntityManagementEntityGrievanceDetailLinearLayoutGrievanceNoteDetail)).getCompoundDrawables()[2].getBounds().width())) {
                        SubmitRequestNote();
                        //Return
                        return true;
                    }
                }
                return false;
            }
        });

        //Entity
        Entity entity = new Entity();
        // The entity is looked up when the grievance names one, or when no entities at all are
        // cached for ClientLocationID, so an empty cache always leads to a download attempt on the
        // first pass.
        if (entityGrievance.EntityID > 0 || dbHandler.GetEntity(ClientLocationID).size() < 1) {
            entity = dbHandler.GetEntityDetail(entityGrievance.EntityID);
            // A missing entity triggers GetEntity only while isEntityAvailable is false, so after
            // one reply with entities the re-run of this method goes straight on to LoadEntity.
            if (!isEntityAvailable && (entity == null || (entity != null && entity.ID < 1))) {
                // GetEntity calls fillDetails again once entities arrive, so this method re-runs
                // with the cache filled, and leaves an entity that is not among them unselected.
                // If the server returns none, a dialog sends the user back instead.
                GetEntity((entityGrievance.EntityID > 0 ? entityGrievance.ClientLocationID : ClientLocationID));
            }
        }
        // LoadEntity gets the grievance's location and entity when they are known, else the ones
        // from the arguments: a grievance with EntityID 0 preselects the EntityID passed in the
        // bundle.
        LoadEntity((entityGrievance.ID > 0 ? entityGrievance.ClientLocationID : ClientLocationID), (entityGrievance.EntityID > 0 ? entityGrievance.EntityID : EntityID));

        // Status, priority and category are preselected from the grievance's stored IDs; the
        // client passed is the grievance's own when it is cached.
        LoadClientGrievanceStatus((entityGrievance.ID > 0 ? entityGrievance.ClientID : ClientID), entityGrievance.ClientGrievanceStatusID);
        LoadClientGrievancePriority((entityGrievance.ID > 0 ? entityGrievance.ClientID : ClientID), entityGrievance.ClientGrievancePriorityID);
        LoadEntityGrievanceCategory((entityGrievance.ID > 0 ? entityGrievance.ClientID : ClientID), entityGrievance.ClientEntityGrievanceCategoryID);

        //Vendor
        if (entityGrievance.ClientLocationVendorID > 0) {
            // Looked up by the grievance's own vendor ID, so a grievance with no vendor (0 or
            // less) never starts the vendor download.
            ClientLocationVendor clientLocationVendor = dbHandler.GetClientLocationVendorDetail(entityGrievance.ClientLocationVendorID);
            if (!isVendorRequested && (clientLocationVendor == null || (clientLocationVendor != null && clientLocationVendor.ID < 1))) {
                // Vendors are downloaded once for the whole client when the grievance's vendor is
                // not cached. GetVendor then calls fillDetails again.
                isVendorRequested = true;
                GetVendor((entityGrievance.ID > 0 ? entityGrievance.ClientID : ClientID));
            }
        }
        // Vendor and payment preselection falls back in three steps: the grievance's own IDs when
        // it exists, else the defaults of the cached entity, else -1. With no cached grievance and
        // an entity whose ClientLocationVendorID is 4, vendor 4 is selected.
        LoadVendor((entityGrievance.ID > 0 ? entityGrievance.ClientLocationID : ClientLocationID), (entityGrievance != null && entityGrievance.ID > 0 ? entityGrievance.ClientLocationVendorID : (entity != null && entity.ID > 0 ? entity.ClientLocationVendorID : -1)));
        LoadClientPayment((entityGrievance.ID > 0 ? entityGrievance.ClientID : ClientID), (entityGrievance != null && entityGrievance.ID > 0 ? entityGrievance.ClientPaymentID : (entity != null && entity.ID > 0 ? entity.ClientPaymentID : -1)));

        // Notes are drawn from the cache on every fill, so a re-run after a download shows
        // whatever notes that reply brought in.
        LoadEntityGrievanceNote();

        //
        Helper.SetVisibility(rootView, R.id.EntityManagementEntityGrievanceDetailLinearLayoutGrievanceNoteCreate, Enums.ControlType.LinearLayout, (entityGrievance.ID > 0 ? View.VISIBLE : View.GONE));
    }

    /**
     * Adds one input per cached field to the fields container: a text box for type 1 and a
     * labelled dropdown for type 2. When nothing is cached, it fetches the grievance, and the
     * callback calls this method again with fillFields set if fields arrived.
     */
    public void DyanamicFields(){
        // Fields are cached per grievance, written under the grievance's ID by the download
        // callbacks, and this read and the one in SubmitRequest use the same call so both see the
        // same list.
        List<ClientGrievanceField> clientGrievanceField = dbHandler.GetClientGrievanceField(EntityGrievanceID, -1);
        if (clientGrievanceField != null && clientGrievanceField.size() > 0){
            LinearLayout linearLayoutFields = rootView.findViewById(R.id.EntityManagementEntityGrievanceDetailLinearLayoutFields);
            for (ClientGrievanceField clientGrievanceFieldItem : clientGrievanceField){
                // Field types other than 1 and 2 get no view, and fields with no ID above 0 are
                // skipped; SubmitRequest skips the same fields.
                if (clientGrievanceFieldItem != null && clientGrievanceFieldItem.ID > 0){
                    // Each view gets the field's ID, by which submit looks it up again.
                    if (clientGrievanceFieldItem.FieldType == 1) {
                        //New Edit Text Layout Container
                        TextInputLayout newTextInputLayoutContainer = new TextInputLayout(getContext());
                        // Each text field sits in its own TextInputLayout, matching the parent's
                        // width, with margins on three sides and none at the bottom.
                        newTextInputLayoutContainer.setOrientation(LinearLayout.VERTICAL);
                        LinearLayout.LayoutParams newParamsLayoutContainer = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        newParamsLayoutContainer.setMargins(10, 10, 10, 0);
                        newTextInputLayoutContainer.setLayoutParams(newParamsLayoutContainer);
                        //New Edit Text
                        EditText editText = new EditText(getContext());
                        // setId takes an int, so the long ID is narrowed by parsing its decimal
                        // text; SubmitRequest repeats the same conversion to find the view again.
                        editText.setId(Integer.parseInt("" + clientGrievanceFieldItem.ID));
                        editText.setTag("Field" + clientGrievanceFieldItem.ID);
                        editText.setTextSize(16);
                        LinearLayout.LayoutParams editTextLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        editText.setLayoutParams(editTextLayoutParams);
                        // Value and Description are read as HTML, so markup in them is rendered
                        // and HTML entities are decoded before being shown.
                        editText.setText(Html.fromHtml(clientGrievanceFieldItem.Value != null && !clientGrievanceFieldItem.Value.isEmpty() ? clientGrievanceFieldItem.Value : ""));
                        editText.setHint(Html.fromHtml(clientGrievanceFieldItem.Description));
                        // ValueType 2 gets a number-only keyboard; every other value type gets
                        // plain text input.
                        editText.setInputType(clientGrievanceFieldItem.ValueType == 2 ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
                        newTextInputLayoutContainer.addView(editText);
                        //Linear Container
                        linearLayoutFields.addView(newTextInputLayoutContainer);
                    }
                    if (clientGrievanceFieldItem.FieldType == 2) {
                        //Label
                        TextView textViewDescription = new TextView(getContext());
                        // The label goes into the container before the spinner, so each dropdown
                        // appears directly under its description.
                        textViewDescription.setTextSize(12);
                        textViewDescription.setText(Html.fromHtml(clientGrievanceFieldItem.Description));
                        linearLayoutFields.addView(textViewDescription);
                        //New Spinner of the field's own options; submit reads the chosen text
                        Spinner spinner = new Spinner(getContext());
                        spinner.setId(Integer.parseInt("" + clientGrievanceFieldItem.ID));
                        spinner.setTag("Field" + clientGrievanceFieldItem.ID);
                        // The options come from the cache for this field's ID, as written with the
                        // field by the grievance download.
                        List<ClientGrievanceFieldsOption> clientGrievanceFieldsOption = dbHandler.GetClientGrievanceFieldsOption(clientGrievanceFieldItem.ID, -1);
                        spinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, clientGrievanceFieldsOption));
                        // The stored value is the chosen option's ID.
                        int positionSelected = -1;
                        int positionIndex = -1;
                        for (ClientGrievanceFieldsOption clientGrievanceFieldsOptionItem : clientGrievanceFieldsOption) {
                            positionIndex++;
                            // A stored Value of "12" selects the option whose ID is 12; with no
                            // match positionSelected stays -1 and that is what setSelection
                            // receives.
                            if (("" + clientGrievanceFieldsOptionItem.ID).equals(clientGrievanceFieldItem.Value)) {
                                positionSelected = positionIndex;
                                break;
                            }
                        }
                        spinner.setSelection(positionSelected);
                        //Linear Container
                        linearLayoutFields.addView(spinner);
                    }
                }
            }
        }else GetEntityGrievance(false, true);
    }

    /**
     * Rebuilds the notes list from the cache on every call. The section is hidden first and shown
     * again only when at least one note for EntityGrievanceID is cached, so an empty list, or an
     * ID of 0 or less, leaves it hidden. A new adapter is set each time, so callers only need to
     * refresh the cache first.
     */
    private void LoadEntityGrievanceNote(){
        try {
            Helper.SetVisibility(rootView, R.id.EntityManagementEntityGrievanceDetailLinearLayoutGrievanceNote, Enums.ControlType.LinearLayout, View.GONE);
            //DB Handler
            DBHandler dbHandler = new DBHandler(getActivity());
            List<EntityGrievanceNote> entityGrievanceNote = new ArrayList<>();
            //
            if (EntityGrievanceID > 0){
                //Read from DB
                entityGrievanceNote = dbHandler.GetEntityGrievanceNote(EntityGrievanceID, -1);
                //
                if (entityGrievanceNote != null && entityGrievanceNote.size() > 0) {
                    //
                    ((RecyclerView) rootView.findViewById(R.id.EntityManagementEntityGrievanceDetailGrievanceNote)).setLayoutManager(new LinearLayoutManager(getActivity()));
                    EntityGrievanceNoteAdapter entityGrievanceNoteAdapter = new EntityGrievanceNoteAdapter(context, fragmentManager, entityGrievanceNote, Tag, "");
                    ((RecyclerView) rootView.findViewById(R.id.EntityManagementEntityGrievanceDetailGrievanceNote)).setAdapter(entityGrievanceNoteAdapter);
                    //
                    Helper.SetVisibility(rootView, R.id.EntityManagementEntityGrievanceDetailLinearLayoutGrievanceNote, Enums.ControlType.LinearLayout, View.VISIBLE);
                }
            }
        }catch (Resources.NotFoundException e){
            e.printStackTrace();
        }
    }

    public void GetEntityGrievance(final boolean filltext, final boolean fillFields){
        // Downloads the grievance with the location as spareid, writes the whole reply into the
        // cache and then redraws as the flags say: filltext re-runs fillDetails and fillFields
        // re-runs DyanamicFields. With no network nothing is sent and nothing is redrawn.
        if (Helper.isNetworkConnected(getActivity())) {
            //AsyncTask Result
            GenericAsyncTask task = new GenericAsyncTask(getActivity(), dialog, getFragmentManager(), "", new GenericAsyncInterface() {
                // Only replies with status 200 or 201 are parsed; any other status writes nothing,
                // and a parse error is only logged.
                public void Execute(InputStream result, int statusCode, String message) {
                    //Validation
                    if (statusCode == 200 || statusCode == 201){
                        //Parse JSON
                        try {
                            //JSON to Object
                            CommonResult commonResult = GSONHelper.ParseCommonResult(result);
                            // The cache writes are posted to the UI thread with runOnUiThread
                            // rather than done in this callback.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The reply nests locations, then grievances, then fields
                                        // with their options, and notes. Each level is written
                                        // with its own Update call, and fields are stored under
                                        // the grievance's ID so
                                        // GetClientGrievanceField(EntityGrievanceID, -1) finds
                                        // them.
                                        if (commonResult != null && commonResult.ClientLocation != null && commonResult.ClientLocation.size() > 0){
                                            //Updating Database
                                            //Open connection to write data
                                            DBHandler dbHandler = new DBHandler(getActivity());
                                            //Validation
                                            for (ClientLocation clientLocationItem : commonResult.ClientLocation){
                                                //Validation
                                                if (clientLocationItem != null && clientLocationItem.ID > 0) {
                                                    //Validation
                                                    if (clientLocationItem.EntityGrievance != null && clientLocationItem.EntityGrievance.size() > 0){
                                                        for (EntityGrievance entityGrievanceItem : clientLocationItem.EntityGrievance){
                                                            //Updating Database
                                                            dbHandler.UpdateEntityGrievance(entityGrievanceItem);
                                                            //Validation
                                                            if (entityGrievanceItem.ClientGrievanceField != null && entityGrievanceItem.ClientGrievanceField.size() > 0){
                                                                // The field is saved with its grievance's ID as the
                                                                // second argument, which is what ties it to that
                                                                // grievance in the cache.
                                                                for (ClientGrievanceField clientGrievanceFieldItem : entityGrievanceItem.ClientGrievanceField){
                                                                    //Updating Database
                                                                    dbHandler.UpdateClientGrievanceField(clientGrievanceFieldItem, entityGrievanceItem.ID);
                                                                    //Validation
                                                                    if (clientGrievanceFieldItem.ClientGrievanceFieldsOption != null && clientGrievanceFieldItem.ClientGrievanceFieldsOption.size() > 0){
                                                                        for (ClientGrievanceFieldsOption clientGrievanceFieldsOptionItem: clientGrievanceFieldItem.ClientGrievanceFieldsOption){
                                                                            //Updating Database
                                                                            dbHandler.UpdateClientGrievanceFieldsOption(clientGrievanceFieldsOptionItem);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                            //Validation
                                                            if (entityGrievanceItem.EntityGrievanceNote != null && entityGrievanceItem.EntityGrievanceNote.size() > 0){
                                                                for (EntityGrievanceNote entityGrievanceNoteItem : entityGrievanceItem.EntityGrievanceNote){
                                                                    //Updating Database
                                                                    dbHandler.UpdateEntityGrievanceNote(entityGrievanceNoteItem);
                                                                }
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
                            });
                        }catch (Exception ex){
                            Log.e(ClassName, "GenericStatusResult Failed to parse JSON due to: "+ ex);
                        }
                    }
                }

                @Override
                public void ExecuteOnPost(int statusCode, String message, StatusResult Result) {
                    onPostExecute();
                    //Validation
                    try {
                        // A non-empty Result.Description is shown as a toast and replaces the
                        // redraw; only a reply without one leads to fillDetails and
                        // DyanamicFields.
                        if (Result != null && Result.Description != null && Result.Description.length() > 0) {
                            Toast.makeText(context, Result.Description, Toast.LENGTH_LONG).show();
                        } else {
                            //Set UI
                            if (filltext) fillDetails();
                            // A grievance without fields would make DyanamicFields download it
                            // again, without end.
                            if (fillFields && dbHandler.GetClientGrievanceField(EntityGrievanceID, -1).size() > 0) DyanamicFields();
                        }
                        //Execute
                        onPostExecute();
                    } catch (Exception ex) {
                        //Execute
                        onPostExecute();
                    }
                }
            }, APIConstants.requestEntityGrievanceEntityGrievanceURL);
            //Parameters
            task.parameter.nameValuePairs.add(new KeyValuePair("id", "" + EntityGrievanceID));
            task.parameter.nameValuePairs.add(new KeyValuePair("spareid", "" + ClientLocationID));
            // Every request here runs on AsyncTask.SERIAL_EXECUTOR, one task at a time in the
            // order started, so this download never overlaps another request from this fragment.
            task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        }
    }

    public void GetEntityGrievanceNote(final long entityGrievanceID){
        // Sends the same request as GetEntityGrievance and caches the same reply, but on success
        // only rebuilds the notes list. The id sent is the EntityGrievanceID field.
        if (Helper.isNetworkConnected(getActivity())) {
            //AsyncTask Result
            GenericAsyncTask task = new GenericAsyncTask(getActivity(), dialog, getFragmentManager(), "", new GenericAsyncInterface() {
                public void Execute(InputStream result, int statusCode, String message) {
                    //Validation
                    if (statusCode == 200 || statusCode == 201){
                        //Parse JSON
                        try {
                            //JSON to Object
                            CommonResult commonResult = GSONHelper.ParseCommonResult(result);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Same nested cache write as in GetEntityGrievance, so
                                        // fields, options and the grievance itself are also
                                        // refreshed by this call.
                                        if (commonResult != null && commonResult.ClientLocation != null && commonResult.ClientLocation.size() > 0){
                                            //Updating Database
                                            //Open connection to write data
                                            DBHandler dbHandler = new DBHandler(getActivity());
                                            //Validation
                                            for (ClientLocation clientLocationItem : commonResult.ClientLocation){
                                                //Validation
                                                if (clientLocationItem != null && clientLocationItem.ID > 0) {
                                                    //Validation
                                                    if (clientLocationItem.EntityGrievance != null && clientLocationItem.EntityGrievance.size() > 0){
                                                        for (EntityGrievance entityGrievanceItem : clientLocationItem.EntityGrievance){
                                                            //Updating Database
                                                            dbHandler.UpdateEntityGrievance(entityGrievanceItem);
                                                            //Validation
                                                            if (entityGrievanceItem.ClientGrievanceField != null && entityGrievanceItem.ClientGrievanceField.size() > 0){
                                                                for (ClientGrievanceField clientGrievanceFieldItem : entityGrievanceItem.ClientGrievanceField){
                                                                    //Updating Database
                                                                    dbHandler.UpdateClientGrievanceField(clientGrievanceFieldItem, entityGrievanceItem.ID);
                                                                    //Validation
                                                                    if (clientGrievanceFieldItem.ClientGrievanceFieldsOption != null && clientGrievanceFieldItem.ClientGrievanceFieldsOption.size() > 0){
                                                                        for (ClientGrievanceFieldsOption clientGrievanceFieldsOptionItem: clientGrievanceFieldItem.ClientGrievanceFieldsOption){
                                                                            //Updating Database
                                                                            dbHandler.UpdateClientGrievanceFieldsOption(clientGrievanceFieldsOptionItem);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                            //Validation
                                                            if (entityGrievanceItem.EntityGrievanceNote != null && entityGrievanceItem.EntityGrievanceNote.size() > 0){
                                                                for (EntityGrievanceNote entityGrievanceNoteItem : entityGrievanceItem.EntityGrievanceNote){
                                                                    //Updating Database
                                                                    dbHandler.UpdateEntityGrievanceNote(entityGrievanceNoteItem);
                                                                }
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
                            });
                        }catch (Exception ex){
                            Log.e(ClassName, "GenericStatusResult Failed to parse JSON due to: "+ ex);
                        }
                    }
                }

                @Override
                public void ExecuteOnPost(int statusCode, String message, StatusResult Result) {
                    //Validation
                    try {
                        // A server message is toasted instead of reloading; otherwise the list is
                        // rebuilt from the cache the Execute step just wrote.
                        if (Result != null && Result.Description != null && Result.Description.length() > 0) {
                            Toast.makeText(context, Result.Description, Toast.LENGTH_LONG).show();
                        } else {
                            LoadEntityGrievanceNote();
                        }
                    } catch (Exception ex) {
                        //Execute
                        onPostExecute();
                    }
                }
            }, APIConstants.requestEntityGrievanceEntityGrievanceURL);
            //Parameters
            task.parameter.nameValuePairs.add(new KeyValuePair("id", "" + EntityGrievanceID));
            task.parameter.nameValuePairs.add(new KeyValuePair("spareid", "" + ClientLocationID));
            task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        }
    }

    //Entity
    public void GetEntity(final long clientLocationID){
        // Downloads every entity of a location, with their fields and options, into the cache. The
        // post step then re-runs fillDetails, or, when the reply held no entity, shows a dialog
        // whose OK goes back to the grievance list.
        if (Helper.isNetworkConnected(getActivity())) {
            //Preloader
            onPreExecute();
            //AsyncTask Result
            GenericAsyncTask task = new GenericAsyncTask(getActivity(), dialog, getFragmentManager(), "", new GenericAsyncInterface() {
                public void Execute(InputStream result, int statusCode, String message) {
                    //Validation
                    if (statusCode == 200 || statusCode == 201){
                        //Parse JSON
                        try {
                            //JSON to Object
                            CommonResult commonResult = GSONHelper.ParseCommonResult(result);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Reset before the reply is read, so the flag tells
                                        // whether this reply in particular carried an entity;
                                        // fillDetails relies on it to stop asking after one.
                                        isEntityAvailable = false;
                                        if (commonResult != null && commonResult.ClientLocation != null && commonResult.ClientLocation.size() > 0){
                                            //Updating Database
                                            //Open connection to write data
                                            DBHandler dbHandler = new DBHandler(getActivity());
                                            //Validation
                                            for (ClientLocation clientLocationItem : commonResult.ClientLocation){
                                                //Validation
                                                if (clientLocationItem != null && clientLocationItem.ID > 0) {
                                                    //Validation
                                                    if (clientLocationItem.Entity != null && clientLocationItem.Entity.size() > 0){
                                                        // Set as soon as any location in the reply has at
                                                        // least one entity, before its entities are written.
                                                        isEntityAvailable = true;
                                                        for (Entity entity : clientLocationItem.Entity){
                                                            //Updating Database
                                                            dbHandler.UpdateEntity(entity);
                                                            //Validation
                                                            if (entity.ClientEntityField != null && entity.ClientEntityField.size() > 0){
                                                                // Entity fields are saved under their entity's ID,
                                                                // and their options follow, the same layout as
                                                                // grievance fields.
                                                                for (ClientEntityField clientEntityFieldItem : entity.ClientEntityField){
                                                                    //Updating Database
                                                                    dbHandler.UpdateClientEntityField(clientEntityFieldItem, entity.ID);
                                                                    //Validation
                                                                    if (clientEntityFieldItem.ClientEntityFieldsOption != null && clientEntityFieldItem.ClientEntityFieldsOption.size() > 0){
                                                                        for (ClientEntityFieldsOption clientEntityFieldsOptionItem: clientEntityFieldItem.ClientEntityFieldsOption){
                                                                            //Updating Database
                                                                            dbHandler.UpdateClientEntityFieldsOption(clientEntityFieldsOptionItem);
                                                                        }
                                                                    }
                                                                }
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
                            });
                        }catch (Exception ex){
                            Log.e(ClassName, "GenericStatusResult Failed to parse JSON due to: "+ ex);
                        }
                    }
                }

                @Override
                public void ExecuteOnPost(int statusCode, String message, StatusResult Result) {
                    //Execute
                    onPostExecute();
                    //Validation
                    try {
                        //If no error execute this block
                        if (Result != null && Result.Description != null && Result.Description.length() > 0) {
                            // A server message is toasted instead of redrawing or showing the
                            // no-entity dialog.
                            Toast.makeText(context, Result.Description, Toast.LENGTH_LONG).show();
                        } else {
                            // With no entity the dialog offers only OK, which returns to the
                            // grievance list with the original arguments; an outside touch just
                            // closes it and the form stays as it is. With entities, fillDetails
                            // runs again with the cache filled and does not call GetEntity a
                            // second time.
                            if (!isEntityAvailable){
                                //Show Dialog with Message
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setIcon(R.drawable.applogo);
                                builder.setTitle(R.string.Alert_Title);
                                builder.setMessage(R.string.EntityGrievance_NoEntity).setPositiveButton(R.string.Alert_OK, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        // The original bundle goes back with the navigation, so
                                        // the grievance list gets the same IDs this fragment was
                                        // opened with.
                                        Helper.OnBackPress(Constants.CLASS_NAME_ENTITY_GRIEVANCE_FRAGMENT, getFragmentManager(), getActivity(), bundleOriginal);
                                    }
                                });
                                AlertDialog alert = builder.create();
                                alert.setCanceledOnTouchOutside(true);
                                alert.show();
                                alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.color_accent_toolbar));
                                alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.color_accent_toolbar));
                                alert.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(getResources().getColor(R.color.color_accent_toolbar));
                            }else fillDetails();
                        }
                        //Execute
                        onPostExecute();
                    } catch (Exception ex) {
                        //Execute
                        onPostExecute();
                    }
                }
            }, APIConstants.requestClientLocationEntitiesURL);
            //Parameters
            task.parameter.nameValuePairs.add(new KeyValuePair("id", "" + clientLocationID));
            // id is the location whose entities are wanted, which fillDetails takes from the
            // grievance when it names an entity and otherwise from the arguments.
            task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        }
    }
    /**
     * Binds the entity spinner to the cached entities of a location and preselects entityID. A
     * location of 0 or less, or no cached entities, leaves the spinner, entityList and the
     * entityID field untouched.
     */
    private void LoadEntity(long clientLocationID, long entityID){
        //Entity
        try {
            //DB Handler
            DBHandler dbHandler = new DBHandler(getActivity());
            //
            if (clientLocationID > 0) {
                //Reading From DB
                entityList = dbHandler.GetEntity(clientLocationID);
                //Validation
                if (entityList != null && entityList.size() > 0) {
                    // Stored before the listener is attached, so the first selection report can be
                    // matched against it.
                    this.entityID = entityID;
                    Entity entity = dbHandler.GetEntityDetail(this.entityID);
                    //Filling Data in Dropdown
                    ArrayAdapter<Entity> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, entityList);
                    ((Spinner) rootView.findViewById(R.id.EntityManagementEntityGrievanceDetailEntity)).setAdapter(adapter);
                    //
                    int positionSelected = -1;
                    int positionIndex = -1;
                    // A linear search for the position of the wanted ID; positionSelected stays -1
                    // when the ID is not in the list. Every other spinner here uses the same loop.
                    for (Entity entityItem : entityList) {
                        positionIndex++;
                        if (this.entityID == entityItem.ID) {
                            positionSelected = positionIndex;
                            break;
                        }
                    }
                    //Populate Data
                    ((Spinner) rootView.findViewById(R.id.EntityManagementEntityGrievanceDetailEntity)).setSelection(positionSelected);
                    //SetOnItemSelectedListener
                    ((Spinner) rootView.findViewById(R.id.EntityManagementEntityGrievanceDetailEntity)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            Entity entity = (Entity) parent.getSelectedItem();
                            // The spinner also reports its first selection. When the preselected
                            // entity was found, that report carries the same ID as entityID and is
                            // ignored, so the vendor and payment picks made by fillDetails
                            // survive; only a real change reloads them.
                            if (entity.ID != EntityManagementEntityGrievanceDetailFragment.this.entityID) {
                                //Assign ID
                                EntityManagementEntityGrievanceDetailFragment.this.entityID = entity.ID;
                                try {
                                    //DB Handler
                                    DBHandler dbHandler = new DBHandler(getActivity());
                                    // The new entity's details come from the cache only; a missing
                                    // entry, or any exception in the lookup, leaves vendor and
                                    // payment as they were.
                                    Entity entityDetail = dbHandler.GetEntityDetail(EntityManagementEntityGrievanceDetailFragment.this.entityID);
                                    //Save Details
                                    if (entityDetail != null && entityDetail.ID > 0){
                                        // The new entity's default vendor and payment replace the
                                        // current picks, and reloading those spinners sets
                                        // vendorID and clientPaymentID to them.
                                        LoadVendor((entityDetail.ID > 0 ? entityDetail.ClientLocationID : ClientLocationID), (entityDetail != null && entityDetail.ID > 0 ? entityDetail.ClientLocationVendorID : -1));
                                        LoadClientPayment((entityDetail.ID > 0 ? entityDetail.ClientID : ClientID), (entityDetail != null && entityDetail.ID > 0 ? entityDetail.ClientPaymentID : -1));
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> parent){
                        }
                    });
                }
            }
        }catch (Resources.NotFoundException e){
            e.printStackTrace();
        }
    }

    //Client Grievance Status
    private void LoadClientGrievanceStatus(long clientID, long clientGrievanceStatusID){

        //Grievance Status
        try {
            //DB Handler
            DBHandler dbHandler = new DBHandler(getActivity());
            //
            if (ClientID > 0) {
                //Reading From DB
                clientGrievanceStatus = dbHandler.GetClientGrievanceStatus(ClientID);
                //Validation
                if (clientGrievanceStatus != null && clientGrievanceStatus.size() > 0) {
                    // Binds the status spinner to the statuses cached for ClientID and preselects
                    // the given ID. The cached status for that ID decides the date rows: Type 3
                    // shows resolution date and resolution by and hides the due date, any other
                    // type the reverse.
                    this.clientGrievanceStatusID = clientGrievanceStatusID;
                    ClientGrievanceStatus clientGrievanceStatusDetail = dbHandler.GetClientGrievanceStatusDetail(this.clientGrievanceStatusID);
                    //Set Visibility
                    if (clientGrievanceStatusDetail != null && clientGrievanceStatusDetail.ID > 0){
                        //Set Visibility
                        Helper.SetVisibility(rootView, R.id.EntityManagementEntityGrievanceDetailLinearLayoutResolutionDate, Enums.ControlType.LinearLayout, (clientGrievanceStatusDetail.Type == 3 ? View.VISIBLE : View.GONE));
                        Helper.SetVisibility(rootView, R.id.EntityManagementEntityGrievanceDetailLinearLayoutResolutionBy, Enums.ControlType.LinearLayout, (clientGrievanceStatusDetail.Type == 3 ? View.VISIBLE : View.GONE));
                        Helper.SetVisibility(rootView, R.id.EntityManagementEntityGrievanceDetailLinearLayoutDueDate, Enums.ControlType.LinearLayout, (clientGrievanceStatusDetail.Type != 3 ? View.VISIBLE : View.GONE));
                    }
                    //Filling Data in Dropdown
                    ArrayAdapter<ClientGrievanceStatus> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, clientGrievanceStatus);
                    ((Spinner) rootView.findViewById(R.id.EntityManagementEntityGrievanceDetailGrievanceStatus)).setAdapter(adapter);
                    //
                    int positionSelected = -1;
                    int positionIndex = -1;
                    for (ClientGrievanceStatus clientGrievanceStatusItem : clientGrievanceStatus) {
                        positionIndex++;
                        if (this.clientGrievanceStatusID == clientGrievanceStatusItem.ID) {
                            positionSelected = positionIndex;
                            break;
                        }
                    }
                    //Populate Data
                    ((Spinner) rootView.findViewById(R.id.EntityManagementEntityGrievanceDetailGrievanceStatus)).setSelection(positionSelected);
                    //SetOnItemSelectedListener
                    ((Spinner) rootView.findViewById(R.id.EntityManagementEntityGrievanceDetailGrievanceStatus)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        // The listener only stores the new ID; the date rows are not switched
                        // here, so they keep following the status that was loaded with the form.
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            ClientGrievanceStatus clientGrievanceStatus = (ClientGrievanceStatus) parent.getSelectedItem();
                            //Assign ID
                            EntityManagementEntityGrievanceDetailFragment.this.clientGrievanceStatusID = clientGrievanceStatus.ID;
                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> parent){
                        }
                    });
                }
            }
        }catch (Resources.NotFoundException e){
            e.printStackTrace();
        }
    }

    //Client Grievance Priority
    private void LoadClientGrievancePriority(long clientID, long clientGrievancePriorityID){

        //Grievance Priority
        try {
            //DB Handler
            DBHandler dbHandler = new DBHandler(getActivity());
            //
            if (ClientID > 0) {
                //Reading From DB
                clientGrievancePriority = dbHandler.GetClientGrievancePriority(ClientID);
                //Validation
                if (clientGrievancePriority != null && clientGrievancePriority.size() > 0) {
                    // Same binding as the status spinner, for priorities cached for ClientID, with
                    // no change to any row's visibility.
                    this.clientGrievancePriorityID = clientGrievancePriorityID;
                    ClientGrievancePriority clientGrievancePriorityDetail = dbHandler.GetClientGrievancePriorityDetail(this.clientGrievancePriorityID);
                    //Filling Data in Dropdown
                    ArrayAdapter<ClientGrievancePriority> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, clientGrievancePriority);
                    ((Spinner) rootView.findViewById(R.id.EntityManagementEntityGrievanceDetailGrievancePriority)).setAdapter(adapter);
                    //
                    int positionSelected = -1;
                    int positionIndex = -1;
                    for (ClientGrievancePriority clientGrievancePriorityItem : clientGrievancePriority) {
                        positionIndex++;
                        if (this.clientGrievancePriorityID == clientGrievancePriorityItem.ID) {
                            positionSelected = positionIndex;
                            break;
                        }
                    }
                    //Populate Data
                    ((Spinner) rootView.findViewById(R.id.EntityManagementEntityGrievanceDetailGrievancePriority)).setSelection(positionSelected);
                    //SetOnItemSelectedListener
                    ((Spinner) rootView.findViewById(R.id.EntityManagementEntityGrievanceDetailGrievancePriority)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            ClientGrievancePriority clientGrievancePriority = (ClientGrievancePriority) parent.getSelectedItem();
                            //Assign ID
                            EntityManagementEntityGrievanceDetailFragment.this.clientGrievancePriorityID = clientGrievancePriority.ID;
                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> parent){
                        }
                    });
                }
            }
        }catch (Resources.NotFoundException e){
            e.printStackTrace();
        }
    }

    //Client Entity Grievance Category
    private void LoadEntityGrievanceCategory(long clientID, long entityGrievanceCategoryID){

        //Grievance Category
        try {
            //DB Handler
            DBHandler dbHandler = new DBHandler(getActivity());
            //
            if (ClientID > 0) {
                //Reading From DB
                entityGrievanceCategory = dbHandler.GetClientEntityGrievanceCategory(ClientID);
                //Validation
                if (entityGrievanceCategory != null && entityGrievanceCategory.size() > 0) {
                    // Category selection is worked out before the adapter is built, because the
                    // adapter below overrides how each row is drawn.
                    this.entityGrievanceCategoryID = entityGrievanceCategoryID;
                    ClientEntityGrievanceCategory clientEntityGrievanceCategoryDetail = dbHandler.GetClientEntityGrievanceCategoryDetail(this.entityGrievanceCategoryID);
                    //
                    int positionSelected = -1;
                    int positionIndex = -1;
                    for (ClientEntityGrievanceCategory clientEntityGrievanceCategoryItem : entityGrievanceCategory) {
                        positionIndex++;
                        if (this.entityGrievanceCategoryID == clientEntityGrievanceCategoryItem.ID) {
                            positionSelected = positionIndex;
                            break;
                        }
                    }

                    //Filling Data in Dropdown
                    // Spinner shows the full category path, drop-down rows are coloured by level
                    ArrayAdapter<ClientEntityGrievanceCategory> adapter = new ArrayAdapter<ClientEntityGrievanceCategory>(context, android.R.layout.simple_spinner_dropdown_item, entityGrievanceCategory){
                        // The closed spinner shows the full path from GetCategoryTitle instead of
                        // the item's own text, and may wrap over several lines; any failure keeps
                        // the default text.
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            TextView view = (TextView) super.getView(position, convertView, parent);
                            try {
                                String childText = view.getText().toString();
                                ClientEntityGrievanceCategory clientEntityGrievanceCategory = entityGrievanceCategory.get(position);
                                if (clientEntityGrievanceCategory != null && clientEntityGrievanceCategory.ID > 0){
                                    String title = GetCategoryTitle(clientEntityGrievanceCategory, "");
                                    childText = title;
                                }
                                //Set Text
                                view.setText(childText);
                                view.setSingleLine(false);
                            }catch (Exception ex){
                                //Do Nothing
                            }
                            return view;
                        }

                        @Override
                        public View getDropDownView(int position, View convertView, ViewGroup parent) {
                            // Rows come from simple_spinner_dropdown_item, whose root is a
                            // CheckedTextView, hence the cast. The open list shows each item's
                            // plain text, not the path, and tells levels apart by background.
                            View view = super.getDropDownView(position, convertView, parent);
                            CheckedTextView tv = (CheckedTextView) view;
                            try {
                                ClientEntityGrievanceCategory clientEntityGrievanceCategory = entityGrievanceCategory.get(position);
                                // LevelPoint 0 to 9 each get their own fixed background; any other
                                // level falls to the last branch, so deeper levels all share one
                                // colour.
                                if (clientEntityGrievanceCategory.LevelPoint == 0){
                                    tv.setBackgroundColor(Color.parseColor("#FF1ABC9C"));
                                } else if (clientEntityGrievanceCategory.LevelPoint == 1) {
                                    tv.setBackgroundColor(Color.parseColor("#FF3498DB"));
                                } else if (clientEntityGrievanceCategory.LevelPoint == 2) {
                                    tv.setBackgroundColor(Color.parseColor("#FFE67E22"));
                                } else if (clientEntityGrievanceCategory.LevelPoint == 3) {
                                    tv.setBackgroundColor(Color.parseColor("#FFF1C40F"));
                                } else if (clientEntityGrievanceCategory.LevelPoint == 4) {
                                    tv.setBackgroundColor(Color.parseColor("#FF2ECC71"));
                                } else if (clientEntityGrievanceCategory.LevelPoint == 5) {
                                    tv.setBackgroundColor(Color.parseColor("#FF9C1745"));
                                } else if (clientEntityGrievanceCategory.LevelPoint == 6) {
                                    tv.setBackgroundColor(Color.parseColor("#FF3F51B5"));
                                } else if (clientEntityGrievanceCategory.LevelPoint == 7) {
                                    tv.setBackgroundColor(Color.parseColor("#FFF44336"));
                                } else if (clientEntityGrievanceCategory.LevelPoint == 8) {
                                    tv.setBackgroundColor(Color.parseColor("#FF4CAF50"));
                                } else if (clientEntityGrievanceCategory.LevelPoint == 9) {
                                    tv.setBackgroundColor(Color.parseColor("#FF1976D2"));
                                } else{
                                    tv.setBackgroundColor(Color.parseColor("#FF000000"));
                                }
                            }catch (Exception ex){
                                //Do Nothing
                            }
                            return view;
                        }
                    };
                    // Specify the layout to use when the list of choices appears
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    //Populate Data
                    ((Spinner) rootView.findViewById(R.id.EntityManagementEntityGrievanceDetailGrievanceCategory)).setAdapter(adapter);
                    ((Spinner) rootView.findViewById(R.id.EntityManagementEntityGrievanceDetailGrievanceCategory)).setSelection(positionSelected);
                    //SetOnItemSelectedListener
                    ((Spinner) rootView.findViewById(R.id.EntityManagementEntityGrievanceDetailGrievanceCategory)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Only the ID is kept; SubmitRequest sends it as
                            // ClientEntityGrievanceCategoryID.
                            ClientEntityGrievanceCategory clientEntityGrievanceCategory = (ClientEntityGrievanceCategory) parent.getSelectedItem();
                            //Assign ID
                            EntityManagementEntityGrievanceDetailFragment.this.entityGrievanceCategoryID = clientEntityGrievanceCategory.ID;
                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> parent){
                        }
                    });
                }
            }
        }catch (Resources.NotFoundException e){
            e.printStackTrace();
        }
    }
    /**
     * Builds the path by walking up through ParentID and putting each name in front: a leaf Leak
     * under Plumbing under Building gives Leak, then Plumbing -> Leak, then Building -> Plumbing
     * -> Leak. The walk stops at a ParentID of 0 or less or a parent missing from the cache, and a
     * null or ID-less category returns the title passed in unchanged.
     */
    private String GetCategoryTitle(ClientEntityGrievanceCategory clientEntityGrievanceCategory, String title){
        if (clientEntityGrievanceCategory != null && clientEntityGrievanceCategory.ID > 0){
            //Add Item
            title = clientEntityGrievanceCategory.Name + (!title.isEmpty() ? " -> " + title : "");
            //Validation
            if (clientEntityGrievanceCategory.ParentID > 0) {
                // Each level of the walk opens its own DBHandler, so a path of depth n makes n
                // cache lookups for every row drawn.
                ClientEntityGrievanceCategory clientEntityGrievanceCategoryParent = new DBHandler(getActivity()).GetClientEntityGrievanceCategoryDetail(clientEntityGrievanceCategory.ParentID);
                if (clientEntityGrievanceCategoryParent != null && clientEntityGrievanceCategoryParent.ID > 0) {
                    title = GetCategoryTitle(clientEntityGrievanceCategoryParent, title);
                }
            }
        }
        //Return Title
        return title;
    }

    //Client Location Vendor
    public void GetVendor(final long clientID){
        // Downloads every vendor of the client in one reply and caches each with an ID above 0.
        // The post step re-runs fillDetails, and isVendorRequested, set before this call, keeps
        // that re-run from asking again.
        if (Helper.isNetworkConnected(getActivity())) {
            //Preloader
            onPreExecute();
            //AsyncTask Result
            GenericAsyncTask task = new GenericAsyncTask(getActivity(), dialog, getFragmentManager(), "", new GenericAsyncInterface() {
                public void Execute(InputStream result, int statusCode, String message) {
                    //Validation
                    if (statusCode == 200 || statusCode == 201){
                        //Parse JSON
                        try {
                            //JSON to Object
                            GloabalCommonResult gloabalCommonResult = GSONHelper.ParseGloabalCommonResult(result);
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The vendor reply uses the other top-level result type,
                                        // with vendors in a flat list instead of nested under
                                        // locations.
                                        if (gloabalCommonResult != null && gloabalCommonResult.ClientLocationVendor != null && gloabalCommonResult.ClientLocationVendor.size() > 0){
                                            //Open connection to write data
                                            DBHandler dbHandler = new DBHandler(getActivity());
                                            //Validation
                                            for (ClientLocationVendor clientLocationVendorItem : gloabalCommonResult.ClientLocationVendor){
                                                //Validation
                                                if (clientLocationVendorItem != null && clientLocationVendorItem.ID > 0) {
                                                    //Updating Database
                                                    dbHandler.UpdateClientLocationVendor(clientLocationVendorItem);
                                                }
                                            }
                                        }
                                    } catch (Resources.NotFoundException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }catch (Exception ex){
                            Log.e(ClassName, "GenericStatusResult Failed to parse JSON due to: "+ ex);
                        }
                    }
                }

                @Override
                public void ExecuteOnPost(int statusCode, String message, StatusResult Result) {
                    //Execute
                    onPostExecute();
                    //Validation
                    try {
                        //If no error execute this block
                        if (Result != null && Result.Description != null && Result.Description.length() > 0) {
                            // A server message is toasted and replaces the redraw; without one,
                            // fillDetails runs again and LoadVendor can now find the downloaded
                            // vendors.
                            Toast.makeText(context, Result.Description, Toast.LENGTH_LONG).show();
                        } else {
                            //Set UI
                            fillDetails();
                        }
                        //Execute
                        onPostExecute();
                    } catch (Exception ex) {
                        //Execute
                        onPostExecute();
                    }
                }
            }, APIConstants.requestGlobalClientLocationVendorsURL);
            //Parameters
            task.parameter.nameValuePairs.add(new KeyValuePair("id", "" + clientID));
            task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        }
    }
    /**
     * Binds the vendor spinner to a fresh list: the cached vendors of the location, then the entry
     * stored under ID -1001 appended last when the lookup returns one. A location of 0 or less, or
     * no cached vendors, leaves the spinner and vendorID as they were, so the extra entry never
     * appears alone.
     */
    private void LoadVendor(long clientLocationID, long vendorID){
        //Vendor
        try {
            //DB Handler
            DBHandler dbHandler = new DBHandler(getActivity());
            //
            if (clientLocationID > 0) {
                //Reading From DB
                List<ClientLocationVendor> clientLocationVendorList = dbHandler.GetClientLocationVendor(clientLocationID);
                //Validation
                if (clientLocationVendorList != null && clientLocationVendorList.size() > 0) {
                    vendorList = new ArrayList<>();
                    vendorList.addAll(clientLocationVendorList);
                    //Read No Vendor from DB
                    ClientLocationVendor clientLocationVendorNo = dbHandler.GetClientLocationVendorDetail(-1001);
                    if (clientLocationVendorNo != null)
                        vendorList.add(clientLocationVendorNo);
                    // vendorID is only replaced when a list is found, so an empty location keeps
                    // the previous pick for SubmitRequest.
                    this.vendorID = vendorID;
                    ClientLocationVendor clientLocationVendorDetail = dbHandler.GetClientLocationVendorDetail(this.vendorID);
                    //Filling Data in Dropdown
                    ArrayAdapter<ClientLocationVendor> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, vendorList);
                    ((Spinner) rootView.findViewById(R.id.EntityManagementEntityGrievanceDetailVendor)).setAdapter(adapter);
                    //
                    int positionSelected = -1;
                    int positionIndex = -1;
                    for (ClientLocationVendor clientLocationVendorItem : vendorList) {
                        positionIndex++;
                        if (this.vendorID == clientLocationVendorItem.ID) {
                            positionSelected = positionIndex;
                            break;
                        }
                    }
                    //Populate Data
                    ((Spinner) rootView.findViewById(R.id.EntityManagementEntityGrievanceDetailVendor)).setSelection(positionSelected);
                    //SetOnItemSelectedListener
                    ((Spinner) rootView.findViewById(R.id.EntityManagementEntityGrievanceDetailVendor)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // The pick is stored as the vendor's ID, which SubmitRequest sends as
                            // ClientLocationVendorID.
                            ClientLocationVendor clientLocationVendor = (ClientLocationVendor) parent.getSelectedItem();
                            //Assign ID
                            EntityManagementEntityGrievanceDetailFragment.this.vendorID = clientLocationVendor.ID;
                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> parent){
                        }
                    });
                }
            }
        }catch (Resources.NotFoundException e){
            e.printStackTrace();
        }
    }

    //Client Payment
    private void LoadClientPayment(long clientID, long clientPaymentID){

        //Client Payment
        try {
            //DB Handler
            DBHandler dbHandler = new DBHandler(getActivity());
            //
            if (ClientID > 0) {
                //Reading From DB
                List<ClientPayment> clientPaymentList = dbHandler.GetClientPayment(ClientID);
                //Validation
                if (clientPaymentList != null && clientPaymentList.size() > 0) {
                    // Same shape as LoadVendor for the payments cached for ClientID, without an
                    // extra entry; clientPaymentID is replaced only when a list is found.
                    clientPayment = new ArrayList<>();
                    clientPayment.addAll(clientPaymentList);
                    this.clientPaymentID = clientPaymentID;
                    ClientPayment clientPaymentDetail = dbHandler.GetClientPaymentDetail(this.clientPaymentID);
                    //Filling Data in Dropdown
                    ArrayAdapter<ClientPayment> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, clientPayment);
                    ((Spinner) rootView.findViewById(R.id.EntityManagementEntityGrievanceDetailPayment)).setAdapter(adapter);
                    //
                    int positionSelected = -1;
                    int positionIndex = -1;
                    for (ClientPayment clientPaymentItem : clientPayment) {
                        positionIndex++;
                        if (this.clientPaymentID == clientPaymentItem.ID) {
                            positionSelected = positionIndex;
                            break;
                        }
                    }
                    //Populate Data
                    ((Spinner) rootView.findViewById(R.id.EntityManagementEntityGrievanceDetailPayment)).setSelection(positionSelected);
                    //SetOnItemSelectedListener
                    ((Spinner) rootView.findViewById(R.id.EntityManagementEntityGrievanceDetailPayment)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // The pick is stored as the payment's ID, which SubmitRequest sends as
                            // ClientPaymentID.
                            ClientPayment clientPayment = (ClientPayment) parent.getSelectedItem();
                            //Assign ID
                            EntityManagementEntityGrievanceDetailFragment.this.clientPaymentID = clientPayment.ID;
                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> parent){
                        }
                    });
                }
            }
        }catch (Resources.NotFoundException e){
            e.printStackTrace();
        }
    }

    //Submit Request
    private void SubmitRequest(){

        // Validates the form and builds one update request from the hidden ID texts, the picked
        // spinner IDs, the due date and one child entry per dynamic field, then sends it only when
        // every check passes. Nothing happens at all when ClientLocationID or ClientID is 0 or
        // less.
        Boolean formValid = true;
        //Validate
        if (ClientLocationID > 0 && ClientID > 0){
            //Shared Storage
            SharedPrefStorage sharedPrefStorage = new SharedPrefStorage(getActivity());
            // The user ID comes from shared preferences and is sent as UserID, so a submit is tied
            // to whoever is signed in on the device.
            long clientUserID = sharedPrefStorage.getLong(Constants.PREF_KEY_CLIENTUSER_ID);
            // ValidateText is evaluated before && formValid, so both Name and Description are
            // checked and each can show its own message even after the other fails.
            formValid = Helper.ValidateText(rootView, R.id.EntityManagementEntityGrievanceDetailName, Enums.ControlType.EditText, dialogShow, context, "Name") && formValid;
            formValid = Helper.ValidateText(rootView, R.id.EntityManagementEntityGrievanceDetailDescription, Enums.ControlType.EditText, dialogShow, context, "Description") && formValid;
            //Validation
            if (formValid) {
                // Offline, the form is neither sent nor changed, and a toast explains why.
                if (Helper.isNetConnected(context)) {
                    //API Call
                    //Web Request
                    GenericAsyncTask task = new GenericAsyncTask(getActivity(), dialog, getFragmentManager(), "", new GenericAsyncInterface() {
                        @Override
                        public void Execute(InputStream result, int statusCode, String message) {
                            //Parse JSON
                            try {
                                //JSON to Object
                                CommonResult commonResult = GSONHelper.ParseCommonResult(result);
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Parses the reply whatever its status and writes any
                                            // grievance, fields, options and notes in it to the
                                            // cache, with the same nesting as GetEntityGrievance.
                                            if (commonResult != null && commonResult.ClientLocation != null && commonResult.ClientLocation.size() > 0){
                                                //Updating Database
                                                //Open connection to write data
                                                DBHandler dbHandler = new DBHandler(getActivity());
                                                //Validation
                                                for (ClientLocation clientLocationItem : commonResult.ClientLocation){
                                                    //Validation
                                                    if (clientLocationItem != null && clientLocationItem.ID > 0) {
                                                        //Validation
                                                        if (clientLocationItem.EntityGrievance != null && clientLocationItem.EntityGrievance.size() > 0){
                                                            for (EntityGrievance entityGrievanceItem : clientLocationItem.EntityGrievance){
                                                                //Updating Database
                                                                dbHandler.UpdateEntityGrievance(entityGrievanceItem);
                                                                //Validation
                                                                if (entityGrievanceItem.ClientGrievanceField != null && entityGrievanceItem.ClientGrievanceField.size() > 0){
                                                                    for (ClientGrievanceField clientGrievanceFieldItem : entityGrievanceItem.ClientGrievanceField){
                                                                        //Updating Database
                                                                        dbHandler.UpdateClientGrievanceField(clientGrievanceFieldItem, entityGrievanceItem.ID);
                                                                        //Validation
                                                                        if (clientGrievanceFieldItem.ClientGrievanceFieldsOption != null && clientGrievanceFieldItem.ClientGrievanceFieldsOption.size() > 0){
                                                                            for (ClientGrievanceFieldsOption clientGrievanceFieldsOptionItem: clientGrievanceFieldItem.ClientGrievanceFieldsOption){
                                                                                //Updating Database
                                                                                dbHandler.UpdateClientGrievanceFieldsOption(clientGrievanceFieldsOptionItem);
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                                //Validation
                                                                if (entityGrievanceItem.EntityGrievanceNote != null && entityGrievanceItem.EntityGrievanceNote.size() > 0){
                                                                    for (EntityGrievanceNote entityGrievanceNoteItem : entityGrievanceItem.EntityGrievanceNote){
                                                                        //Updating Database
                                                                        dbHandler.UpdateEntityGrievanceNote(entityGrievanceNoteItem);
                                                                    }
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
                                });
                            }catch (Exception ex){
                                Log.e(ClassName, "GenericStatusResult Failed to parse JSON due to: "+ ex);
                            }
                        }

                        @Override
                        public void ExecuteOnPost(int statusCode, String message, StatusResult Result) {
                            //Execute
                            onPostExecute();
                            //Success
                            if (statusCode == 200 || statusCode == 201){
                                // On 200 or 201 the success dialog's OK returns to the grievance
                                // list. A server Description is toasted as well, on success or
                                // not, so both can show at once.
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setIcon(R.drawable.applogo);
                                builder.setTitle(R.string.Alert_Title);
                                builder.setMessage("Request submitted successfully.").setPositiveButton(R.string.Alert_OK, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        // Leaving only on OK means the form stays open if the
                                        // dialog is dismissed by an outside touch.
                                        Helper.OnBackPress(Constants.CLASS_NAME_ENTITY_GRIEVANCE_FRAGMENT, getFragmentManager(), getActivity(), bundleOriginal);
                                    }
                                });
                                AlertDialog alert = builder.create();
                                alert.setCanceledOnTouchOutside(true);
                                alert.show();
                                alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.color_accent_toolbar));
                                alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.color_accent_toolbar));
                                alert.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(getResources().getColor(R.color.color_accent_toolbar));
                            }
                            //Validation
                            if (Result != null && Result.Description != null && Result.Description.length() > 0) {
                                Toast.makeText(context, Result.Description, Toast.LENGTH_LONG).show();
                            }
                        }
                    }, APIConstants.requestEntityGrievanceUpdateURL);
                    //Parameters
                    task.parameter.nameValuePairs.add(new KeyValuePair("ID", Helper.GetText(rootView, R.id.EntityManagementEntityGrievanceDetailID, Enums.ControlType.TextView)));
                    // ID, ClientID and ClientLocationID come from the hidden texts fillDetails
                    // wrote, so they are the grievance's own; the other IDs are the spinner picks,
                    // or -1 where a spinner was never loaded.
                    task.parameter.nameValuePairs.add(new KeyValuePair("ClientID", Helper.GetText(rootView, R.id.EntityManagementEntityGrievanceDetailClientID, Enums.ControlType.TextView)));
                    task.parameter.nameValuePairs.add(new KeyValuePair("ClientLocationID", Helper.GetText(rootView, R.id.EntityManagementEntityGrievanceDetailClientLocationID, Enums.ControlType.TextView)));
                    task.parameter.nameValuePairs.add(new KeyValuePair("ClientEntityGrievanceCategoryID", "" + entityGrievanceCategoryID));
                    task.parameter.nameValuePairs.add(new KeyValuePair("EntityID", "" + entityID));
                    task.parameter.nameValuePairs.add(new KeyValuePair("ClientLocationVendorID", "" + vendorID));
                    task.parameter.nameValuePairs.add(new KeyValuePair("ClientPaymentID", "" + clientPaymentID));
                    task.parameter.nameValuePairs.add(new KeyValuePair("Code", Helper.GetText(rootView, R.id.EntityManagementEntityGrievanceDetailCode, Enums.ControlType.TextView)));
                    task.parameter.nameValuePairs.add(new KeyValuePair("Name", Helper.GetText(rootView, R.id.EntityManagementEntityGrievanceDetailName, Enums.ControlType.EditText)));
                    task.parameter.nameValuePairs.add(new KeyValuePair("Description", Helper.GetText(rootView, R.id.EntityManagementEntityGrievanceDetailDescription, Enums.ControlType.EditText)));
                    task.parameter.nameValuePairs.add(new KeyValuePair("ClientGrievancePriorityID", "" + clientGrievancePriorityID));
                    // Severity is sent back as it was shown; nothing in this form lets the user
                    // change it.
                    task.parameter.nameValuePairs.add(new KeyValuePair("Severity", Helper.GetText(rootView, R.id.EntityManagementEntityGrievanceDetailSeverity, Enums.ControlType.TextView)));
                    task.parameter.nameValuePairs.add(new KeyValuePair("ClientGrievanceStatusID", "" + clientGrievanceStatusID));
                    //
                    task.parameter.nameValuePairs.add(new KeyValuePair("DueDate", Helper.GetStringFromDateTime(Helper.GetDateTimeFromString(Helper.GetText(rootView, R.id.EntityManagementEntityGrievanceDetailDueDateTime, Enums.ControlType.TextView), "yyyyMMddHHmmss"), "yyyy-MM-dd HH:mm:ss").toString()));
                    // A fixed AttendedDate goes with every submit, independent of anything on the
                    // form.
                    task.parameter.nameValuePairs.add(new KeyValuePair("AttendedDate", "1900-01-01 00:00:00"));
                    task.parameter.nameValuePairs.add(new KeyValuePair("UserID", "" + clientUserID));
                    // Concatenating the boolean gives the text true or false.
                    task.parameter.nameValuePairs.add(new KeyValuePair("SendEmail", "" + switchSendEmail));

                    //Dynamic Fields
                    List<ClientGrievanceField> clientGrievanceField = dbHandler.GetClientGrievanceField(EntityGrievanceID, -1);
                    // Fields are read from the cache, not from the container, and each view is
                    // found by the same int ID DyanamicFields gave it.
                    if (clientGrievanceField != null && clientGrievanceField.size() > 0){
                        for (ClientGrievanceField clientGrievanceFieldItem : clientGrievanceField) {
                            if (clientGrievanceFieldItem != null && clientGrievanceFieldItem.ID > 0) {

                                //Field is mandatory when the current status is listed in its condition
                                Boolean isOptional = true;
                                try {
                                    // IsMandatoryCondition is a JSON array of objects, each with a
                                    // FieldName and a FieldValue array. Only entries whose
                                    // FieldName is ClientGrievanceStatusID are used. Any parse
                                    // error is swallowed and leaves isOptional true, so the field
                                    // stays optional.
                                    if (clientGrievanceFieldItem.IsMandatoryCondition != null && !clientGrievanceFieldItem.IsMandatoryCondition.isEmpty()){

                                        JSONArray jsonArrayParent = new JSONArray(clientGrievanceFieldItem.IsMandatoryCondition);
                                        // For a condition
                                        // [{"FieldName":"ClientGrievanceStatusID","FieldValue":["3","5"]}]
                                        // and status 5 picked, the field is mandatory; with status
                                        // 4 picked it stays optional.
                                        if (jsonArrayParent != null && jsonArrayParent.length() > 0){
                                            //Parent
                                            for (int i = 0; i < jsonArrayParent.length(); i++){
                                                //Json Object
                                                JSONObject jsonObjectParent = jsonArrayParent.getJSONObject(i);
                                                //
                                                String jsonObjectParentFieldName = jsonObjectParent.getString("FieldName");
                                                //
                                                if (jsonObjectParentFieldName != null && !jsonObjectParentFieldName.isEmpty() && jsonObjectParentFieldName.equalsIgnoreCase("ClientGrievanceStatusID")) {
                                                    //Child
                                                    JSONArray jsonArray = jsonObjectParent.getJSONArray("FieldValue");
                                                    if (jsonArray != null && jsonArray.length() > 0){
                                                        for (int j = 0; j < jsonArray.length(); j++){
                                                            //
                                                            String jsonArrayValue = jsonArray.getString(j);
                                                            // A match sets isOptional to false, and here false
                                                            // means the field is mandatory: the text check below
                                                            // runs only when isOptional is false. IDs are compared
                                                            // as decimal strings, so a stored "7" matches status
                                                            // 7 but "07" does not.
                                                            if (("" + clientGrievanceStatusID).equalsIgnoreCase(jsonArrayValue)) isOptional = false;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }catch (Exception ex){}

                                //Value Type One
                                if (clientGrievanceFieldItem.FieldType == 1) {
                                    //Validation
                                    if (!isOptional) formValid = Helper.ValidateText(rootView, Integer.parseInt("" + clientGrievanceFieldItem.ID), Enums.ControlType.EditText, dialogShow, context, clientGrievanceFieldItem.Name) && formValid;
                                    //
                                    GenericAsyncTaskParameter childParameter = new GenericAsyncTaskParameter();
                                    childParameter.nameValuePairs.add(new KeyValuePair("ID", "" + clientGrievanceFieldItem.ID));
                                    childParameter.nameValuePairs.add(new KeyValuePair("ClientID", "" + ClientID));
                                    childParameter.nameValuePairs.add(new KeyValuePair("Name", "" + clientGrievanceFieldItem.Name));
                                    childParameter.nameValuePairs.add(new KeyValuePair("Description", "" + clientGrievanceFieldItem.Description));
                                    childParameter.nameValuePairs.add(new KeyValuePair("FieldType", "" + clientGrievanceFieldItem.FieldType));
                                    // Optional fields are sent even when empty, with whatever text
                                    // their view holds.
                                    childParameter.nameValuePairs.add(new KeyValuePair("Value", Helper.GetText(rootView, Integer.parseInt("" + clientGrievanceFieldItem.ID), Enums.ControlType.EditText)));
                                    //Add Parameter
                                    task.parameter.childParameter.add(childParameter);
                                }
                                //Value Type Two
                                if (clientGrievanceFieldItem.FieldType == 2) {
                                    //FieldsOption
                                    GenericAsyncTaskParameter childParameterFieldsOption = new GenericAsyncTaskParameter();
                                    childParameterFieldsOption.nameValuePairs.add(new KeyValuePair("ID", "" + clientGrievanceFieldItem.ID));
                                    childParameterFieldsOption.nameValuePairs.add(new KeyValuePair("ClientID", "" + ClientID));
                                    childParameterFieldsOption.nameValuePairs.add(new KeyValuePair("Name", "" + clientGrievanceFieldItem.Name));
                                    childParameterFieldsOption.nameValuePairs.add(new KeyValuePair("Description", "" + clientGrievanceFieldItem.Description));
                                    childParameterFieldsOption.nameValuePairs.add(new KeyValuePair("FieldType", "" + clientGrievanceFieldItem.FieldType));
                                    //
                                    List<ClientGrievanceFieldsOption> clientGrievanceFieldsOptionList = dbHandler.GetClientGrievanceFieldsOption(clientGrievanceFieldItem.ID, -1);
                                    long clientGrievanceFieldsOptionID = -1;
                                    //Loop
                                    if (clientGrievanceFieldsOptionList != null && clientGrievanceFieldsOptionList.size() > 0){
                                        for (ClientGrievanceFieldsOption clientGrievanceFieldsOption : clientGrievanceFieldsOptionList){
                                            // The pick is found by comparing the spinner's text
                                            // with each option's Description, ignoring case; the
                                            // first match wins. No match leaves -1, which is what
                                            // an optional field without a match sends.
                                            if (Helper.GetText(rootView, Integer.parseInt("" + clientGrievanceFieldItem.ID), Enums.ControlType.Spinner).equalsIgnoreCase(clientGrievanceFieldsOption.Description)){
                                                //Assign ID
                                                clientGrievanceFieldsOptionID = clientGrievanceFieldsOption.ID;
                                                break;
                                            }
                                        }
                                    }
                                    //Validation
                                    if (!isOptional && clientGrievanceFieldsOptionID < 1){
                                        // A mandatory dropdown with no matching option shows its
                                        // own message and blocks the send, without stopping the
                                        // checks of the remaining fields.
                                        CommonDialog.ExitAppDialog(context, "Please choose " + clientGrievanceFieldItem.Name);
                                        formValid = false;
                                    }

                                    childParameterFieldsOption.nameValuePairs.add(new KeyValuePair("Value", "" + clientGrievanceFieldsOptionID));
                                    //Add Parameter
                                    task.parameter.childParameter.add(childParameterFieldsOption);
                                }
                            }
                        }
                        //Parameter
                        task.parameter.childParameterKey = "ClientGrievanceField";
                    }
                    //Validation
                    if (formValid) {
                        //Preloader
                        onPreExecute();
                        // The task is built before the field checks but started only when all of
                        // them pass, so a failed check leaves it unsent with the messages already
                        // shown.
                        task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                    }
                } else {
                    try{
                        // The toast is wrapped so a failure to show it is only logged.
                        Toast.makeText(context, R.string.Error_InternetConnection, Toast.LENGTH_LONG).show();
                    }catch (Exception ignored){
                        Log.e(ClassName, "Error");
                    }
                }
            }
        }
    }

    /**
     * Posts the note box's text as a new note for the shown grievance. When the user confirms the
     * success dialog, the box is cleared and the notes are redrawn from the cache the reply
     * refreshed. It needs ClientLocationID and ClientID above 0 and a non-empty note.
     */
    private void SubmitRequestNote(){
        //Shared
        Boolean formValid = true;
        //Validate
        if (ClientLocationID > 0 && ClientID > 0){
            //Shared Storage
            SharedPrefStorage sharedPrefStorage = new SharedPrefStorage(getActivity());
            long clientUserID = sharedPrefStorage.getLong(Constants.PREF_KEY_CLIENTUSER_ID);
            // formValid is still true here, so the && does not skip ValidateText.
            formValid = formValid && Helper.ValidateText(rootView, R.id.EntityManagementEntityGrievanceDetailLinearLayoutGrievanceNoteDetail, Enums.ControlType.EditText, dialogShow, context, "Discussion");
            //Validation
            if (formValid) {
                if (Helper.isNetConnected(context)) {
                    //Preloader
                    onPreExecute();
                    //API Call
                    //Web Request
                    GenericAsyncTask task = new GenericAsyncTask(getActivity(), dialog, getFragmentManager(), "", new GenericAsyncInterface() {
                        @Override
                        public void Execute(InputStream result, int statusCode, String message) {
                            //Parse JSON
                            try {
                                //JSON to Object
                                CommonResult commonResult = GSONHelper.ParseCommonResult(result);
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Same nested cache write as the other requests, so
                                            // the notes in the reply reach the cache before the
                                            // list is redrawn on OK.
                                            if (commonResult != null && commonResult.ClientLocation != null && commonResult.ClientLocation.size() > 0){
                                                //Updating Database
                                                //Open connection to write data
                                                DBHandler dbHandler = new DBHandler(getActivity());
                                                //Validation
                                                for (ClientLocation clientLocationItem : commonResult.ClientLocation){
                                                    //Validation
                                                    if (clientLocationItem != null && clientLocationItem.ID > 0) {
                                                        //Validation
                                                        if (clientLocationItem.EntityGrievance != null && clientLocationItem.EntityGrievance.size() > 0){
                                                            for (EntityGrievance entityGrievanceItem : clientLocationItem.EntityGrievance){
                                                                //Updating Database
                                                                dbHandler.UpdateEntityGrievance(entityGrievanceItem);
                                                                //Validation
                                                                if (entityGrievanceItem.ClientGrievanceField != null && entityGrievanceItem.ClientGrievanceField.size() > 0){
                                                                    for (ClientGrievanceField clientGrievanceFieldItem : entityGrievanceItem.ClientGrievanceField){
                                                                        //Updating Database
                                                                        dbHandler.UpdateClientGrievanceField(clientGrievanceFieldItem, entityGrievanceItem.ID);
                                                                        //Validation
                                                                        if (clientGrievanceFieldItem.ClientGrievanceFieldsOption != null && clientGrievanceFieldItem.ClientGrievanceFieldsOption.size() > 0){
                                                                            for (ClientGrievanceFieldsOption clientGrievanceFieldsOptionItem: clientGrievanceFieldItem.ClientGrievanceFieldsOption){
                                                                                //Updating Database
                                                                                dbHandler.UpdateClientGrievanceFieldsOption(clientGrievanceFieldsOptionItem);
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                                //Validation
                                                                if (entityGrievanceItem.EntityGrievanceNote != null && entityGrievanceItem.EntityGrievanceNote.size() > 0){
                                                                    for (EntityGrievanceNote entityGrievanceNoteItem : entityGrievanceItem.EntityGrievanceNote){
                                                                        //Updating Database
                                                                        dbHandler.UpdateEntityGrievanceNote(entityGrievanceNoteItem);
                                                                    }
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
                                });
                            }catch (Exception ex){
                                Log.e(ClassName, "GenericStatusResult Failed to parse JSON due to: "+ ex);
                            }
                        }

                        @Override
                        public void ExecuteOnPost(int statusCode, String message, StatusResult Result) {
                            //Execute
                            onPostExecute();
                            //Success
                            if (statusCode == 200 || statusCode == 201){
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setIcon(R.drawable.applogo);
                                builder.setTitle(R.string.Alert_Title);
                                builder.setMessage("Request submitted successfully.").setPositiveButton(R.string.Alert_OK, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Clearing and reloading happen only on OK; dismissing the
                                        // dialog by an outside touch keeps the typed note and the
                                        // old list.
                                        dialog.cancel();
                                        //Clear Note
                                        Helper.SetText(rootView, R.id.EntityManagementEntityGrievanceDetailLinearLayoutGrievanceNoteDetail, Enums.ControlType.EditText, "");
                                        //Reload Notes View
                                        LoadEntityGrievanceNote();
                                    }
                                });
                                AlertDialog alert = builder.create();
                                alert.setCanceledOnTouchOutside(true);
                                alert.show();
                                alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.color_accent_toolbar));
                                alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.color_accent_toolbar));
                                alert.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(getResources().getColor(R.color.color_accent_toolbar));
                            }
                            //Validation
                            if (Result != null && Result.Description != null && Result.Description.length() > 0) {
                                Toast.makeText(context, Result.Description, Toast.LENGTH_LONG).show();
                            }
                        }
                    }, APIConstants.requestEntityGrievanceUpdateNoteURL);
                    //Parameters
                    task.parameter.nameValuePairs.add(new KeyValuePair("ID", "-1"));
                    // The note goes with ID -1 and the grievance ID from the hidden ID text, which
                    // is why the note entry shows only for a grievance with an ID above 0.
                    task.parameter.nameValuePairs.add(new KeyValuePair("EntityGrievanceID", Helper.GetText(rootView, R.id.EntityManagementEntityGrievanceDetailID, Enums.ControlType.TextView)));
                    task.parameter.nameValuePairs.add(new KeyValuePair("Note", Helper.GetText(rootView, R.id.EntityManagementEntityGrievanceDetailLinearLayoutGrievanceNoteDetail, Enums.ControlType.EditText)));
                    task.parameter.nameValuePairs.add(new KeyValuePair("UserID", "" + clientUserID));
                    //Execute
                    task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                } else {
                    try{
                        Toast.makeText(context, R.string.Error_InternetConnection, Toast.LENGTH_LONG).show();
                    }catch (Exception ignored){
                        Log.e(ClassName, "Error");
                    }
                }
            }
        }
    }

    @Override
    public boolean OnPositiveAction(){
        // Reached from the toolbar SUBMIT action set in onCreateView; it always returns true.
        SubmitRequest();
        return true;
    }

    @Override
    public boolean OnBackPress(){
        // Back always goes to the grievance list fragment with the original arguments, whatever
        // screen led here, and always returns true.
        Helper.OnBackPress(Constants.CLASS_NAME_ENTITY_GRIEVANCE_FRAGMENT, getFragmentManager(), getActivity(), bundleOriginal);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        //
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener(){
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of BACK is taken, so one press navigates once; other keys return
                // false and go on to normal handling.
                if(event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    Helper.OnBackPress(Constants.CLASS_NAME_ENTITY_GRIEVANCE_FRAGMENT, getFragmentManager(), getActivity(), bundleOriginal);
                    //Return
                    return true;
                }
                return false;
            }
        });
    }
}
