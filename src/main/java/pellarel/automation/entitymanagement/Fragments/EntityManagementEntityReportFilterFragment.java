/*
 * Builds a report filter screen where the user picks a start and end date-time, a set of client
 * locations and a set of grievance statuses, then passes them to the report fragment in a bundle.
 * onCreateView reads the client, region, stream and any earlier filter values from the arguments.
 * It then derives default dates and wires four picker dialogs that rewrite both a combined
 * date-time text view and its separate date or time view. Both lists are loaded from the local
 * database only when the client ID and region ID are both positive, and the same condition gates
 * submission. SubmitFilter is reached from the on-screen button or the positive action and checks
 * the range and selections before opening the report. Both back paths return home with the
 * arguments this screen was opened with.
 */
package pellarel.automation.entitymanagement.Fragments;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import pellarel.automation.entitymanagement.Adapter.EntityManagementEntityReportFilterListAdapter;
import pellarel.automation.entitymanagement.Core.Constants;
import pellarel.automation.entitymanagement.Core.Enums;
import pellarel.automation.entitymanagement.Core.Helper;
import pellarel.automation.entitymanagement.DataAccess.DBHandler;
import pellarel.automation.entitymanagement.MainActivity;
import pellarel.automation.entitymanagement.Model.EntityManagementEntityReportFilter.EntityManagementEntityReportFilterListItem;
import pellarel.automation.entitymanagement.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * ClientID, ClientRegionID, Stream, rootView, context, dialogShow, fragment, fragmentManager and
 * Tag are not declared here, so they come from ParentFragment. The combined start and end
 * date-time TextViews act as the store of the chosen range: every picker and SubmitFilter reads it
 * back from their text.
 */
public class EntityManagementEntityReportFilterFragment extends ParentFragment {
    /**
     * Lists for the two multi-select filters; each gets a layout manager and adapter only when its
     * loader finds at least one usable row.
     */
    RecyclerView recyclerViewEntityReportClientLocation, recyclerViewClientGrievanceStatus;
    /**
     * Each adapter stays null when its list loaded no rows, which SubmitFilter checks before
     * asking for selections.
     */
    EntityManagementEntityReportFilterListAdapter EntityReportClientLocationListAdapter, EntityReportClientGrievanceStatusListAdapter;
    /**
     * Earlier selections taken from the arguments and handed to each adapter at construction; a
     * missing key makes getString return null, which replaces the empty-string default.
     */
    String EntityReportClientLocation = "", EntityReportClientGrievanceStatus="";

    /**
     * Android re-creates fragments through a public no-argument constructor, so all input arrives
     * through the arguments bundle rather than constructor parameters.
     */
    public EntityManagementEntityReportFilterFragment() {
    }

    // Generate common fragment life cycle methods
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //Implementing super Method from Mother Fragment
        super.onCreateView(inflater, container, savedInstanceState);

        //Layout initialization
        rootView = inflater.inflate(R.layout.entitymanagemententityreportfilter, container, false);


        //Database handler
        dbHandler = new DBHandler(context);


        // Bundle.getLong and getInt return 0 for absent keys, so the > 0 checks below leave the
        // inherited ID and stream values as they were when the caller did not supply them.
        if (getArguments() != null) {
            //Retrive bundle value
            Bundle extras = getArguments();

            // Each value is read in its own try block, so a failure on one key does not skip the
            // keys after it.
            try {
                long id = extras.getLong(Constants.BUNDLE_KEY_CLIENTID);
                if (id > 0) {
                    ClientID = id;
                }
            } catch (Exception ex) {
            }

            try {
                long id = extras.getLong(Constants.BUNDLE_KEY_CLIENTREGIONID);
                if (id > 0) {
                    ClientRegionID = id;
                }
            } catch (Exception ex) {
            }

            try {
                int streamInt = extras.getInt(Constants.BUNDLE_KEY_STREAM);
                if (streamInt > 0) {
                    Stream = Enums.Stream.setValue(streamInt);
                }
            } catch (Exception ex) {
            }

            // The date strings go straight into the combined date-time views, and the default
            // logic further down reads them back from there. This block must therefore run after
            // inflation and before the defaults are computed.
            try {
                String startDateTime = extras.getString(Constants.BUNDLE_KEY_ENTITYREPORT_STARTDATE);

                if (startDateTime != null && !startDateTime.isEmpty()) {
                    ((TextView) rootView.findViewById(R.id.EntityManagementEntityReportFilterStartDateTime)).setText(startDateTime);
                }
                String endDateTime = extras.getString(Constants.BUNDLE_KEY_ENTITYREPORT_ENDDATE);

                if (endDateTime != null && !endDateTime.isEmpty()) {
                    ((TextView) rootView.findViewById(R.id.EntityManagementEntityReportFilterEndDateTime)).setText(endDateTime);
                }

                // The location and status strings are stored as they arrive and only passed on to
                // the adapters; they are not parsed here.
                EntityReportClientLocation = extras.getString(Constants.BUNDLE_KEY_ENTITYREPORT_CLIENTLOCATION);

                EntityReportClientGrievanceStatus = extras.getString(Constants.BUNDLE_KEY_ENTITYREPORT_CLIENTGRIEVANCESTATUS);

            } catch (Exception ex) {
            }
            // Kept so both back paths can give the home fragment the same arguments; it is only
            // assigned here when arguments exist.
            bundleOriginal = extras;
        }

        //Set class name for fragment identification from back press application exit
        this.ClassName = "EntityManagementEntityFragment";

        //Main activity reference
        mainActivity = (MainActivity) getActivity();

        //Set application title
        mainActivity.ApplicationTitle("Report");

        //Set Current Fragment
        mainActivity.SetActiveFragment(this);

        //Populate Positive Button Action
        mainActivity.SetPositiveAction("SUBMIT", View.VISIBLE);

        //Populate Drawer Menu
        mainActivity.PopulateDrawer();

        // Looked up here because the two loaders at the end of this method set the layout managers
        // and adapters on these views.
        recyclerViewEntityReportClientLocation = rootView.findViewById(R.id.EntityManagementEntityReportFilterClientLocation);

        recyclerViewClientGrievanceStatus = rootView.findViewById(R.id.EntityManagementEntityReportFilterClientGrievanceStatus);


        //Default values for filters
        Calendar startCal = Calendar.getInstance();


        // -1 marks that no usable start was found. A missing or empty text, a parse exception, or
        // a parsed time at or before the epoch all leave the default branch chosen.
        long timestampMilliSecond = -1;
        //Get start timestamp value from bundle
        try {
            String startTimestamp = Helper.GetText(rootView, R.id.EntityManagementEntityReportFilterStartDateTime, Enums.ControlType.TextView);

            if (startTimestamp != null && !startTimestamp.isEmpty()) {
                timestampMilliSecond = Helper.GetAppFormatToDateTime(Helper.GetText(rootView, R.id.EntityManagementEntityReportFilterStartDateTime, Enums.ControlType.TextView)).getTime();
            }
        } catch (Exception ex) {

        }
        if (timestampMilliSecond > 0) {
            startCal.setTimeInMillis(timestampMilliSecond);
        } else {
            // Default start is midnight today minus 14 days. Opened on the 20th, the start becomes
            // the 6th at 00:00:00, and Calendar.add rolls across month and year boundaries.
            startCal.set(startCal.get(Calendar.YEAR), startCal.get(Calendar.MONTH),
                    startCal.get(Calendar.DAY_OF_MONTH), 0, 0, 0);

            //Go back 14 days for default
            startCal.add(Calendar.DAY_OF_MONTH, -14);
        }
        ((TextView) rootView.findViewById(R.id.EntityManagementEntityReportFilterStartDateTime)).setText(Helper.GetDateTimeToAppFormat(startCal));
        ((TextView) rootView.findViewById(R.id.EntityManagementEntityReportFilterStartDate)).setText(Helper.GetDateToAppFormat(startCal));
        ((TextView) rootView.findViewById(R.id.EntityManagementEntityReportFilterStartTime)).setText(Helper.GetTimeToAppFormat(startCal));


        // Same read-back and fallback as for the start, using the end date-time view.
        Calendar endCal = Calendar.getInstance();
        //Get end timestamp value from bundle
        timestampMilliSecond = -1;
        try {
            String endTimestamp = Helper.GetText(rootView, R.id.EntityManagementEntityReportFilterEndDateTime, Enums.ControlType.TextView);

            if (endTimestamp != null && !endTimestamp.isEmpty()) {
                timestampMilliSecond = Helper.GetAppFormatToDateTime(Helper.GetText(rootView, R.id.EntityManagementEntityReportFilterEndDateTime, Enums.ControlType.TextView)).getTime();
            }
        } catch (Exception ex) {

        }
        if (timestampMilliSecond > 0) {
            endCal.setTimeInMillis(timestampMilliSecond);
        } else {
            // Default end is 23:59:59 today. The default range is then 14 days plus 86,399
            // seconds, 1,295,999 seconds in all, which is one second below the 15-day limit
            // SubmitFilter enforces.
            endCal.set(endCal.get(Calendar.YEAR), endCal.get(Calendar.MONTH),
                    endCal.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
        }

        ((TextView) rootView.findViewById(R.id.EntityManagementEntityReportFilterEndDateTime)).setText(Helper.GetDateTimeToAppFormat(endCal));
        ((TextView) rootView.findViewById(R.id.EntityManagementEntityReportFilterEndDate)).setText(Helper.GetDateToAppFormat(endCal));
        ((TextView) rootView.findViewById(R.id.EntityManagementEntityReportFilterEndTime)).setText(Helper.GetTimeToAppFormat(endCal));

        // Each picker dialog opens at today's date or the current clock time, not at the stored
        // value. Its callback re-parses the combined view, so the half it does not change is kept.
        rootView.findViewById(R.id.EntityManagementEntityReportFilterStartDate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // process new date here

                Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                // date picker dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // set day of month , month and year value in the text view

                        //Get Calendar instance
                        Calendar selectCal = Calendar.getInstance();

                        //Get time
                        Date oldDate = Helper.GetAppFormatToDateTime(Helper.GetText(rootView, R.id.EntityManagementEntityReportFilterStartDateTime, Enums.ControlType.TextView));
                        // The current combined start value supplies the hour and minute, so
                        // changing the date keeps the chosen time of day.
                        selectCal.setTimeInMillis(oldDate.getTime());

                        //Get time from timestamp
                        int hour = selectCal.get(Calendar.HOUR_OF_DAY);
                        int minute = selectCal.get(Calendar.MINUTE);

                        //Populate new date time
                        Calendar newDateCal = Calendar.getInstance();
                        // DatePicker's monthOfYear is zero-based like Calendar.MONTH, so it passes
                        // straight through. Only year, month, day, hour and minute are set, and
                        // the other fields, such as seconds, keep their values from
                        // Calendar.getInstance().
                        newDateCal.set(year, monthOfYear, dayOfMonth, hour, minute);


                        ((TextView) rootView.findViewById(R.id.EntityManagementEntityReportFilterStartDateTime)).setText(Helper.GetDateTimeToAppFormat(newDateCal));

                        ((TextView) rootView.findViewById(R.id.EntityManagementEntityReportFilterStartDate)).setText(Helper.GetDateToAppFormat(newDateCal));

                    }
                }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

        rootView.findViewById(R.id.EntityManagementEntityReportFilterStartTime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // process new time here

                Calendar c = Calendar.getInstance();
                // The picker starts at the current time, and is24HourFormat makes it follow the
                // device's 12- or 24-hour setting.
                int mHour = c.get(Calendar.HOUR_OF_DAY);
                int mMinute = c.get(Calendar.MINUTE);

                // Launch Time Picker Dialog
                TimePickerDialog timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        //Get Calendar instance
                        Calendar selectCal = Calendar.getInstance();

                        //Get date
                        Date oldDate = Helper.GetAppFormatToDateTime(Helper.GetText(rootView, R.id.EntityManagementEntityReportFilterStartDateTime, Enums.ControlType.TextView));
                        // Year, month and day come from the stored start, so only the time of day
                        // changes.
                        selectCal.setTimeInMillis(oldDate.getTime());

                        //Get date from timestamp
                        int year = selectCal.get(Calendar.YEAR);
                        int month = selectCal.get(Calendar.MONTH);
                        int day = selectCal.get(Calendar.DAY_OF_MONTH);

                        //Populate new date time
                        Calendar newDateCal = Calendar.getInstance();
                        // Builds the new start from the stored date and the picked hour and
                        // minute; seconds are not taken from the stored value.
                        newDateCal.set(year, month, day, hourOfDay, minute);


                        ((TextView) rootView.findViewById(R.id.EntityManagementEntityReportFilterStartDateTime)).setText(Helper.GetDateTimeToAppFormat(newDateCal));

                        ((TextView) rootView.findViewById(R.id.EntityManagementEntityReportFilterStartTime)).setText(Helper.GetTimeToAppFormat(newDateCal));

                    }
                }, mHour, mMinute, DateFormat.is24HourFormat(getActivity()));
                timePickerDialog.show();
            }
        });

        // Mirrors the start date picker but reads and writes only the end views, so start and end
        // are edited independently of each other.
        rootView.findViewById(R.id.EntityManagementEntityReportFilterEndDate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // process new date here

                Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                // date picker dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // set day of month , month and year value in the text view

                        //Get Calendar instance
                        Calendar selectCal = Calendar.getInstance();

                        //Get time
                        Date oldDate = Helper.GetAppFormatToDateTime(Helper.GetText(rootView, R.id.EntityManagementEntityReportFilterEndDateTime, Enums.ControlType.TextView));
                        selectCal.setTimeInMillis(oldDate.getTime());

                        //Get time from timestamp
                        int hour = selectCal.get(Calendar.HOUR_OF_DAY);
                        int minute = selectCal.get(Calendar.MINUTE);

                        //Populate new date time
                        Calendar newDateCal = Calendar.getInstance();
                        // Keeps the end's stored hour and minute. A default end at 23:59 moved to
                        // another day stays at 23:59.
                        newDateCal.set(year, monthOfYear, dayOfMonth, hour, minute);

                        ((TextView) rootView.findViewById(R.id.EntityManagementEntityReportFilterEndDateTime)).setText(Helper.GetDateTimeToAppFormat(newDateCal));

                        ((TextView) rootView.findViewById(R.id.EntityManagementEntityReportFilterEndDate)).setText(Helper.GetDateToAppFormat(newDateCal));

                    }
                }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

        // Mirrors the start time picker for the end views; year, month and day come from the
        // stored end value.
        rootView.findViewById(R.id.EntityManagementEntityReportFilterEndTime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // process new time here

                Calendar c = Calendar.getInstance();
                int mHour = c.get(Calendar.HOUR_OF_DAY);
                int mMinute = c.get(Calendar.MINUTE);

                // Launch Time Picker Dialog
                TimePickerDialog timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {

                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        //Get Calendar instance
                        Calendar selectCal = Calendar.getInstance();

                        //Get date
                        Date oldDate = Helper.GetAppFormatToDateTime(Helper.GetText(rootView, R.id.EntityManagementEntityReportFilterEndDateTime, Enums.ControlType.TextView));
                        selectCal.setTimeInMillis(oldDate.getTime());

                        //Get date from timestamp
                        int year = selectCal.get(Calendar.YEAR);
                        int month = selectCal.get(Calendar.MONTH);
                        int day = selectCal.get(Calendar.DAY_OF_MONTH);

                        //Populate new date time
                        Calendar newDateCal = Calendar.getInstance();
                        // The picked hour and minute are combined with the end's stored date
                        // before both end views are rewritten.
                        newDateCal.set(year, month, day, hourOfDay, minute);


                        ((TextView) rootView.findViewById(R.id.EntityManagementEntityReportFilterEndDateTime)).setText(Helper.GetDateTimeToAppFormat(newDateCal));

                        ((TextView) rootView.findViewById(R.id.EntityManagementEntityReportFilterEndTime)).setText(Helper.GetTimeToAppFormat(newDateCal));

                    }
                }, mHour, mMinute, DateFormat.is24HourFormat(getActivity()));
                timePickerDialog.show();
            }
        });


        // The layout's own submit button and the positive action both route to SubmitFilter, so
        // validation stays in one place.
        rootView.findViewById(R.id.EntityManagementEntityReportFilterButtonSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SubmitFilter();
            }
        });


        //Load client locations and grievance statuses
        LoadClientLocations();
        LoadClientGrievanceStatus();

        // Runs last, after the picker listeners and lists are set up.
        Helper.HideKeyboard(getActivity());

        return rootView;

    }

    /**
     * Fills the location list with rows queried by region ID. It keeps only rows with a positive
     * ID for which Helper.GetCapbilityAccessable reports the grievance capability. Nothing is
     * loaded unless both IDs are positive, even though only the region ID is used in the query.
     */
    private void LoadClientLocations() {
        try {
            //Object initialization
            DBHandler dbHandler = new DBHandler(getActivity());

            // Starts as an empty list and is only replaced by the query result when both IDs are
            // positive.
            List<pellarel.automation.entitymanagement.Model.Result.ClientLocation> records = new ArrayList<>();

            if (ClientID > 0 && ClientRegionID > 0) {

                //Retrive list of client location by Client Region ID
                records = dbHandler.GetClientLocation(ClientRegionID);

                // A null or empty query result leaves the list without an adapter.
                if (records != null && records.size() > 0) {
                    //ArrayList initialization
                    List<EntityManagementEntityReportFilterListItem> models = new ArrayList<>();

                    //Keep only locations with grievance capability
                    for (pellarel.automation.entitymanagement.Model.Result.ClientLocation item : records) {
                        if (item != null && item.ID > 0) {
                            // Locations that fail the capability check are dropped. If every
                            // location fails, the list has no adapter and submission stops at the
                            // location check.
                            if (Helper.GetCapbilityAccessable(getContext(), item.ID, Enums.Capability.Grievance.getValue())) {

                                // Creating model
                                EntityManagementEntityReportFilterListItem model = new EntityManagementEntityReportFilterListItem();
                                // Only ID and name are carried into the list row; the adapter
                                // reports selections back as these IDs.
                                model.ID = item.ID;
                                model.Title = item.Name;

                                models.add(model);
                            }
                        }
                    }

                    //Set Data for list of Client Location
                    if (models != null && models.size() > 0) {

                        //set layout of recyclerview
                        recyclerViewEntityReportClientLocation.setLayoutManager(new LinearLayoutManager(getActivity()));

                        //set adapter of group
                        EntityReportClientLocationListAdapter = new EntityManagementEntityReportFilterListAdapter(context, fragmentManager, models, Tag, EntityReportClientLocation);

                        // Attached only when at least one row survived filtering, so
                        // EntityReportClientLocationListAdapter is non-null exactly when the list
                        // has rows.
                        recyclerViewEntityReportClientLocation.setAdapter(EntityReportClientLocationListAdapter);

                    }

                }
            }

        } catch (Resources.NotFoundException e) {
            // Only Resources.NotFoundException is caught here; other runtime exceptions leave this
            // method.
            e.printStackTrace();
        }

    }

    /**
     * Fills the status list the same way, but queries by client ID and applies no capability
     * filter. Rows with a non-positive ID are skipped, and the query still needs both IDs to be
     * positive.
     */
    private void LoadClientGrievanceStatus() {
        try {
            //Object initialization
            DBHandler dbHandler = new DBHandler(getActivity());

            List<pellarel.automation.entitymanagement.Model.Result.ClientGrievanceStatus> records = new ArrayList<>();

            if (ClientID > 0 && ClientRegionID > 0) {

                //Retrive list of client grievance status by Client ID
                records = dbHandler.GetClientGrievanceStatus(ClientID);

                if (records != null && records.size() > 0) {
                    //ArrayList initialization
                    List<EntityManagementEntityReportFilterListItem> models = new ArrayList<>();

                    //Convert grievance statuses to list items
                    for (pellarel.automation.entitymanagement.Model.Result.ClientGrievanceStatus item : records) {
                        // Null entries and non-positive IDs are left out of the list.
                        if (item != null && item.ID > 0) {
                            // Creating model
                            EntityManagementEntityReportFilterListItem model = new EntityManagementEntityReportFilterListItem();
                            model.ID = item.ID;
                            model.Title = item.Name;

                            models.add(model);
                        }
                    }

                    //Set Data for list of grievance status
                    if (models != null && models.size() > 0) {

                        //set layout of recyclerview
                        recyclerViewClientGrievanceStatus.setLayoutManager(new LinearLayoutManager(getActivity()));

                        //set adapter of group
                        EntityReportClientGrievanceStatusListAdapter = new EntityManagementEntityReportFilterListAdapter(context, fragmentManager, models, Tag, EntityReportClientGrievanceStatus);

                        // As with locations, the adapter field stays null when no usable status
                        // row exists.
                        recyclerViewClientGrievanceStatus.setAdapter(EntityReportClientGrievanceStatusListAdapter);

                    }

                }
            }

        } catch (Resources.NotFoundException e) {
            // Same narrow catch as the location loader.
            e.printStackTrace();
        }

    }

    /**
     * Checks the range and both selections. Each failing check shows a dialog through
     * dialogShow.ExitAppDialog and clears filterValid, and the later checks still run. With a
     * non-positive client or region ID, the method does nothing.
     */
    private void SubmitFilter() {
        //Check valid Client ID and Region ID
        if (ClientID > 0 && ClientRegionID > 0) {

            // Becomes false on any failed check; the report opens only if it is still true at the
            // end.
            Boolean filterValid = true;

            Bundle bundle = new Bundle();
            try {

                //Calculate the duration between start date and end date
                Date startDateObj = Helper.GetDateTimeFromString(Helper.GetText(rootView, R.id.EntityManagementEntityReportFilterStartDateTime, Enums.ControlType.TextView), "yyyyMMddHHmmss");
                // Both combined texts are parsed with the pattern yyyyMMddHHmmss, and the start is
                // subtracted from the end in milliseconds.
                long difference_In_Time = (Helper.GetDateTimeFromString(Helper.GetText(rootView, R.id.EntityManagementEntityReportFilterEndDateTime, Enums.ControlType.TextView), "yyyyMMddHHmmss")).getTime() - startDateObj.getTime();

                // toSeconds truncates, so 1,500 ms counts as 1 second.
                long difference_In_Seconds = TimeUnit.MILLISECONDS.toSeconds(difference_In_Time);

                //Check difference of two date is > 15 days
                if (difference_In_Seconds > (15 * (24 * 60 * 60))) {
                    // The limit is 15 × 86,400 = 1,296,000 seconds, the 360 hours named in the
                    // message. The strict > lets a range of exactly 15 days through.
                    dialogShow.ExitAppDialog(getActivity(), "Time duration for report must be less than 360 Hours.");
                    filterValid = false;
                }


                //Populate bundle data
                bundle.putLong(Constants.BUNDLE_KEY_CLIENTID, ClientID);
                // The IDs and stream are copied so the report fragment receives the same client
                // context this screen was opened with.
                bundle.putLong(Constants.BUNDLE_KEY_CLIENTREGIONID, ClientRegionID);

                //Stream
                bundle.putInt(Constants.BUNDLE_KEY_STREAM, Stream.getValue());

                //start date time
                bundle.putString(Constants.BUNDLE_KEY_ENTITYREPORT_STARTDATE, Helper.GetText(rootView, R.id.EntityManagementEntityReportFilterStartDateTime, Enums.ControlType.TextView));

                //end date time
                bundle.putString(Constants.BUNDLE_KEY_ENTITYREPORT_ENDDATE, Helper.GetText(rootView, R.id.EntityManagementEntityReportFilterEndDateTime, Enums.ControlType.TextView));


                //Client Location
                String selectedList_Tag = "";
                // Without any grievance-capable location the list has no adapter, which counts as
                // nothing chosen.
                List<Long> EntityReportClientLocationSeleted = EntityReportClientLocationListAdapter != null ? EntityReportClientLocationListAdapter.GetSelectedItems() : null;
                if (EntityReportClientLocationSeleted != null && EntityReportClientLocationSeleted.size() > 0) {
                    // Selected IDs are joined with commas, so IDs 4, 9 and 12 become "4,9,12".
                    // This is the same key and string form that onCreateView reads into
                    // EntityReportClientLocation.
                    selectedList_Tag = TextUtils.join(",", EntityReportClientLocationSeleted);
                }
                // An empty string covers both a null adapter and an adapter with nothing selected.
                if (selectedList_Tag.isEmpty()) {
                    dialogShow.ExitAppDialog(context, "Please choose atleast one store");
                    filterValid = false;
                } else {
                    bundle.putString(Constants.BUNDLE_KEY_ENTITYREPORT_CLIENTLOCATION, selectedList_Tag);
                }

                //Client grievance status
                String statusSelectedList_Tag = "";
                // Same null-adapter rule as for locations: with no status rows there is no
                // adapter, and the selection counts as empty.
                List<Long> EntityReportClientGrievanceStatusSelected = EntityReportClientGrievanceStatusListAdapter != null ? EntityReportClientGrievanceStatusListAdapter.GetSelectedItems() : null;
                if (EntityReportClientGrievanceStatusSelected != null && EntityReportClientGrievanceStatusSelected.size() > 0) {
                    statusSelectedList_Tag = TextUtils.join(",", EntityReportClientGrievanceStatusSelected);
                }
                // An empty status selection fails the same way as an empty location selection,
                // with its own dialog.
                if (statusSelectedList_Tag.isEmpty()) {
                    dialogShow.ExitAppDialog(context, "Please choose atleast one complaint status");
                    filterValid = false;
                } else {
                    bundle.putString(Constants.BUNDLE_KEY_ENTITYREPORT_CLIENTGRIEVANCESTATUS, statusSelectedList_Tag);
                }


            } catch (Exception ex) {
            }

            // Reached with the full bundle only when the range and both selections passed.
            if (filterValid) {
                // Opens the report with the filled bundle.
                Helper.OpenFragment(Constants.CLASS_NAME_ENTITY_REPORT_FRAGMENT, bundle, fragment, new EntityManagementEntityReportFragment());
            }
        }
    }

    /**
     * Runs the same submission as the on-screen button and returns true whether or not the filter
     * passed.
     */
    @Override
    public boolean OnPositiveAction() {
        //Submit the filter and open its report
        SubmitFilter();
        return true;
    }

    //Generate common back press method
    @Override
    public boolean OnBackPress() {
        //Back press to home
        Helper.OnBackPress(Constants.CLASS_NAME_HOME_FRAGMENT, getFragmentManager(), getActivity(), bundleOriginal);
        // Always returns true, and goes home with the original arguments rather than the current
        // filter values.
        return true;
    }


    /**
     * Re-registers the key listener on each resume and requests focus, because the root view
     * receives key events only while it holds focus.
     */
    @Override
    public void onResume() {
        super.onResume();
        //Generate common back press method
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts on ACTION_UP only. The ACTION_DOWN of the same press falls through with
                // false, so one back press triggers one navigation.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    //Back press to home
                    Helper.OnBackPress(Constants.CLASS_NAME_HOME_FRAGMENT, getFragmentManager(), getActivity(), bundleOriginal);
                    return true;
                }
                // Other keys are not consumed and reach the normal handling.
                return false;
            }
        });
    }
}
