/*
 * Shows one entity's details for viewing and editing, and posts the edits back to the server.
 * onCreateView reads the entity, location, client and stream IDs from the arguments and wires the
 * date, time, incident, grievance and submit controls. It then either draws from the local
 * database through fillDetails, or first downloads the entity with GetEntity, whose completion
 * calls fillDetails. fillDetails writes the stored values into the views, fills the vendor,
 * category and payment spinners, builds the custom field inputs, and may fetch missing vendors
 * once through GetVendor, which also redraws when it finishes. The spinner listeners keep
 * vendorID, entityCategoryID and clientPaymentID current, and SubmitRequest sends those IDs
 * together with the view texts and custom field inputs.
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
import android.text.Html;
import android.text.InputType;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import pellarel.automation.entitymanagement.Core.APIConstants;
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
import pellarel.automation.entitymanagement.Model.Result.Capability;
import pellarel.automation.entitymanagement.Model.Result.ClientEntityCategory;
import pellarel.automation.entitymanagement.Model.Result.ClientEntityField;
import pellarel.automation.entitymanagement.Model.Result.ClientEntityFieldsOption;
import pellarel.automation.entitymanagement.Model.Result.ClientLocation;
import pellarel.automation.entitymanagement.Model.Result.ClientLocationVendor;
import pellarel.automation.entitymanagement.Model.Result.ClientPayment;
import pellarel.automation.entitymanagement.Model.Result.Entity;
import pellarel.automation.entitymanagement.Model.StatusResult;
import pellarel.automation.entitymanagement.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Works on state it inherits from ParentFragment: rootView, dbHandler, context, dialog,
 * mainActivity, bundleOriginal, the EntityID, ClientID, ClientLocationID and Stream values, and
 * the onPreExecute and onPostExecute progress calls. All of these are set or used by onCreateView
 * before any other method here runs.
 */
public class EntityManagementEntityDetailFragment extends ParentFragment
{
    /**
     * Rows behind the category spinner. LoadClientEntityCategory replaces the whole list object,
     * and the adapter's getView and getDropDownView read this field by position. The adapter and
     * the field must therefore index the same list, which holds because each load builds a new
     * adapter over the new list.
     */
    List<ClientEntityCategory> entityCategory = new ArrayList<ClientEntityCategory>() ;
    /**
     * Category ID sent as ClientEntityCategoryID on submit. LoadClientEntityCategory presets it
     * from the entity and the spinner listener then overwrites it. It stays -1 when no categories
     * are stored for the client.
     */
    long entityCategoryID = -1;

    /**
     * Rows behind the vendor spinner. LoadVendor clears and refills this same list object rather
     * than replacing it.
     */
    List<ClientLocationVendor> vendorList = new ArrayList<ClientLocationVendor>() ;
    /**
     * Vendor ID sent as ClientLocationVendorID on submit. It stays -1 until LoadVendor runs with a
     * non-empty vendor list.
     */
    long vendorID = -1;
    /**
     * Set when fillDetails asks for the vendors, so that the redraw after them asks no more.
     */
    boolean isVendorRequested = false;

    /**
     * Rows behind the payment spinner, refilled in place by LoadClientPayment.
     */
    List<ClientPayment> clientPayment = new ArrayList<ClientPayment>() ;
    /**
     * Payment ID sent as ClientPaymentID on submit. It stays -1 until LoadClientPayment finds
     * payments for the client.
     */
    long clientPaymentID = -1;
    public EntityManagementEntityDetailFragment()
    { // Required empty public constructor
    }

    /**
     * Builds the screen in a fixed order. Arguments are read first, because the title lookup, the
     * capability check and the final data load all use EntityID and ClientLocationID. Listeners
     * are wired next, and the data load comes last because fillDetails and the spinner loaders
     * need rootView's child views to exist.
     */
    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.entitymanagemententitydetail, container, false);
        // This shared handle is used by fillDetails, DyanamicFields and SubmitRequest. The loader
        // methods and the async callbacks each open their own DBHandler instead.
        dbHandler = new DBHandler(context);

        Bundle bundle = getArguments();
        // With no arguments, the IDs and bundleOriginal are left as they were.
        if(bundle != null)
        {
            try
            {
                // getLong returns 0 for a missing key, and only a positive ID overwrites the
                // field, so a missing or zero ID leaves the inherited value in place. Each read
                // has its own try, so a failure in one does not skip the others.
                long entityId = bundle.getLong(Constants.BUNDLE_KEY_ENTITYID);
                if(entityId > 0)
                {
                    EntityID = entityId;
                }
            }
            catch(Exception exp)
            {}

            // Same positive-only rule as the entity ID.
            try
            {
                long clientLocationId = bundle.getLong(Constants.BUNDLE_KEY_CLIENTLOCATIONID);
                if(clientLocationId > 0)
                {
                    ClientLocationID = clientLocationId;
                }
            }
            catch(Exception exp)
            {}

            try
            {
                long clientId = bundle.getLong(Constants.BUNDLE_KEY_CLIENTID);
                if(clientId > 0)
                {
                    ClientID = clientId;
                }
            }
            catch(Exception exp)
            {}

            try
            {
                // getInt returns 0 for a missing key, so Stream is replaced only when a positive
                // stream value was passed.
                int stream = bundle.getInt(Constants.BUNDLE_KEY_STREAM);
                if (stream > 0)
                {
                    // setValue maps the stored int back to the enum. The incident and grievance
                    // buttons write Stream.getValue() back under the same key, so the value
                    // survives the round trip.
                    Stream = Enums.Stream.setValue(stream);
                }
            }
            catch (Exception exp)
            {}
            // Kept so that every way back (the back key listener, OnBackPress and the success
            // dialog) reopens the entity fragment with the arguments this screen was opened with.
            bundleOriginal = bundle;
        }

        // Used as the tag for the error logs in the async callbacks.
        ClassName = "EntityManagementEntityDetailFragment";
        mainActivity = (MainActivity) getActivity();

        // The title shows the ID only when the entity is already stored locally. On a first visit,
        // where GetEntity has to download the entity, no title is set here.
        if(EntityID > 0)
        {
            Entity entity = dbHandler.GetEntityDetail(EntityID);
            if(entity != null && entity.ID > 0)
            {
                mainActivity.ApplicationTitle("ID : " + entity.ID);
            }
        }

        mainActivity.SetActiveFragment(this);
        // The SUBMIT action is visible only when Helper reports the EntityUpdate capability as
        // accessible for this location. INVISIBLE rather than GONE keeps its layout space. The
        // in-layout submit button below is wired either way.
        mainActivity.SetPositiveAction("SUBMIT", Helper.GetCapbilityAccessable(getContext(), ClientLocationID, Enums.Capability.EntityUpdate.getValue()) ? View.VISIBLE : View.INVISIBLE) ;
        mainActivity.PopulateDrawer();

        // The purchase moment lives in three views: a combined DateTime text in the app format,
        // plus separate date and time labels. Every picker starts from the combined text and
        // writes back to it, so that text is the single value SubmitRequest later reads.
        final TextView entityManagementEntityDetailPurchasedDate = rootView.findViewById(R.id.EntityManagementEntityDetailPurchasedDate);
        entityManagementEntityDetailPurchasedDate.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                final Calendar c = Calendar.getInstance();
                // Seeds the dialog with the current combined value, so reopening the picker shows
                // the last choice rather than today.
                c.setTimeInMillis(Helper.GetAppFormatToDateTime(Helper.GetText(rootView, R.id.EntityManagementEntityDetailPurchasedDateTime, Enums.ControlType.TextView)).getTime());
                int year = c.get(Calendar.YEAR);
                int month =c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                int hour = c.get(Calendar.HOUR_OF_DAY);
                int minute = c.get(Calendar.MINUTE);

                DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener()
                {
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
                    {
                        // Only the date parts come from the picker. Hour and minute are read again
                        // from the combined text, so the time already chosen survives. Example: a
                        // combined value at 14:30 on one day, with another day picked, becomes
                        // that new day at 14:30.
                        Calendar c = Calendar.getInstance();
                        c.setTimeInMillis(Helper.GetAppFormatToDateTime(Helper.GetText(rootView, R.id.EntityManagementEntityDetailPurchasedDateTime, Enums.ControlType.TextView)).getTime());
                        int hour = c.get(Calendar.HOUR_OF_DAY);
                        int minute = c.get(Calendar.MINUTE);
                        Calendar pickedCalendar = Calendar.getInstance();
                        // DatePicker months are zero-based like Calendar's, so month is passed
                        // through unchanged.
                        pickedCalendar.set(year, month, dayOfMonth, hour, minute);

                        TextView entityManagementEntityDetailPurchasedDateTime = rootView.findViewById(R.id.EntityManagementEntityDetailPurchasedDateTime);
                        // Both views are written from the same Calendar, so the combined text and
                        // the visible date label always agree.
                        entityManagementEntityDetailPurchasedDateTime.setText(Helper.GetDateTimeToAppFormat(pickedCalendar));

                        TextView entityManagementEntityDetailPurchasedDate = rootView.findViewById(R.id.EntityManagementEntityDetailPurchasedDate);
                        entityManagementEntityDetailPurchasedDate.setText(Helper.GetDateToAppFormat(pickedCalendar));
                    }

                }, year, month, day);
                datePickerDialog.show();
            }
        });


        // Mirror of the date picker: only hour and minute come from this dialog, and year, month
        // and day are copied from the combined text.
        final TextView entityManagementEntityDetailPurchasedTime = rootView.findViewById(R.id.EntityManagementEntityDetailPurchasedTime);
        entityManagementEntityDetailPurchasedTime.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                final Calendar c = Calendar.getInstance();
                c.setTimeInMillis(Helper.GetAppFormatToDateTime(Helper.GetText(rootView, R.id.EntityManagementEntityDetailPurchasedDateTime, Enums.ControlType.TextView)).getTime());
                int year = c.get(Calendar.YEAR);
                int month =c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                int hour = c.get(Calendar.HOUR_OF_DAY);
                int minute = c.get(Calendar.MINUTE);
                // The dialog is seeded with HOUR_OF_DAY (0 to 23), and it uses 24-hour mode only
                // when the device setting asks for it.
                TimePickerDialog timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener()
                {
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute)
                    {
                        Calendar c = Calendar.getInstance();
                        c.setTimeInMillis(Helper.GetAppFormatToDateTime(Helper.GetText(rootView, R.id.EntityManagementEntityDetailPurchasedDateTime, Enums.ControlType.TextView)).getTime());
                        int year = c.get(Calendar.YEAR);
                        int month =c.get(Calendar.MONTH);
                        int day = c.get(Calendar.DAY_OF_MONTH);
                        Calendar pickedCalendar = Calendar.getInstance();
                        pickedCalendar.set(year, month, day, hourOfDay, minute);

                        TextView entityManagementEntityDetailPurchasedDateTime = rootView.findViewById(R.id.EntityManagementEntityDetailPurchasedDateTime);
                        entityManagementEntityDetailPurchasedDateTime.setText(Helper.GetDateTimeToAppFormat(pickedCalendar));

                        TextView entityManagementEntityDetailPurchasedTime = rootView.findViewById(R.id.EntityManagementEntityDetailPurchasedTime);
                        entityManagementEntityDetailPurchasedTime.setText(Helper.GetTimeToAppFormat(pickedCalendar));
                    }
                }, hour, minute, DateFormat.is24HourFormat(getActivity()));
                timePickerDialog.show();
            }
        });


        // Same three-view scheme as the purchase date, with the maintenance DateTime text as the
        // source.
        final TextView entityManagementEntityDetailMaintenanceDate = rootView.findViewById(R.id.EntityManagementEntityDetailMaintenanceDate);
        entityManagementEntityDetailMaintenanceDate.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                final Calendar c = Calendar.getInstance();
                c.setTimeInMillis(Helper.GetAppFormatToDateTime(Helper.GetText(rootView, R.id.EntityManagementEntityDetailMaintenanceDateTime, Enums.ControlType.TextView)).getTime());
                int year = c.get(Calendar.YEAR);
                int month =c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                int hour = c.get(Calendar.HOUR_OF_DAY);
                int minute = c.get(Calendar.MINUTE);

                DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener()
                {
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
                    {
                        Calendar c = Calendar.getInstance();
                        c.setTimeInMillis(Helper.GetAppFormatToDateTime(Helper.GetText(rootView, R.id.EntityManagementEntityDetailMaintenanceDateTime, Enums.ControlType.TextView)).getTime());
                        int hour = c.get(Calendar.HOUR_OF_DAY);
                        int minute = c.get(Calendar.MINUTE);
                        Calendar pickedCalendar = Calendar.getInstance();
                        pickedCalendar.set(year, month, dayOfMonth, hour, minute);

                        TextView entityManagementEntityDetailMaintenanceDateTime = rootView.findViewById(R.id.EntityManagementEntityDetailMaintenanceDateTime);
                        entityManagementEntityDetailMaintenanceDateTime.setText(Helper.GetDateTimeToAppFormat(pickedCalendar));

                        TextView entityManagementEntityDetailMaintenanceDate = rootView.findViewById(R.id.EntityManagementEntityDetailMaintenanceDate);
                        entityManagementEntityDetailMaintenanceDate.setText(Helper.GetDateToAppFormat(pickedCalendar));
                    }
                }, year, month, day);
                datePickerDialog.show();
            }
        });


        // Maintenance time picker: it keeps the date parts of the maintenance combined text and
        // replaces only hour and minute.
        final TextView entityManagementEntityDetailMaintenanceTime = rootView.findViewById(R.id.EntityManagementEntityDetailMaintenanceTime);
        entityManagementEntityDetailMaintenanceTime.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                final Calendar c = Calendar.getInstance();
                c.setTimeInMillis(Helper.GetAppFormatToDateTime(Helper.GetText(rootView, R.id.EntityManagementEntityDetailMaintenanceDateTime, Enums.ControlType.TextView)).getTime());
                int year = c.get(Calendar.YEAR);
                int month =c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);
                int hour = c.get(Calendar.HOUR_OF_DAY);
                int minute = c.get(Calendar.MINUTE);
                TimePickerDialog timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener()
                {
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute)
                    {
                        Calendar c = Calendar.getInstance();
                        c.setTimeInMillis(Helper.GetAppFormatToDateTime(Helper.GetText(rootView, R.id.EntityManagementEntityDetailMaintenanceDateTime, Enums.ControlType.TextView)).getTime());
                        int year = c.get(Calendar.YEAR);
                        int month =c.get(Calendar.MONTH);
                        int day = c.get(Calendar.DAY_OF_MONTH);
                        Calendar pickedCalendar = Calendar.getInstance();
                        pickedCalendar.set(year, month, day, hourOfDay, minute);

                        TextView entityManagementEntityDetailMaintenanceDateTime = rootView.findViewById(R.id.EntityManagementEntityDetailMaintenanceDateTime);
                        entityManagementEntityDetailMaintenanceDateTime.setText(Helper.GetDateTimeToAppFormat(pickedCalendar));

                        TextView entityManagementEntityDetailMaintenanceTime = rootView.findViewById(R.id.EntityManagementEntityDetailMaintenanceTime);
                        entityManagementEntityDetailMaintenanceTime.setText(Helper.GetTimeToAppFormat(pickedCalendar));
                    }
                }, hour, minute, DateFormat.is24HourFormat(getActivity()));
                timePickerDialog.show();
            }
        });

        // The incident and grievance sections both start hidden. fillDetails shows them only for a
        // saved entity whose stored location grants the matching capability.
        Helper.SetVisibility(rootView, R.id.EntityManagementEntityDetailLinearLayoutEntityIncident, Enums.ControlType.LinearLayout, View.GONE);
        Button entityManagementEntityDetailEntityIncident = rootView.findViewById(R.id.EntityManagementEntityDetailEntityIncident);
        entityManagementEntityDetailEntityIncident.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Passes on the four context values this screen received, so the incident fragment
                // opens on the same entity. Stream is sent as its int value, which is the form
                // onCreateView reads back.
                Bundle bundle = new Bundle();
                bundle.putLong(Constants.BUNDLE_KEY_CLIENTID, ClientID);
                bundle.putLong(Constants.BUNDLE_KEY_CLIENTLOCATIONID, ClientLocationID);
                bundle.putLong(Constants.BUNDLE_KEY_ENTITYID, EntityID);
                bundle.putInt(Constants.BUNDLE_KEY_STREAM, Stream.getValue());
                Helper.OpenFragment(Constants.CLASS_NAME_ENTITY_INCIDENT_FRAGMENT, bundle, fragment, new EntityManagementEntityIncidentFragment());
            }
        });


        Helper.SetVisibility(rootView, R.id.EntityManagementEntityDetailLinearLayoutEntityGrievance, Enums.ControlType.LinearLayout, View.GONE);
        Button entityManagementEntityDetailEntityGrievance = rootView.findViewById(R.id.EntityManagementEntityDetailEntityGrievance);
        entityManagementEntityDetailEntityGrievance.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Same arguments as the incident button, but it opens the grievance fragment
                // instead.
                Bundle bundle = new Bundle();
                bundle.putLong(Constants.BUNDLE_KEY_CLIENTID, ClientID);
                bundle.putLong(Constants.BUNDLE_KEY_CLIENTLOCATIONID, ClientLocationID);
                bundle.putLong(Constants.BUNDLE_KEY_ENTITYID, EntityID);
                bundle.putInt(Constants.BUNDLE_KEY_STREAM, Stream.getValue());
                Helper.OpenFragment(Constants.CLASS_NAME_ENTITY_GRIEVANCE_FRAGMENT, bundle, fragment, new EntityManagementEntityGrievanceFragment());
            }
        });

    // The in-layout button calls the same SubmitRequest as the toolbar action, and no capability
    // check hides it.
    Button entityManagementEntityDetailSubmit = rootView.findViewById(R.id.EntityManagementEntityDetailSubmit);
        entityManagementEntityDetailSubmit.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                SubmitRequest();
            }
        });

        // The local copy is used only when the entity row and at least one of its custom fields
        // are stored, so an entity without custom fields is requested from the server again.
        // GetEntity does nothing when offline, and the form then stays unfilled.
        List<ClientEntityField> clientEntityFieldList = dbHandler.GetClientEntityField(EntityID, -1);
        Entity entity = dbHandler.GetEntityDetail(EntityID);
        if(clientEntityFieldList != null && clientEntityFieldList.size() > 0 && entity != null)
        {
            fillDetails();
        }
        else
        {
            GetEntity(EntityID);
        }
        return rootView;
    }

    /**
     * Copies the stored entity into the views, then rebuilds every selector and dynamic field. It
     * can run again after a download without duplicating anything. It reads the row for EntityID
     * and dereferences it directly.
     */
    public  void fillDetails()
    {
        Entity entity = dbHandler.GetEntityDetail(EntityID);
        // These hidden ID labels are what SubmitRequest reads back for ID, ClientID and
        // ClientLocationID, so they must be filled before a submit.
        Helper.SetText(rootView, R.id.EntityManagementEntityDetailID, Enums.ControlType.TextView, "" + entity.ID);
        Helper.SetText(rootView, R.id.EntityManagementEntityDetailClientID, Enums.ControlType.TextView, "" + entity.ClientID);
        // An entity with ID 0 or less is treated as new: the location then comes from the
        // arguments instead of the row. The same choice is made below for the client-based
        // lookups.
        Helper.SetText(rootView, R.id.EntityManagementEntityDetailClientLocationID, Enums.ControlType.TextView, "" + (entity.ID > 0 ? entity.ClientLocationID : ClientLocationID));
        Helper.SetText(rootView, R.id.EntityManagementEntityDetailVendorID, Enums.ControlType.TextView, "" + entity.ClientLocationVendorID);

        // Null or empty text fields become empty strings rather than the word null.
        Helper.SetText(rootView, R.id.EntityManagementEntityDetailCode, Enums.ControlType.TextView, ((entity.Code != null && !entity.Code.isEmpty()) ? ("" + entity.Code) : ""));
        Helper.SetText(rootView, R.id.EntityManagementEntityDetailName, Enums.ControlType.TextView, ((entity.Name != null && !entity.Name.isEmpty()) ? ("" + entity.Name) : ""));
        Helper.SetText(rootView, R.id.EntityManagementEntityDetailDescription, Enums.ControlType.TextView, ((entity.Description != null && !entity.Description.isEmpty()) ? ("" + entity.Description) : ""));

        // API date strings are converted to the app format for the combined views. Empty ones
        // leave the view blank, and the normalisation below then fills it.
        Helper.SetText(rootView, R.id.EntityManagementEntityDetailPurchasedDateTime, Enums.ControlType.TextView, (entity.PurchasedDate != null && !entity.PurchasedDate.isEmpty()) ? Helper.GetAPIDateTimeToAppFormat(entity.PurchasedDate) : "");
        Helper.SetText(rootView, R.id.EntityManagementEntityDetailMaintenanceDateTime, Enums.ControlType.TextView, (entity.MaintenanceDate != null && !entity.MaintenanceDate.isEmpty()) ? Helper.GetAPIDateTimeToAppFormat(entity.MaintenanceDate) : "");


        // The purchase value is parsed back out of the view. An empty text, or any exception while
        // parsing, leaves -1.
        final Calendar purchasedDateCalendar = Calendar.getInstance();
        long DateOfPurchaseValue = -1;
        try
        {
            String dateOfPurchase = Helper.GetText(rootView, R.id.EntityManagementEntityDetailPurchasedDateTime, Enums.ControlType.TextView);
            DateOfPurchaseValue = (dateOfPurchase != null && !dateOfPurchase.isEmpty() ? Helper.GetAppFormatToDateTime(Helper.GetText(rootView, R.id.EntityManagementEntityDetailPurchasedDateTime, Enums.ControlType.TextView)).getTime() : -1);
        }
        catch (Exception exp)
        {
            DateOfPurchaseValue = -1;
        }

        // Any value that is not positive falls back to today at 00:00:00. Example: with no stored
        // purchase date, the views get today's date with the time 00:00.
        if (DateOfPurchaseValue > 0)
        {
            purchasedDateCalendar.setTimeInMillis(DateOfPurchaseValue);
        }
        else
        {
            purchasedDateCalendar.set(purchasedDateCalendar.get(Calendar.YEAR), purchasedDateCalendar.get(Calendar.MONTH), purchasedDateCalendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        }

        // The normalised value is written back to all three views. A blank stored date therefore
        // shows today in the pickers and is what gets submitted unless the user changes it.
        TextView entityManagementEntityDetailPurchasedDateTime = rootView.findViewById(R.id.EntityManagementEntityDetailPurchasedDateTime);
        entityManagementEntityDetailPurchasedDateTime.setText(Helper.GetDateTimeToAppFormat(purchasedDateCalendar));

        TextView entityManagementEntityDetailPurchasedDate = rootView.findViewById(R.id.EntityManagementEntityDetailPurchasedDate);
        entityManagementEntityDetailPurchasedDate.setText(Helper.GetDateToAppFormat(purchasedDateCalendar));

        TextView entityManagementEntityDetailPurchasedTime = rootView.findViewById(R.id.EntityManagementEntityDetailPurchasedTime);
        entityManagementEntityDetailPurchasedTime.setText(Helper.GetTimeToAppFormat(purchasedDateCalendar));


        // The maintenance date follows the same parse, fall-back and write-back steps as the
        // purchase date.
        final Calendar maintenanceDateCalendar = Calendar.getInstance();
        long DateOfMaintenanceValue = -1;
        try
        {
            String dateOfMaintenance = Helper.GetText(rootView, R.id.EntityManagementEntityDetailMaintenanceDateTime, Enums.ControlType.TextView);
            DateOfMaintenanceValue = (dateOfMaintenance != null && !dateOfMaintenance.isEmpty() ? Helper.GetAppFormatToDateTime(Helper.GetText(rootView, R.id.EntityManagementEntityDetailMaintenanceDateTime, Enums.ControlType.TextView)).getTime() : -1);
        }
        catch (Exception exp)
        {
            DateOfMaintenanceValue = -1;
        }

        if (DateOfMaintenanceValue > 0)
        {
            maintenanceDateCalendar.setTimeInMillis(DateOfMaintenanceValue);
        }
        else
        {
            maintenanceDateCalendar.set(maintenanceDateCalendar.get(Calendar.YEAR), maintenanceDateCalendar.get(Calendar.MONTH), maintenanceDateCalendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        }

        TextView entityManagementEntityDetailMaintenanceDateTime = rootView.findViewById(R.id.EntityManagementEntityDetailMaintenanceDateTime);
        entityManagementEntityDetailMaintenanceDateTime.setText(Helper.GetDateTimeToAppFormat(maintenanceDateCalendar));

        TextView entityManagementEntityDetailMaintenanceDate = rootView.findViewById(R.id.EntityManagementEntityDetailMaintenanceDate);
        entityManagementEntityDetailMaintenanceDate.setText(Helper.GetDateToAppFormat(maintenanceDateCalendar));

        TextView entityManagementEntityDetailMaintenanceTime = rootView.findViewById(R.id.EntityManagementEntityDetailMaintenanceTime);
        entityManagementEntityDetailMaintenanceTime.setText(Helper.GetTimeToAppFormat(maintenanceDateCalendar));

        // A vendor ID that is not in the local DB triggers one vendor download. GetVendor's post
        // step then calls fillDetails again with the stored rows.
        if(entity.ClientLocationVendorID > 0)
        {
            // The lookup is by vendor ID alone, and a missing row or one with ID below 1 counts as
            // absent. The client ID for the request comes from the row for a saved entity and from
            // the arguments for a new one.
            ClientLocationVendor clientLocationVendor = dbHandler.GetClientLocationVendorDetail(entity.ClientLocationVendorID);
            if(!isVendorRequested && (clientLocationVendor == null || (clientLocationVendor != null && clientLocationVendor.ID < 1)))
            {
                long clientID = (entity.ID > 0 ? entity.ClientID : ClientID);
                isVendorRequested = true;
                GetVendor(clientID);
            }
        }

        // The spinners are filled from whatever is stored now, even while a vendor download is
        // still running. That download's completion runs fillDetails again, which refills them.
        LoadVendor((entity.ID > 0 ? entity.ClientLocationID : ClientLocationID), entity.ClientLocationVendorID);
        LoadClientEntityCategory((entity.ID > 0 ? entity.ClientID : ClientID), entity.ClientEntityCategoryID);
        LoadClientPayment((entity.ID > 0 ? entity.ClientID : ClientID), entity.ClientPaymentID);
        // Custom fields are rebuilt last, and DyanamicFields reads their list from the DB again.
        DyanamicFields();

        // Capability sections are considered only for a saved entity whose location is stored
        // locally. Otherwise both keep the visibility set in onCreateView.
        if(entity.ID > 0)
        {
            ClientLocation clientLocation = dbHandler.GetClientLocationByID(entity.ClientLocationID);
            if(clientLocation != null && clientLocation.ID > 0)
            {
                // Each capability is checked on its own, so both sections can become visible, and
                // AccessType must be exactly 1. Nothing here hides a section, so a later run
                // without a match leaves an earlier VISIBLE in place.
                List<Capability> capabilityList = dbHandler.GetCapability(entity.ClientLocationID);
                if(capabilityList != null && capabilityList.size() > 0)
                {
                    for (Capability capability : capabilityList)
                    {
                        // Capability 5 with active access shows the incident section
                        if (capability != null && capability.ID > 0 && capability.ID == Enums.Capability.Maintenance.getValue() && capability.AccessType == 1)
                        {
                            Helper.SetVisibility(rootView, R.id.EntityManagementEntityDetailLinearLayoutEntityIncident, Enums.ControlType.LinearLayout, View.VISIBLE);
                        }

                        // Capability 4 with active access shows the grievance section
                        if (capability != null && capability.ID > 0 && capability.ID == Enums.Capability.Grievance.getValue() && capability.AccessType == 1)
                        {
                            Helper.SetVisibility(rootView, R.id.EntityManagementEntityDetailLinearLayoutEntityGrievance, Enums.ControlType.LinearLayout, View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills the Fields container with one input per custom field, replacing those of an earlier
     * fill: a text box for FieldType 1 and a labelled dropdown for FieldType 2. Other types are
     * skipped. Fields without a positive ID are ignored.
     */
    public void DyanamicFields()
    {
        // Reads the fields for EntityID with -1 as the second filter. An empty or null list leaves
        // any earlier inputs in place, because removeAllViews runs only inside this branch.
        List<ClientEntityField> clientEntityFieldList = dbHandler.GetClientEntityField(EntityID, -1);
        if(clientEntityFieldList != null && clientEntityFieldList.size() > 0)
        {
            LinearLayout linearLayoutFields = rootView.findViewById(R.id.EntityManagementEntityDetailLinearLayoutFields);
            // Clearing first makes repeated fillDetails calls replace the inputs rather than
            // append to them.
            linearLayoutFields.removeAllViews();
            for (ClientEntityField entityField : clientEntityFieldList)
            {
                if(entityField != null && entityField.ID > 0)
                {
                    // Types 1 and 2 are tested separately rather than with else. A field has one
                    // FieldType, so at most one input is built per field.
                    if(entityField.FieldType == 1)
                    {
                        TextInputLayout textInputLayout = new TextInputLayout(getContext());
                        textInputLayout.setOrientation(LinearLayout.VERTICAL);
                        LinearLayout.LayoutParams textInputLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        textInputLayoutParams.setMargins(5, 10, 5, 0);
                        textInputLayout.setLayoutParams(textInputLayoutParams);


                        EditText editText = new EditText(getContext());
                        // The view ID is the field ID itself, which is how SubmitRequest finds
                        // this input again. Integer.parseInt throws NumberFormatException if the
                        // long ID does not fit in an int.
                        editText.setId(Integer.parseInt("" + entityField.ID));
                        editText.setTag("Field" + entityField.ID);
                        editText.setTextSize(16);
                        LinearLayout.LayoutParams editTextLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        editText.setLayoutParams(editTextLayoutParams);
                        // Values and descriptions pass through Html.fromHtml, so markup in them is
                        // rendered rather than shown as tags. The rendered text is what a submit
                        // later reads back.
                        editText.setText(Html.fromHtml((entityField.Value != null && !entityField.Value.isEmpty() ? ("" + entityField.Value) : "")));
                        editText.setHint(Html.fromHtml(entityField.Description));
                        // ValueType 2 limits the keyboard to digits; any other ValueType allows
                        // plain text.
                        editText.setInputType(entityField.ValueType == 2 ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);


                        textInputLayout.addView(editText);
                        linearLayoutFields.addView(textInputLayout);
                    }

                    if(entityField.FieldType == 2)
                    {
                        // Dropdown block: an outer vertical box holds a label, an inner box with
                        // the spinner, and a divider line.
                        LinearLayout dropdownLinearLayout = new LinearLayout(getContext());
                        dropdownLinearLayout.setOrientation(LinearLayout.VERTICAL);
                        LinearLayout.LayoutParams dropdownLinearLayoutLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        dropdownLinearLayoutLayoutParams.setMargins(10, 10, 10, 10);
                        dropdownLinearLayout.setLayoutParams(dropdownLinearLayoutLayoutParams);

                        //-> LinearLayout Spinner And Label
                        LinearLayout dropdownLinearLayoutValues = new LinearLayout(getContext());
                        dropdownLinearLayoutValues.setOrientation(LinearLayout.VERTICAL);
                        LinearLayout.LayoutParams dropdownLinearLayoutValuesLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        dropdownLinearLayoutValues.setLayoutParams(dropdownLinearLayoutValuesLayoutParams);

                        TextView textViewDescription = new TextView(getContext());
                        textViewDescription.setTextSize(12);
                        LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        textViewLayoutParams.setMargins(0, 0, 0, 0);
                        textViewDescription.setLayoutParams(textViewLayoutParams);
                        textViewDescription.setText(Html.fromHtml(entityField.Description));
                        dropdownLinearLayoutValues.addView(textViewDescription);
                        LinearLayout dropdownLinearLayoutValueList = new LinearLayout(getContext());
                        dropdownLinearLayoutValueList.setOrientation(LinearLayout.VERTICAL);
                        LinearLayout.LayoutParams dropdownLinearLayoutValueListLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        dropdownLinearLayoutValueListLayoutParams.setMargins(0, 5, 0, 0);
                        dropdownLinearLayoutValueList.setLayoutParams(dropdownLinearLayoutValueListLayoutParams);

                        Spinner spinner = new Spinner(getContext());
                        spinner.setId(Integer.parseInt("" + entityField.ID));
                        spinner.setTag("Field" + entityField.ID);
                        LinearLayout.LayoutParams spinnerlayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        spinnerlayoutParams.setMargins(0, 0, 0, 0);
                        spinner.setLayoutParams(spinnerlayoutParams);
                        // A field with no stored options still gets a spinner, but without an
                        // adapter, and submit then sends -1 as its value.
                        List<ClientEntityFieldsOption> clientEntityFieldsOptionList = dbHandler.GetClientEntityFieldsOption(entityField.ID, -1);
                        if(clientEntityFieldsOptionList != null && clientEntityFieldsOptionList.size() > 0)
                        {
                            // The stored Value is an option ID held as text. An empty value
                            // becomes -1, which matches no option, so selectedIndex stays -1. A
                            // non-numeric Value makes parseLong throw.
                            long entityFieldValue = Long.parseLong((entityField.Value != null && !entityField.Value.isEmpty() ? entityField.Value : "-1"));

                            ClientEntityFieldsOption clientEntityFieldsOption = dbHandler.GetClientEntityFieldsOptionDetail(entityFieldValue);

                            ArrayAdapter<ClientEntityFieldsOption> clientEntityFieldsOptionAdapter = new ArrayAdapter<ClientEntityFieldsOption>(context, android.R.layout.simple_spinner_dropdown_item, clientEntityFieldsOptionList);
                            spinner.setAdapter(clientEntityFieldsOptionAdapter);

                            // index starts at -1 and is raised before each comparison, so it
                            // always equals the position of the option being checked. Example: a
                            // match on the third option leaves selectedIndex at 2.
                            int index = -1;
                            int selectedIndex = -1;
                            for (ClientEntityFieldsOption fieldsOption : clientEntityFieldsOptionList)
                            {
                                index++;
                                if(entityFieldValue == fieldsOption.ID)
                                {
                                    selectedIndex = index;
                                    break;
                                }
                            }

                            spinner.setSelection(selectedIndex);

                            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                            {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                                {
                                    ClientEntityFieldsOption clientEntityFieldsOption = (ClientEntityFieldsOption)parent.getSelectedItem();
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent)
                                {}
                            });
                        }

                        dropdownLinearLayoutValueList.addView(spinner);
                        dropdownLinearLayoutValues.addView(dropdownLinearLayoutValueList);

                        View view = new View(getContext());
                        LinearLayout.LayoutParams devider = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 2);
                        devider.setMargins(5, 0, 5, 0);
                        view.setLayoutParams(devider);
                        view.setBackgroundColor(getResources().getColor(R.color.text));

                        dropdownLinearLayoutValues.addView(view);

                        dropdownLinearLayout.addView(dropdownLinearLayoutValues);
                        linearLayoutFields.addView(dropdownLinearLayout);
                    }
                }
            }
        }
    }

    /**
     * Downloads the vendors for a client, stores each one, then redraws through fillDetails. It
     * does nothing offline, and because fillDetails has already set isVendorRequested, no later
     * redraw retries the download.
     */
    public void GetVendor(long clientID)
    {
        if(Helper.isNetworkConnected(getActivity()))
        {
            // onPreExecute here and onPostExecute in ExecuteOnPost bracket the request, and the
            // same dialog is handed to the task.
            onPreExecute();
            GenericAsyncTask genericAsyncTask = new GenericAsyncTask(getActivity(), dialog, getFragmentManager(), "", new GenericAsyncInterface()
            {
                public void Execute(InputStream responceDataStream, int statusCode, String message)
                {
                    // Only 200 and 201 responses are parsed; any other status stores nothing.
                    if (statusCode == 200 || statusCode == 201)
                    {
                        GloabalCommonResult gloabalCommonResult = null;
                        try
                        {
                            gloabalCommonResult = GSONHelper.ParseGloabalCommonResult(responceDataStream);

                            final GloabalCommonResult finalResponce = gloabalCommonResult;
                            // Parsing happens in this callback, and the database writes are handed
                            // to the UI thread. If getActivity() returns null because the screen
                            // was left mid-request, the resulting exception lands in the catch
                            // below and is only logged.
                            getActivity().runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    try
                                    {
                                        if (finalResponce != null && finalResponce.ClientLocationVendor != null && finalResponce.ClientLocationVendor.size() > 0)
                                        {
                                            DBHandler dbHandler = new DBHandler(getActivity());
                                            for (ClientLocationVendor clientLocationVendor : finalResponce.ClientLocationVendor)
                                            {
                                                // Rows without a positive ID are skipped; every
                                                // other row goes through UpdateClientLocationVendor.
                                                if(clientLocationVendor != null && clientLocationVendor.ID > 0)
                                                {
                                                    dbHandler.UpdateClientLocationVendor(clientLocationVendor);
                                                }
                                            }
                                        }
                                    }
                                    catch (Resources.NotFoundException e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                        catch (Exception ex)
                        {
                            Log.e(ClassName, "GenericStatusResult Failed to parse JSON due to: " + ex);
                        }
                    }
                }

                // A non-empty Description in the status result is shown as a toast, and the redraw
                // is skipped. Otherwise fillDetails runs and picks up the vendors just stored.
                public void ExecuteOnPost(int statusCode, String message, StatusResult statusResult)
                {
                    onPostExecute();
                    try
                    {
                        if (statusResult != null && statusResult.Description != null && statusResult.Description.length() > 0)
                        {
                            Toast.makeText(context, statusResult.Description, Toast.LENGTH_LONG).show();
                        }
                        else
                        {
                            fillDetails();
                        }
                        onPostExecute();
                    }
                    catch (Exception exp)
                    {
                        onPostExecute();
                    }
                }
            }, APIConstants.requestGlobalClientLocationVendorsURL);

            // The id parameter is the client ID, while LoadVendor later reads vendors by location
            // ID.
            genericAsyncTask.parameter.nameValuePairs.add(new KeyValuePair("id", "" + clientID));
            // SERIAL_EXECUTOR runs tasks one after another across the process, so a vendor
            // download, an entity download and a submit never overlap.
            genericAsyncTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        }
    }

    /**
     * Downloads the entity for entityID within ClientLocationID, stores it with its custom fields
     * and their options, then redraws through fillDetails. Does nothing when offline.
     */
    public void GetEntity(long entityID)
    {
        if(Helper.isNetworkConnected(getActivity()))
        {
            onPreExecute();
            GenericAsyncTask genericAsyncTask = new GenericAsyncTask(getActivity(), dialog, getFragmentManager(), "", new GenericAsyncInterface()
            {
                public void Execute(final InputStream responceDataStream, int statusCode, String message)
                {
                    if(statusCode == 200 || statusCode == 201)
                    {
                        CommonResult commonResult = null;
                        try
                        {
                            commonResult = GSONHelper.ParseCommonResult(responceDataStream);

                            final CommonResult finalResponce = commonResult;
                            getActivity().runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    try
                                    {
                                        // The response nests entities under locations, fields
                                        // under entities and options under fields. The levels are
                                        // stored with UpdateEntity, UpdateClientEntityField (keyed
                                        // to the parent entity's ID) and
                                        // UpdateClientEntityFieldsOption.
                                        if(finalResponce != null && finalResponce.ClientLocation != null && finalResponce.ClientLocation.size() > 0)
                                        {
                                            DBHandler dbHandler = new DBHandler(getActivity());
                                            for(ClientLocation clientLocation : finalResponce.ClientLocation)
                                            {
                                                // Locations without a positive ID or without
                                                // entities are skipped. Entities, fields and options
                                                // inside a kept location are stored without an ID
                                                // check.
                                                if(clientLocation != null && clientLocation.ID > 0 && clientLocation.Entity != null && clientLocation.Entity.size() > 0)
                                                {
                                                    for (Entity entity : clientLocation.Entity)
                                                    {
                                                        dbHandler.UpdateEntity(entity);
                                                        if(entity.ClientEntityField != null && entity.ClientEntityField.size() > 0)
                                                        {
                                                            for(ClientEntityField clientEntityField : entity.ClientEntityField)
                                                            {
                                                                dbHandler.UpdateClientEntityField(clientEntityField, entity.ID);
                                                                if(clientEntityField.ClientEntityFieldsOption != null && clientEntityField.ClientEntityFieldsOption.size() > 0)
                                                                {
                                                                    for(ClientEntityFieldsOption clientEntityFieldsOption : clientEntityField.ClientEntityFieldsOption)
                                                                    {
                                                                        dbHandler.UpdateClientEntityFieldsOption(clientEntityFieldsOption);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }catch(Resources.NotFoundException e){
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                        catch (Exception ex)
                        {
                            Log.e(ClassName, "GenericStatusResult Failed to parse JSON due to: " + ex);
                        }
                    }
                }

                // Same status handling as in GetVendor: a status description is shown as a toast,
                // and otherwise the stored entity is drawn.
                public void ExecuteOnPost(int statusCode, String statusDescription, StatusResult statusResult)
                {
                    onPostExecute();
                    try
                    {
                        if (statusResult != null && statusResult.Description != null && statusResult.Description.length() > 0)
                        {
                            Toast.makeText(context, statusResult.Description, Toast.LENGTH_LONG).show();
                        }
                        else
                        {
                            fillDetails();
                        }
                        onPostExecute();
                    }
                    catch (Exception exp)
                    {
                        onPostExecute();
                    }
                }
            },  APIConstants.requestEntityEntityURL);
            // id carries the entity and spareid the location taken from the arguments.
            genericAsyncTask.parameter.nameValuePairs.add(new KeyValuePair("id", "" + entityID));

            genericAsyncTask.parameter.nameValuePairs.add(new KeyValuePair("spareid", "" + ClientLocationID));
            genericAsyncTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        }
    }

    /**
     * Fills the vendor spinner with the vendors stored for the location and selects the entity's
     * vendor. For a non-positive location or an empty list it does nothing, leaving the spinner
     * and vendorID as they were.
     */
    private  void LoadVendor(long clientLocationID, long clientLocationVendorID)
    {
        try
        {
            DBHandler dbHandler = new DBHandler(getActivity());
            if(clientLocationID > 0)
            {
                List<ClientLocationVendor> clientLocationVendorList = dbHandler.GetClientLocationVendor(clientLocationID);
                if(clientLocationVendorList != null && clientLocationVendorList.size() > 0)
                {
                    vendorList.clear();
                    vendorList.addAll(clientLocationVendorList);
                    // The row with ID -1001, when it is stored, is appended after the location's
                    // vendors, so it becomes the last choice in the spinner.
                    ClientLocationVendor clientLocationVendor = dbHandler.GetClientLocationVendorDetail(-1001);
                    if(clientLocationVendor != null)
                    {
                        vendorList.add(clientLocationVendor);
                    }

                    // vendorID is preset to the entity's vendor, so a submit without touching the
                    // spinner keeps it.
                    vendorID = clientLocationVendorID;
                    clientLocationVendor = dbHandler.GetClientLocationVendorDetail(vendorID);

                    ArrayAdapter<ClientLocationVendor> clientLocationVendorAdapter = new ArrayAdapter<ClientLocationVendor>(context, android.R.layout.simple_spinner_dropdown_item, vendorList);
                    Spinner spinner = rootView.findViewById(R.id.EntityManagementEntityDetailVendor);
                    spinner.setAdapter(clientLocationVendorAdapter);

                    int index = -1;
                    int selectedIndex = -1;
                    // A linear search by ID finds the row to select. With no match, selectedIndex
                    // stays -1.
                    for (ClientLocationVendor vendor : vendorList)
                    {
                        index++;
                        if(vendorID == vendor.ID)
                        {
                            selectedIndex = index;
                            break;
                        }
                    }

                    spinner = rootView.findViewById(R.id.EntityManagementEntityDetailVendor);
                    spinner.setSelection(selectedIndex);
                    // Each selection writes the chosen row's ID into vendorID, which SubmitRequest
                    // sends.
                    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                    {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                        {
                            ClientLocationVendor vendor = (ClientLocationVendor) parent.getSelectedItem();
                            vendorID = vendor.ID;
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent)
                        {}
                    });
                }
            }
        }
        catch (Resources.NotFoundException ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Fills the category spinner and presets entityCategoryID to the entity's category. The list
     * is looked up by the given client ID, which must be positive.
     */
    private  void LoadClientEntityCategory(long clientID, long entityCategoryIDValue)
    {
        try
        {
            DBHandler dbHandler = new DBHandler(getActivity());
            if(clientID > 0)
            {
                // The field is replaced by the DB result, and the null and size check guards
                // everything below it.
                entityCategory = dbHandler.GetClientEntityCategory(clientID);
                if(entityCategory != null && entityCategory.size() > 0)
                {
                    entityCategoryID = entityCategoryIDValue;
                    final ClientEntityCategory clientEntityCategoryDetail = dbHandler.GetClientEntityCategoryDetail(entityCategoryID);

                    int index = -1;
                    int selectedIndex = -1;

                    // The selection index is found before the adapter is built, using the same
                    // counting as the vendor search.
                    for (ClientEntityCategory category : entityCategory)
                    {
                        index++;
                        if(entityCategoryID == category.ID)
                        {
                            selectedIndex = index;
                            break;
                        }
                    }

                    // This adapter shows each row as its full category path instead of its own
                    // text, and colors the open list by depth level.
                    ArrayAdapter<ClientEntityCategory> clientEntityCategoryAdapter = new ArrayAdapter<ClientEntityCategory>(context, android.R.layout.simple_spinner_dropdown_item, entityCategory)
                    {
                        // The closed spinner shows the path from GetCategoryTitle, with multiple
                        // lines allowed because paths can be long. A row without a positive ID
                        // keeps the adapter's own text, and any exception leaves the row as the
                        // base class built it.
                        public View getView(int position, View convertView, ViewGroup parent)
                        {
                            View row = super.getView(position, convertView, parent);

                            // The cast holds because the row layout is
                            // simple_spinner_dropdown_item, whose root is a CheckedTextView, a
                            // TextView subclass.
                            TextView textView = (TextView)row;
                            try
                            {
                                String name = textView.getText().toString();
                                ClientEntityCategory clientEntityCategory = entityCategory.get(position);
                                if(clientEntityCategory != null && clientEntityCategory.ID > 0)
                                {
                                    String title = GetCategoryTitle(clientEntityCategory, "");
                                    textView.setText(title);
                                }
                                else
                                {
                                    textView.setText(name);
                                }

                                textView.setSingleLine(false);
                            }
                            catch (Exception exp)
                            {}

                            return row;
                        }

                        @Override
                        public View getDropDownView(int position, View convertView, ViewGroup parent)
                        {
                            // Each open-list row gets a background chosen by LevelPoint. Values 0
                            // to 9 each have their own color, and any other value gets the final
                            // fallback color.
                            View row = super.getDropDownView(position, convertView, parent);

                            CheckedTextView checkedTextView = (CheckedTextView) row;
                            try
                            {
                                ClientEntityCategory clientEntityCategory = entityCategory.get(position);
                                if(clientEntityCategory.LevelPoint == 0)
                                {
                                    checkedTextView.setBackgroundColor(Color.parseColor("#FF1ABC9C"));
                                }
                                else if(clientEntityCategory.LevelPoint == 1)
                                {
                                    checkedTextView.setBackgroundColor(Color.parseColor("#FF3498DB"));
                                }
                                else if(clientEntityCategory.LevelPoint == 2)
                                {
                                    checkedTextView.setBackgroundColor(Color.parseColor("#FFE67E22"));
                                }
                                else if(clientEntityCategory.LevelPoint == 3)
                                {
                                    checkedTextView.setBackgroundColor(Color.parseColor("#FFF1C40F"));
                                }
                                else if(clientEntityCategory.LevelPoint == 4)
                                {
                                    checkedTextView.setBackgroundColor(Color.parseColor("#FF2ECC71"));
                                }
                                else if(clientEntityCategory.LevelPoint == 5)
                                {
                                    checkedTextView.setBackgroundColor(Color.parseColor("#FF9C1745"));
                                }
                                else if(clientEntityCategory.LevelPoint == 6)
                                {
                                    checkedTextView.setBackgroundColor(Color.parseColor("#FF3F51B5"));
                                }
                                else if(clientEntityCategory.LevelPoint == 7)
                                {
                                    checkedTextView.setBackgroundColor(Color.parseColor("#FFF44336"));
                                }
                                else if(clientEntityCategory.LevelPoint == 8)
                                {
                                    checkedTextView.setBackgroundColor(Color.parseColor("#FF4CAF50"));
                                }
                                else if(clientEntityCategory.LevelPoint == 9)
                                {
                                    checkedTextView.setBackgroundColor(Color.parseColor("#FF1976D2"));
                                }
                                else
                                {
                                    checkedTextView.setBackgroundColor(Color.parseColor("#FF000000")); //BLACK
                                }
                            }
                            catch (Exception exp)
                            {}
                            return row;
                        }
                    };


                    // Sets the same layout the constructor used, which keeps the CheckedTextView
                    // cast in getDropDownView valid.
                    clientEntityCategoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    Spinner spinner = rootView.findViewById(R.id.EntityManagementEntityDetailCategory);
                    spinner.setAdapter(clientEntityCategoryAdapter);
                    spinner = rootView.findViewById(R.id.EntityManagementEntityDetailCategory);
                    spinner.setSelection(selectedIndex);
                    // Keeps entityCategoryID in step with the user's choice, for SubmitRequest to
                    // send.
                    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                    {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                        {
                            ClientEntityCategory category = (ClientEntityCategory) parent.getSelectedItem();
                            entityCategoryID = category.ID;
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent)
                        {}
                    });
                }
            }
        }
        catch (Resources.NotFoundException ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a category's path from its root by walking ParentID upward. category carries the part
     * built so far and is empty on the first call. Example: Pump, whose parent Machinery has no
     * parent, gives Pump first and then Machinery -> Pump. Recursion stops at a ParentID that is
     * not positive or at a parent not found locally, and each level opens its own DBHandler.
     */
    private String GetCategoryTitle(ClientEntityCategory clientEntityCategory, String category)
    {
        String categoryValue = category;
        if (clientEntityCategory != null && clientEntityCategory.ID > 0)
        {
            // The arrow is added only when a tail already exists, so a category with no parent
            // gets just its name.
            categoryValue = clientEntityCategory.Name + (!category.isEmpty() ? (" -> " + category) : "");
            if (clientEntityCategory.ParentID > 0)
            {
                DBHandler dbHandler = new DBHandler(getActivity());
                ClientEntityCategory clientParentEntityCategory = dbHandler.GetClientEntityCategoryDetail(clientEntityCategory.ParentID);
                if (clientParentEntityCategory != null && clientParentEntityCategory.ID > 0)
                {
                    categoryValue = GetCategoryTitle(clientParentEntityCategory, categoryValue);
                }
            }
        }
        return categoryValue;
    }

    /**
     * Fills the payment spinner and presets clientPaymentID to the entity's payment. Like
     * categories, it is looked up by the given client ID, which must be positive.
     */
    private  void LoadClientPayment(long clientID, long paymentValue)
    {
        try
        {
            DBHandler dbHandler = new DBHandler(getActivity());
            if(clientID > 0)
            {
                // Unlike the categories, the payment list is copied into the existing
                // clientPayment list, which the adapter then shows.
                List<ClientPayment> clientPaymentList = dbHandler.GetClientPayment(clientID);
                if(clientPaymentList != null && clientPaymentList.size() > 0)
                {
                    clientPayment.clear();
                    clientPayment.addAll(clientPaymentList);
                    clientPaymentID = paymentValue;
                    ClientPayment payment = dbHandler.GetClientPaymentDetail(clientPaymentID);

                    ArrayAdapter<ClientPayment> clientPaymentAdapter = new ArrayAdapter<ClientPayment>(context, android.R.layout.simple_spinner_dropdown_item, clientPayment);
                    Spinner spinner = rootView.findViewById(R.id.EntityManagementEntityDetailPayment);
                    spinner.setAdapter(clientPaymentAdapter);

                    int index = -1;
                    int selectedIndex = -1;
                    // Position of the entity's payment in the list, or -1 when it is not there.
                    for (ClientPayment paymentItem : clientPayment)
                    {
                        index++;
                        if(clientPaymentID == paymentItem.ID)
                        {
                            selectedIndex = index;
                            break;
                        }
                    }

                    spinner = rootView.findViewById(R.id.EntityManagementEntityDetailPayment);
                    spinner.setSelection(selectedIndex);
                    // Selections update clientPaymentID for submit.
                    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                    {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                        {
                            ClientPayment payment = (ClientPayment) parent.getSelectedItem();
                            clientPaymentID = payment.ID;
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent)
                        {}
                    });
                }
            }
        }
        catch (Resources.NotFoundException ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Validates the form, collects the entity's values and its custom field inputs, and posts them
     * to the update endpoint. The response is stored locally, and on 200 or 201 a dialog leads
     * back to the entity fragment. Nothing happens unless both ClientLocationID and ClientID from
     * the arguments are positive.
     */
    private void SubmitRequest()
    {
        Boolean isValid = true;

        if(ClientLocationID > 0 && ClientID > 0)
        {
            SharedPrefStorage sharedPrefStorage = new SharedPrefStorage(getActivity());
            // The client user ID kept in shared preferences is sent as UserID with the update.
            long clientUserID = sharedPrefStorage.getLong(Constants.PREF_KEY_CLIENTUSER_ID);

            // The && short-circuits, so Description is validated only after Name passes.
            isValid =  isValid &&  Helper.ValidateText(rootView, R.id.EntityManagementEntityDetailName, Enums.ControlType.EditText, dialogShow, context, "Name");
            isValid =  isValid &&  Helper.ValidateText(rootView, R.id.EntityManagementEntityDetailDescription, Enums.ControlType.EditText, dialogShow, context, "Description");

            if(isValid)
            {
                // Uses Helper.isNetConnected with the context, unlike the loaders'
                // isNetworkConnected. An offline submit shows the connection toast instead.
                if(Helper.isNetConnected(context))
                {
                    onPreExecute();

                    GenericAsyncTask createEntityGenericAsyncTask = new GenericAsyncTask(getActivity(), dialog, getFragmentManager(), "", new GenericAsyncInterface()
                    {
                        // The response is parsed and stored whatever the status code, since only
                        // ExecuteOnPost looks at the code. The stored data follows the same
                        // nesting as in GetEntity.
                        public void Execute(final InputStream responceDataStream, int statusCode, String message)
                        {
                            CommonResult commonResult = null;
                            try
                            {
                                commonResult = GSONHelper.ParseCommonResult(responceDataStream);

                                final CommonResult finalResponce = commonResult;
                                getActivity().runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        try
                                        {
                                            if(finalResponce != null && finalResponce.ClientLocation != null && finalResponce.ClientLocation.size() > 0)
                                            {
                                                DBHandler dbHandler = new DBHandler(getActivity());
                                                for(ClientLocation clientLocation : finalResponce.ClientLocation)
                                                {
                                                    if(clientLocation != null && clientLocation.ID > 0 && clientLocation.Entity != null && clientLocation.Entity.size() > 0)
                                                    {
                                                        for (Entity entity : clientLocation.Entity)
                                                        {
                                                            dbHandler.UpdateEntity(entity);
                                                            if(entity.ClientEntityField != null && entity.ClientEntityField.size() > 0)
                                                            {
                                                                for(ClientEntityField clientEntityField : entity.ClientEntityField)
                                                                {
                                                                    dbHandler.UpdateClientEntityField(clientEntityField, entity.ID);
                                                                    if(clientEntityField.ClientEntityFieldsOption != null && clientEntityField.ClientEntityFieldsOption.size() > 0)
                                                                    {
                                                                        for(ClientEntityFieldsOption clientEntityFieldsOption : clientEntityField.ClientEntityFieldsOption)
                                                                        {
                                                                            dbHandler.UpdateClientEntityFieldsOption(clientEntityFieldsOption);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }catch(Resources.NotFoundException e){
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                            catch (Exception ex)
                            {
                                Log.e(ClassName, "GenericStatusResult Failed to parse JSON due to: " + ex);
                            }
                        }

                        // On 200 or 201 a success dialog appears, and confirming it goes back with
                        // the original arguments. A status description, if present, is also shown
                        // as a toast, whatever the code.
                        public void ExecuteOnPost(int statusCode, String statusDescription, StatusResult statusResult)
                        {
                            onPostExecute();
                            if (statusCode == 200 || statusCode == 201)
                            {
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setIcon(R.drawable.applogo);
                                builder.setTitle(R.string.Alert_Title);
                                builder.setMessage("Request submitted successfully.")
                                        .setPositiveButton(R.string.Alert_OK, new DialogInterface.OnClickListener()
                                        {
                                            public void onClick(DialogInterface dialogBox, int id)
                                            {
                                                dialogBox.cancel();
                                                Helper.OnBackPress(Constants.CLASS_NAME_ENTITY_FRAGMENT, getFragmentManager(), getActivity(), bundleOriginal);
                                            }
                                        });
                                AlertDialog alert = builder.create();
                                alert.setCanceledOnTouchOutside(true);
                                alert.show();
                                // The button colors are set after show, because AlertDialog
                                // creates its buttons when the dialog is shown.
                                alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.color_accent_toolbar));
                                alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.color_accent_toolbar));
                                alert.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(getResources().getColor(R.color.color_accent_toolbar));
                            }

                            if (statusResult != null && statusResult.Description != null && statusResult.Description.length() > 0)
                            {
                                Toast.makeText(context, statusResult.Description, Toast.LENGTH_LONG).show();
                            }
                        }
                    }, APIConstants.requestEntityUpdateURL);

                    // ID, ClientID and ClientLocationID come from the hidden labels that
                    // fillDetails filled. The three lookup IDs come from the fields the spinner
                    // listeners keep, so a list that never loaded sends -1.
                    createEntityGenericAsyncTask.parameter.nameValuePairs.add(new KeyValuePair("ID", Helper.GetText(rootView, R.id.EntityManagementEntityDetailID, Enums.ControlType.TextView)));
                    createEntityGenericAsyncTask.parameter.nameValuePairs.add(new KeyValuePair("ClientID", Helper.GetText(rootView, R.id.EntityManagementEntityDetailClientID, Enums.ControlType.TextView)));
                    createEntityGenericAsyncTask.parameter.nameValuePairs.add(new KeyValuePair("ClientLocationID", Helper.GetText(rootView, R.id.EntityManagementEntityDetailClientLocationID, Enums.ControlType.TextView)));
                    createEntityGenericAsyncTask.parameter.nameValuePairs.add(new KeyValuePair("ClientEntityCategoryID", "" + entityCategoryID));
                    createEntityGenericAsyncTask.parameter.nameValuePairs.add(new KeyValuePair("ClientLocationVendorID", "" + vendorID));
                    createEntityGenericAsyncTask.parameter.nameValuePairs.add(new KeyValuePair("ClientPaymentID", "" + clientPaymentID));
                    createEntityGenericAsyncTask.parameter.nameValuePairs.add(new KeyValuePair("Code", Helper.GetText(rootView, R.id.EntityManagementEntityDetailCode, Enums.ControlType.TextView)));
                    createEntityGenericAsyncTask.parameter.nameValuePairs.add(new KeyValuePair("Name", Helper.GetText(rootView, R.id.EntityManagementEntityDetailName, Enums.ControlType.EditText)));
                    createEntityGenericAsyncTask.parameter.nameValuePairs.add(new KeyValuePair("Description", Helper.GetText(rootView, R.id.EntityManagementEntityDetailDescription, Enums.ControlType.EditText)));
                    // The combined text is parsed with the pattern yyyyMMddHHmmss and sent as
                    // yyyy-MM-dd HH:mm:ss. Example: a text ending in 153000 is sent ending in
                    // 15:30:00.
                    createEntityGenericAsyncTask.parameter.nameValuePairs.add(new KeyValuePair("PurchasedDate", (Helper.GetStringFromDateTime(Helper.GetDateTimeFromString(Helper.GetText(rootView, R.id.EntityManagementEntityDetailPurchasedDateTime, Enums.ControlType.TextView), "yyyyMMddHHmmss"), "yyyy-MM-dd HH:mm:ss")).toString()));
                    createEntityGenericAsyncTask.parameter.nameValuePairs.add(new KeyValuePair("MaintenanceDate", (Helper.GetStringFromDateTime(Helper.GetDateTimeFromString(Helper.GetText(rootView, R.id.EntityManagementEntityDetailMaintenanceDateTime, Enums.ControlType.TextView), "yyyyMMddHHmmss"), "yyyy-MM-dd HH:mm:ss")).toString()));
                    createEntityGenericAsyncTask.parameter.nameValuePairs.add(new KeyValuePair("UserID", "" + clientUserID));

                    // Custom fields are listed from the DB again, not from the views. Each input
                    // is found by using the field ID as a view ID, matching what DyanamicFields
                    // assigned. Each field becomes a child parameter with its stored name,
                    // description and type plus the current value.
                    List<ClientEntityField> clientEntityFieldList = dbHandler.GetClientEntityField(EntityID, -1);
                    if(clientEntityFieldList != null && clientEntityFieldList.size() > 0)
                    {
                        for (ClientEntityField entityField : clientEntityFieldList)
                        {
                            if(entityField != null && entityField.ID > 0)
                            {
                                if(entityField.FieldType == 1)
                                {
                                    GenericAsyncTaskParameter genericAsyncTaskParameter = new GenericAsyncTaskParameter();
                                    genericAsyncTaskParameter.nameValuePairs.add(new KeyValuePair("ID", "" + entityField.ID));
                                    genericAsyncTaskParameter.nameValuePairs.add(new KeyValuePair("ClientID", "" + ClientID));
                                    genericAsyncTaskParameter.nameValuePairs.add(new KeyValuePair("Name", "" + entityField.Name));
                                    genericAsyncTaskParameter.nameValuePairs.add(new KeyValuePair("Description", "" + entityField.Description));
                                    genericAsyncTaskParameter.nameValuePairs.add(new KeyValuePair("FieldType", "" + entityField.FieldType));
                                    // Reads the EditText's text; because it was loaded through
                                    // Html.fromHtml, this is the rendered text.
                                    genericAsyncTaskParameter.nameValuePairs.add(new KeyValuePair("Value", Helper.GetText(rootView, Integer.parseInt("" + entityField.ID), Enums.ControlType.EditText)));
                                    createEntityGenericAsyncTask.parameter.childParameter.add(genericAsyncTaskParameter);
                                }

                                if(entityField.FieldType == 2)
                                {
                                    GenericAsyncTaskParameter genericAsyncTaskParameter = new GenericAsyncTaskParameter();
                                    genericAsyncTaskParameter.nameValuePairs.add(new KeyValuePair("ID", "" + entityField.ID));
                                    genericAsyncTaskParameter.nameValuePairs.add(new KeyValuePair("ClientID", "" + ClientID));
                                    genericAsyncTaskParameter.nameValuePairs.add(new KeyValuePair("Name", "" + entityField.Name));
                                    genericAsyncTaskParameter.nameValuePairs.add(new KeyValuePair("Description", "" + entityField.Description));
                                    genericAsyncTaskParameter.nameValuePairs.add(new KeyValuePair("FieldType", "" + entityField.FieldType));

                                    // The chosen option is found by comparing the spinner's shown
                                    // text, ignoring case, with each option's Description. The
                                    // first match's ID is sent, or -1 when none matches, so two
                                    // options with the same Description resolve to the earlier
                                    // one.
                                    long selectedFieldsOptionValue = -1;
                                    List<ClientEntityFieldsOption> clientEntityFieldsOptionList = dbHandler.GetClientEntityFieldsOption(entityField.ID, -1);
                                    if(clientEntityFieldsOptionList != null && clientEntityFieldsOptionList.size() > 0)
                                    {
                                        for (ClientEntityFieldsOption entityFieldsOption : clientEntityFieldsOptionList)
                                        {
                                            if(Helper.GetText(rootView, Integer.parseInt("" + entityField.ID), Enums.ControlType.Spinner).equalsIgnoreCase(entityFieldsOption.Description))
                                            {
                                                selectedFieldsOptionValue = entityFieldsOption.ID;
                                                break;
                                            }
                                        }
                                    }

                                    genericAsyncTaskParameter.nameValuePairs.add(new KeyValuePair("Value", "" + selectedFieldsOptionValue));
                                    createEntityGenericAsyncTask.parameter.childParameter.add(genericAsyncTaskParameter);
                                }
                            }
                        }

                        // The child list key is set only when custom fields are stored; otherwise
                        // childParameterKey keeps the value the task was created with.
                        createEntityGenericAsyncTask.parameter.childParameterKey = "ClientEntityField";
                    }
                    // Queued on the same serial executor as the downloads, so it starts after any
                    // of them still waiting.
                    createEntityGenericAsyncTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                }
                else
                {
                    try
                    {
                        // A failure while showing the toast is only logged.
                        Toast.makeText(context, R.string.Error_InternetConnection, Toast.LENGTH_LONG).show();
                    }
                    catch (Exception exp)
                    {
                        Log.e(ClassName, "Error");
                    }
                }
            }
        }
    }

    /**
     * Handler for the SUBMIT action registered in onCreateView; it returns true after starting the
     * submit.
     */
    @Override
    public boolean OnPositiveAction()
    {
        SubmitRequest();
        return true;
    }

    /**
     * Goes back to the entity fragment with the arguments this screen was opened with.
     */
    @Override
    public boolean OnBackPress()
    {
        Helper.OnBackPress(Constants.CLASS_NAME_ENTITY_FRAGMENT, getFragmentManager(), getActivity(), bundleOriginal);
        return  true;
    }

    /**
     * Registers the back key handler again each time the fragment resumes. The root view is made
     * focusable in touch mode and focused, because a view's key listener only gets key events
     * while it has focus.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener()
        {
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // Acting only on ACTION_UP handles each press once, not on both down and up. Other
                // keys and actions return false and pass on.
                if (event.getAction() == KeyEvent.ACTION_UP)
                {
                    if (keyCode == KeyEvent.KEYCODE_BACK)
                    {
                        Helper.OnBackPress(Constants.CLASS_NAME_ENTITY_FRAGMENT, getFragmentManager(), getActivity(), bundleOriginal);
                        return true;
                    }
                }
                return false;
            }
        });
    }
}
