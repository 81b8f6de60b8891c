/*
 * Shows and edits one entity incident: its ids, code, name, description, location, and start and
 * end date-time. It sends the incident to the server and links it to a calendar reminder.
 * onCreateView reads the ids from the arguments, wires four date/time pickers and the submit
 * button, and then either fills the form from the local database or first fetches the incident
 * from the server. Hidden text views hold the ids, the calendar event id and the full start and
 * end values, while the visible date and time views only show parts of them. Submitting validates
 * the form, creates or updates the reminder, posts the form and stores each returned incident
 * locally.
 */
package pellarel.automation.entitymanagement.Fragments;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import pellarel.automation.entitymanagement.Core.APIConstants;
import pellarel.automation.entitymanagement.Core.Constants;
import pellarel.automation.entitymanagement.Core.Enums;
import pellarel.automation.entitymanagement.Core.GSONHelper;
import pellarel.automation.entitymanagement.Core.GenericAsyncInterface;
import pellarel.automation.entitymanagement.Core.GenericAsyncTask;
import pellarel.automation.entitymanagement.Core.GoogleCalendar;
import pellarel.automation.entitymanagement.Core.Helper;
import pellarel.automation.entitymanagement.Core.SharedPrefStorage;
import pellarel.automation.entitymanagement.DataAccess.DBHandler;
import pellarel.automation.entitymanagement.MainActivity;
import pellarel.automation.entitymanagement.Model.CommonResult;
import pellarel.automation.entitymanagement.Model.KeyValuePair;
import pellarel.automation.entitymanagement.Model.Result.ClientLocation;
import pellarel.automation.entitymanagement.Model.Result.Entity;
import pellarel.automation.entitymanagement.Model.Result.EntityIncident;
import pellarel.automation.entitymanagement.Model.StatusResult;
import pellarel.automation.entitymanagement.R;

import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;

/**
 * The form's state lives in the views under rootView, not in fields of this class. The ids,
 * dbHandler, context, dialog and rootView used here are declared outside this class and are shared
 * by all the callbacks below.
 */
public class EntityManagementEntityIncidentDetailFragment extends ParentFragment {
	/**
	 * Reads the arguments, registers with the activity, wires the pickers and the submit button,
	 * then picks the fill path. The pickers must be wired before fillDetails or the fetch runs,
	 * because both write into the views the pickers read.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.entitymanagemententityincidentdetail, container,	false);
		dbHandler = new DBHandler(context);
		// Bundle.getLong returns 0 for a missing key, so each id is taken only when it is
		// positive. A missing or zero id leaves the field at the value it already had.
		Bundle _bundle = getArguments();
		if(_bundle != null){
			try{
				long _id = _bundle.getLong(Constants.BUNDLE_KEY_ENTITYINCIDENTID);
				
				if(_id > 0){
					EntityIncidentID = _id;
				}
			}catch (Exception e) {}
			
			try{
				long _id = _bundle.getLong(Constants.BUNDLE_KEY_ENTITYID);
				
				if(_id > 0){
					EntityID = _id;
				}
			}catch (Exception e) {}
			
			try{
				long _id = _bundle.getLong(Constants.BUNDLE_KEY_CLIENTLOCATIONID);
				
				if(_id > 0){
					ClientLocationID = _id;
				}
			}catch (Exception e) {}
			
			try{
				long _id = _bundle.getLong(Constants.BUNDLE_KEY_CLIENTID);
				
				if(_id > 0){
					ClientID = _id;
				}
			}catch (Exception e) {}
			
			try{
				int _stream = _bundle.getInt(Constants.BUNDLE_KEY_STREAM);
				
				if(_stream > 0){
					// Stream is converted through Enums.Stream.setValue and is set only for a
					// positive stored number.
					Stream = Enums.Stream.setValue(_stream);
				}
			}catch (Exception e) {}
			
			// The arguments are kept so that the back key, the toolbar back action and the success
			// dialog can hand the same ids back to the incident list.
			bundleOriginal = _bundle;
		}

		ClassName = "EntityManagementEntityIncidentDetailFragment";
		mainActivity = (MainActivity) getActivity();
		
		// The title comes from the locally stored description, so it is set only when the incident
		// is already in the database. An incident still to be fetched keeps the current title.
		if(EntityIncidentID > 0){
			EntityIncident _entityIncident = dbHandler.GetEntityIncidentDetail(EntityIncidentID);
			if(_entityIncident != null && _entityIncident.ID > 0){
				mainActivity.ApplicationTitle(_entityIncident.Description);
			}
		}
		
		// Registering as the active fragment and showing the SUBMIT action routes that action to
		// OnPositiveAction below.
		mainActivity.SetActiveFragment(this);
		mainActivity.SetPositiveAction("SUBMIT", View.VISIBLE);
		mainActivity.PopulateDrawer();

		/* Start Date编辑器监听 */
		TextView tvStartDate = rootView.findViewById(R.id.EntityManagementEntityIncidentDetailStartDate);
		// The hidden StartDateTime view holds the value that gets submitted. The Date and Time
		// views only display it. Until fillDetails has written a value (an incident not fetched
		// yet) the view is empty, and each picker then starts from now.
		tvStartDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog opens on the stored start date, or on today when the hidden value is
				// empty or cannot be parsed.
				Calendar c = Calendar.getInstance();
				Date _stored = Helper.GetAppFormatToDateTime(Helper.GetText(rootView, R.id.EntityManagementEntityIncidentDetailStartDateTime,
						Enums.ControlType.TextView));
				if(_stored != null) c.setTime(_stored);

				int mYear = c.get(Calendar.YEAR); 			// 获取年份
				int mMonth = c.get(Calendar.MONTH); 		// 获取月份
				int mDay = c.get(Calendar.DAY_OF_MONTH); 	// 获取月份的日期号码

				int mHour = c.get(Calendar.HOUR_OF_DAY);
				int mMinute = c.get(Calendar.MINUTE);

				DatePickerDialog dpd = new DatePickerDialog(context,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker datePicker,
												  int year, int month, int day) {
								// Only the date is taken from the picker. Hour and minute are read
								// back from the hidden value, so a stored 10:15 stays 10:15 on the
								// newly picked day.
								Calendar c = Calendar.getInstance();
								Date _stored = Helper.GetAppFormatToDateTime(
										Helper.GetText(rootView, R.id.EntityManagementEntityIncidentDetailStartDateTime, Enums.ControlType.TextView)
								);

								if(_stored != null) c.setTime(_stored);

								int _hour = c.get(Calendar.HOUR_OF_DAY);
								int _minute = c.get(Calendar.MINUTE);

								Calendar _calendar = Calendar.getInstance();
								// DatePicker gives a zero-based month, which matches what
								// Calendar.set expects, so no adjustment is needed.
								_calendar.set(year, month, day, _hour, _minute);

								((TextView) rootView.findViewById(R.id.EntityManagementEntityIncidentDetailStartDateTime)).setText(Helper.GetDateTimeToAppFormat(_calendar));
								((TextView) rootView.findViewById(R.id.EntityManagementEntityIncidentDetailStartDate)).setText(Helper.GetDateToAppFormat(_calendar));
							}
						}, mYear, mMonth, mDay);
				dpd.show();
			}
		});

		/* Start Time编辑器监听 */
		TextView tvStartTime = rootView.findViewById(R.id.EntityManagementEntityIncidentDetailStartTime);
		// Start time listener: it works like the date listener but swaps the roles, keeping the
		// stored day and replacing only hour and minute.
		tvStartTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar c = Calendar.getInstance();
				Date _stored = Helper.GetAppFormatToDateTime(Helper.GetText(rootView, R.id.EntityManagementEntityIncidentDetailStartDateTime,
						Enums.ControlType.TextView));
				if(_stored != null) c.setTime(_stored);

				int mYear = c.get(Calendar.YEAR); 			// 获取年份
				int mMonth = c.get(Calendar.MONTH); 		// 获取月份
				int mDay = c.get(Calendar.DAY_OF_MONTH); 	// 获取月份的日期号码

				int mHour = c.get(Calendar.HOUR_OF_DAY);
				int mMinute = c.get(Calendar.MINUTE);

				// The dialog uses a 24-hour clock when the device setting asks for it.
				TimePickerDialog tpd = new TimePickerDialog(context,
						new TimePickerDialog.OnTimeSetListener() {
							@Override
							public void onTimeSet(TimePicker timePicker,
												  int hour, int minute) {

								Calendar c = Calendar.getInstance();
								Date _stored = Helper.GetAppFormatToDateTime(
										Helper.GetText(rootView, R.id.EntityManagementEntityIncidentDetailStartDateTime, Enums.ControlType.TextView)
								);

								if(_stored != null) c.setTime(_stored);

								int _year = c.get(Calendar.YEAR);
								int _month = c.get(Calendar.MONTH);
								int _day = c.get(Calendar.DAY_OF_MONTH);

								Calendar _calendar = Calendar.getInstance();
								// Year, month and day come from the stored start value. For
								// example, a stored 10:15 on some day set to 14:30 gives 14:30 on
								// that same day.
								_calendar.set(_year, _month, _day, hour, minute);

								((TextView) rootView.findViewById(R.id.EntityManagementEntityIncidentDetailStartDateTime)).setText(Helper.GetDateTimeToAppFormat(_calendar));
								((TextView) rootView.findViewById(R.id.EntityManagementEntityIncidentDetailStartTime)).setText(Helper.GetTimeToAppFormat(_calendar));
							}
						}, mHour, mMinute,
						DateFormat.is24HourFormat(EntityManagementEntityIncidentDetailFragment.this.getActivity()));
				tpd.show();
			}
		});

		/* End Date编辑器监听 */
		TextView tvEndDate = rootView.findViewById(R.id.EntityManagementEntityIncidentDetailEndDate);
		// End date listener: it follows the start date listener but reads and writes only the
		// hidden EndDateTime view, so the start and end values change independently.
		tvEndDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar c = Calendar.getInstance();
				Date _stored = Helper.GetAppFormatToDateTime(Helper.GetText(rootView, R.id.EntityManagementEntityIncidentDetailEndDateTime,
						Enums.ControlType.TextView));
				if(_stored != null) c.setTime(_stored);

				int mYear = c.get(Calendar.YEAR); 			// 获取年份
				int mMonth = c.get(Calendar.MONTH); 		// 获取月份
				int mDay = c.get(Calendar.DAY_OF_MONTH); 	// 获取月份的日期号码

				int mHour = c.get(Calendar.HOUR_OF_DAY);
				int mMinute = c.get(Calendar.MINUTE);

				DatePickerDialog dpd = new DatePickerDialog(context,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker datePicker,
												  int year, int month, int day) {
								Calendar c = Calendar.getInstance();
								Date _stored = Helper.GetAppFormatToDateTime(
										Helper.GetText(rootView, R.id.EntityManagementEntityIncidentDetailEndDateTime, Enums.ControlType.TextView)
								);

								if(_stored != null) c.setTime(_stored);

								int _hour = c.get(Calendar.HOUR_OF_DAY);
								int _minute = c.get(Calendar.MINUTE);

								Calendar _calendar = Calendar.getInstance();
								// The picked end day keeps the hour and minute already stored for
								// the end.
								_calendar.set(year, month, day, _hour, _minute);

								((TextView) rootView.findViewById(R.id.EntityManagementEntityIncidentDetailEndDateTime)).setText(Helper.GetDateTimeToAppFormat(_calendar));
								((TextView) rootView.findViewById(R.id.EntityManagementEntityIncidentDetailEndDate)).setText(Helper.GetDateToAppFormat(_calendar));
							}
						}, mYear, mMonth, mDay);
				dpd.show();
			}
		});

		/* End Time编辑器监听 */
		TextView tvEndTime = rootView.findViewById(R.id.EntityManagementEntityIncidentDetailEndTime);
		// End time listener: it keeps the stored end day and replaces only hour and minute.
		tvEndTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar c = Calendar.getInstance();
				Date _stored = Helper.GetAppFormatToDateTime(Helper.GetText(rootView, R.id.EntityManagementEntityIncidentDetailEndDateTime,
						Enums.ControlType.TextView));
				if(_stored != null) c.setTime(_stored);

				int mYear = c.get(Calendar.YEAR); 			// 获取年份
				int mMonth = c.get(Calendar.MONTH); 		// 获取月份
				int mDay = c.get(Calendar.DAY_OF_MONTH); 	// 获取月份的日期号码

				int mHour = c.get(Calendar.HOUR_OF_DAY);
				int mMinute = c.get(Calendar.MINUTE);

				TimePickerDialog tpd = new TimePickerDialog(context,
						new TimePickerDialog.OnTimeSetListener() {
							@Override
							public void onTimeSet(TimePicker timePicker,
												  int hour, int minute) {

								Calendar c = Calendar.getInstance();
								Date _stored = Helper.GetAppFormatToDateTime(
										Helper.GetText(rootView, R.id.EntityManagementEntityIncidentDetailEndDateTime, Enums.ControlType.TextView)
								);

								if(_stored != null) c.setTime(_stored);

								int _year = c.get(Calendar.YEAR);
								int _month = c.get(Calendar.MONTH);
								int _day = c.get(Calendar.DAY_OF_MONTH);

								Calendar _calendar = Calendar.getInstance();
								_calendar.set(_year, _month, _day, hour, minute);

								((TextView) rootView.findViewById(R.id.EntityManagementEntityIncidentDetailEndDateTime)).setText(Helper.GetDateTimeToAppFormat(_calendar));
								((TextView) rootView.findViewById(R.id.EntityManagementEntityIncidentDetailEndTime)).setText(Helper.GetTimeToAppFormat(_calendar));
							}
						}, mHour, mMinute,
						DateFormat.is24HourFormat(EntityManagementEntityIncidentDetailFragment.this.getActivity()));
				tpd.show();
			}
		});
		
		// The on-screen button and the toolbar SUBMIT action both run the same SubmitRequest.
		Button _btnSubmit = rootView.findViewById(R.id.EntityManagementEntityIncidentDetailSubmit);
		_btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SubmitRequest();
			}
		});

		// && binds tighter than ||, so the form is filled directly when the incident is stored
		// locally, or when the id is negative, as for a new incident. Any other id, including 0,
		// goes to the server first. For example, -1 gives a blank form with default times, while
		// 42 with no local row calls GetEntityIncident(42).
		EntityIncident _entityIncidentCheck = dbHandler.GetEntityIncidentDetail(EntityIncidentID);

		if(_entityIncidentCheck != null && _entityIncidentCheck.ID > 0 || EntityIncidentID < 0){
			fillDetails();
		} else {
			GetEntityIncident(EntityIncidentID);
		}

		return rootView;
	}

	/**
	 * Fills the hidden id views, the text fields and the start and end values from the local
	 * database, supplying default times where no value is stored. Both the direct path and the
	 * fetch callback end here, and SubmitRequest depends on the ID view it fills.
	 */
	public void fillDetails(){
		// The entity's ids go in first and the incident ID is set to "-1". A new incident
		// therefore takes its client, location and entity from its entity and is sent with ID -1.
		Entity _entity = dbHandler.GetEntityDetail(EntityID);
		Helper.SetText(rootView, R.id.EntityManagementEntityIncidentDetailID, Enums.ControlType.TextView, "-1");
		Helper.SetText(rootView, R.id.EntityManagementEntityIncidentDetailClientID, Enums.ControlType.TextView, _entity.ClientID+"");
		Helper.SetText(rootView, R.id.EntityManagementEntityIncidentDetailClientLocationID, Enums.ControlType.TextView, _entity.ClientLocationID+"");
		Helper.SetText(rootView, R.id.EntityManagementEntityIncidentDetailEntityID, Enums.ControlType.TextView, _entity.ID+"");

		EntityIncident _entityIncident = dbHandler.GetEntityIncidentDetail(EntityIncidentID);

		// A stored incident then overwrites every field, including the ids written from the entity
		// just above.
		if(_entityIncident != null && _entityIncident.ID > 0){
			Helper.SetText(rootView, R.id.EntityManagementEntityIncidentDetailID, Enums.ControlType.TextView, _entityIncident.ID+"");
			Helper.SetText(rootView, R.id.EntityManagementEntityIncidentDetailClientID, Enums.ControlType.TextView, _entityIncident.ClientID+"");
			Helper.SetText(rootView, R.id.EntityManagementEntityIncidentDetailClientLocationID, Enums.ControlType.TextView, _entityIncident.ClientLocationID+"");
			Helper.SetText(rootView, R.id.EntityManagementEntityIncidentDetailEntityID, Enums.ControlType.TextView, _entityIncident.EntityID+"");
			Helper.SetText(rootView, R.id.EntityManagementEntityIncidentDetailCode, Enums.ControlType.TextView, (_entityIncident.Code != null && !_entityIncident.Code.isEmpty())? _entityIncident.Code+"":"");
			Helper.SetText(rootView, R.id.EntityManagementEntityIncidentDetailName, Enums.ControlType.TextView, (_entityIncident.Name != null && !_entityIncident.Name.isEmpty())? _entityIncident.Name+"":"");
			Helper.SetText(rootView, R.id.EntityManagementEntityIncidentDetailDescription, Enums.ControlType.TextView, (_entityIncident.Description != null && !_entityIncident.Description.isEmpty())? _entityIncident.Description+"":"");
			Helper.SetText(rootView, R.id.EntityManagementEntityIncidentDetailLocation, Enums.ControlType.TextView, (_entityIncident.Location != null && !_entityIncident.Location.isEmpty())? _entityIncident.Location+"":"");
			// Dates arrive in the API format and are stored in the app format. An empty date stays
			// empty here and is replaced by a default further down.
			Helper.SetText(rootView, R.id.EntityManagementEntityIncidentDetailStartDateTime, Enums.ControlType.TextView, (_entityIncident.StartDate != null && !_entityIncident.StartDate.isEmpty())? Helper.GetAPIDateTimeToAppFormat(_entityIncident.StartDate):"");
			Helper.SetText(rootView, R.id.EntityManagementEntityIncidentDetailEndDateTime, Enums.ControlType.TextView, (_entityIncident.EndDate != null && !_entityIncident.EndDate.isEmpty())? Helper.GetAPIDateTimeToAppFormat(_entityIncident.EndDate):"");
			Helper.SetText(rootView, R.id.EntityManagementEntityIncidentDetailCalenderEventID, Enums.ControlType.TextView, _entityIncident.CalenderEventID+"");
		}
		
		Calendar c = Calendar.getInstance();
		long _dateTime = -1;
		// Empty or unparseable text leaves -1, and only a positive time in milliseconds is used as
		// the start.
		try{
			String text = Helper.GetText(rootView, R.id.EntityManagementEntityIncidentDetailStartDateTime, Enums.ControlType.TextView);
			_dateTime = (text != null && !text.isEmpty())? Helper.GetAppFormatToDateTime(Helper.GetText(rootView, R.id.EntityManagementEntityIncidentDetailStartDateTime,
							Enums.ControlType.TextView)).getTime():-1;
		} catch (Exception e){
			_dateTime = -1;
		}
		
		if(_dateTime > 0){
			c.setTimeInMillis(_dateTime);
		} else {
			// The default start is now with seconds set to zero. For example, 10:15:42 becomes
			// 10:15:00.
			c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), 0);
		}

		((TextView) rootView.findViewById(R.id.EntityManagementEntityIncidentDetailStartDateTime)).setText(Helper.GetDateTimeToAppFormat(c));
		((TextView) rootView.findViewById(R.id.EntityManagementEntityIncidentDetailStartDate)).setText(Helper.GetDateToAppFormat(c));
		((TextView) rootView.findViewById(R.id.EntityManagementEntityIncidentDetailStartTime)).setText(Helper.GetTimeToAppFormat(c));

		// The end date row is made visible each time the form is filled.
		Helper.SetVisibility(rootView, R.id.EntityManagementEntityIncidentDetailLinearLayoutEndDate, Enums.ControlType.LinearLayout, View.VISIBLE);

		Calendar endCalendar = Calendar.getInstance();
		_dateTime = -1;
		try{
			String text = Helper.GetText(rootView, R.id.EntityManagementEntityIncidentDetailEndDateTime, Enums.ControlType.TextView);
			_dateTime = (text != null && !text.isEmpty())? Helper.GetAppFormatToDateTime(Helper.GetText(rootView, R.id.EntityManagementEntityIncidentDetailEndDateTime,
					Enums.ControlType.TextView)).getTime():-1;
		} catch (Exception e){
			_dateTime = -1;
		}

		if(_dateTime > 0){
			endCalendar.setTimeInMillis(_dateTime);
		} else {
			// The default end is thirty minutes after now, with seconds set to zero. Adding before
			// zeroing lets Calendar carry over the hour and the day, so 23:50:10 becomes 00:20:00
			// on the next day.
			endCalendar.add(Calendar.MINUTE, 30);
			endCalendar.set(endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH), endCalendar.get(Calendar.DAY_OF_MONTH), endCalendar.get(Calendar.HOUR_OF_DAY), endCalendar.get(Calendar.MINUTE), 0);
		}

		((TextView) rootView.findViewById(R.id.EntityManagementEntityIncidentDetailEndDateTime)).setText(Helper.GetDateTimeToAppFormat(endCalendar));
		((TextView) rootView.findViewById(R.id.EntityManagementEntityIncidentDetailEndDate)).setText(Helper.GetDateToAppFormat(endCalendar));
		((TextView) rootView.findViewById(R.id.EntityManagementEntityIncidentDetailEndTime)).setText(Helper.GetTimeToAppFormat(endCalendar));

		((ScrollView) rootView.findViewById(R.id.EntityManagementEntityIncidentDetailScrollView)).fullScroll(ScrollView.FOCUS_UP);
	}

	/**
	 * Fetches the incident from the server, stores it locally, then fills the form. Without a
	 * network connection nothing happens and no message is shown, so the form stays unfilled.
	 */
	public void GetEntityIncident(long id){
		if(Helper.isNetworkConnected(getActivity())) {
			onPreExecute();

			GenericAsyncTask _getEntityIncidentTask = new GenericAsyncTask(getActivity(), dialog, getFragmentManager(), "", new GenericAsyncInterface() {
				@Override
				public void ExecuteOnPost(int inHttpStatus, String inMessage, StatusResult inStatusResult) {
					// Runs after the request. A non-empty status description is shown as a toast
					// and the form is left unfilled. Otherwise fillDetails reads the local
					// database, so it shows the fetched incident only once the runnable posted
					// from Execute has stored it.
					onPostExecute();

					try{
						if(inStatusResult != null && inStatusResult.Description != null && inStatusResult.Description.length() > 0){
							Toast.makeText(context, inStatusResult.Description, Toast.LENGTH_LONG).show();
						} else {
							fillDetails();
						}
						onPostExecute();
					}catch (Exception ex) {
						onPostExecute();
					}
				}

				@Override
				public void Execute(InputStream inContent, int inHttpStatus, String inMessage) {
					// Only a 200 or 201 response body is parsed, and any other status stores
					// nothing.
					if (inHttpStatus == 200 || inHttpStatus == 201) {
						try {
							final CommonResult _commonResult = GSONHelper.ParseCommonResult(inContent);
							// The database and calendar writes are posted to the UI thread after
							// parsing.
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									try {
										// The result is walked from client location to entity to
										// incident. Locations with an ID of 0 or less, or with no
										// entities, are skipped.
										if (_commonResult != null && _commonResult.ClientLocation != null && _commonResult.ClientLocation.size() > 0) {
											DBHandler _dbHandler = new DBHandler(getActivity());

											for (ClientLocation _clientLocation : _commonResult.ClientLocation) {
												if(_clientLocation != null && _clientLocation.ID > 0 && _clientLocation.Entity != null && _clientLocation.Entity.size() > 0){
													for(Entity _entity : _clientLocation.Entity){
														if(_entity.EntityIncident != null && _entity.EntityIncident.size() > 0){
															for(EntityIncident _entityIncident : _entity.EntityIncident){
																// Each incident is saved first and its reminder is
																// then updated. When the returned event id differs
																// from the stored text (compared ignoring case), the
																// incident is saved again. For example, a stored ""
																// and a returned 57 lead to a second update with
																// "57".
																_dbHandler.UpdateEntityIncident(_entityIncident);

																long _returnCalenderEventID = GoogleCalendar.UpdateReminder(getActivity(), _entityIncident);

																if(!(_returnCalenderEventID+"").equalsIgnoreCase(_entityIncident.CalenderEventID)){
																	_entityIncident.CalenderEventID = _returnCalenderEventID+"";
																	_dbHandler.UpdateEntityIncident(_entityIncident);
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
						} catch (Exception ex) {
							Log.e(ClassName, "GenericStatusResult Failed to parse JSON due to: " + ex);
						}
					}
				}
			}, APIConstants.requestEntityIncidentEntityIncidentURL);
			// The request is keyed by the EntityIncidentID and ClientLocationID fields, sent as
			// "id" and "spareid".
			_getEntityIncidentTask.parameter.nameValuePairs.add(new KeyValuePair("id", "" + EntityIncidentID));
			_getEntityIncidentTask.parameter.nameValuePairs.add(new KeyValuePair("spareid", "" + ClientLocationID));
			// SERIAL_EXECUTOR runs this task in turn with the other tasks queued on that executor.
			_getEntityIncidentTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
		}
	}
	
	/**
	 * Validates the form, creates or updates the calendar reminder, and only after that posts the
	 * incident to the update endpoint.
	 */
	private void SubmitRequest(){
		Boolean _validEntityIncident = true;
		// Without both a client and a client location, or before fillDetails has filled the form
		// (an incident not fetched), submit returns without a message.
		if(ClientLocationID > 0 && ClientID > 0 && !Helper.GetText(rootView, R.id.EntityManagementEntityIncidentDetailID, Enums.ControlType.TextView).isEmpty())
		{
			SharedPrefStorage _sharedPrefStorage = new SharedPrefStorage(getActivity());
			// The user id is stored in shared preferences and sent as RequestBy and UserID.
			long _userID = _sharedPrefStorage.getLong(Constants.PREF_KEY_CLIENTUSER_ID);
		
			// && stops at the first field that fails, so later fields are not checked until that
			// one passes.
			_validEntityIncident = _validEntityIncident && Helper.ValidateText(rootView, R.id.EntityManagementEntityIncidentDetailName, Enums.ControlType.EditText, dialogShow,  context, "Name");
			_validEntityIncident = _validEntityIncident && Helper.ValidateText(rootView, R.id.EntityManagementEntityIncidentDetailDescription, Enums.ControlType.EditText, dialogShow,  context, "Description");
			_validEntityIncident = _validEntityIncident && Helper.ValidateText(rootView, R.id.EntityManagementEntityIncidentDetailLocation, Enums.ControlType.EditText, dialogShow,  context, "Location");
			
			if (_validEntityIncident)
			{
				// With no connection, only the toast in the else branch below is shown.
				if(Helper.isNetConnected(context))
				{
					// This object is built only to create or update the reminder. Its ID is always
					// -1, while the server request takes its ID from the hidden view.
					EntityIncident _entityIncident = new EntityIncident();
					_entityIncident.ID = -1;
					_entityIncident.ClientID = Long.parseLong(Helper.GetText(rootView, R.id.EntityManagementEntityIncidentDetailClientID, Enums.ControlType.TextView));
					_entityIncident.ClientLocationID = Long.parseLong(Helper.GetText(rootView, R.id.EntityManagementEntityIncidentDetailClientLocationID, Enums.ControlType.TextView));
					_entityIncident.EntityID = Long.parseLong(Helper.GetText(rootView, R.id.EntityManagementEntityIncidentDetailEntityID, Enums.ControlType.TextView));
					_entityIncident.Code = Helper.GetText(rootView, R.id.EntityManagementEntityIncidentDetailCode, Enums.ControlType.TextView);
					_entityIncident.Name = Helper.GetText(rootView, R.id.EntityManagementEntityIncidentDetailName, Enums.ControlType.TextView);
					_entityIncident.Description = Helper.GetText(rootView, R.id.EntityManagementEntityIncidentDetailDescription, Enums.ControlType.TextView);
					_entityIncident.Location = Helper.GetText(rootView, R.id.EntityManagementEntityIncidentDetailLocation, Enums.ControlType.TextView);
					_entityIncident.RequestBy = _userID;
					// The hidden value is parsed as yyyyMMddHHmmss and rewritten as yyyy-MM-dd
					// HH:mm:ss. For example, a time part of 101500 becomes 10:15:00.
					_entityIncident.StartDate = Helper.GetStringFromDateTime(Helper.GetDateTimeFromString(Helper.GetText(rootView, R.id.EntityManagementEntityIncidentDetailStartDateTime, Enums.ControlType.TextView), "yyyyMMddHHmmss"), "yyyy-MM-dd HH:mm:ss").toString();
					_entityIncident.EndDate = Helper.GetStringFromDateTime(Helper.GetDateTimeFromString(Helper.GetText(rootView, R.id.EntityManagementEntityIncidentDetailEndDateTime, Enums.ControlType.TextView), "yyyyMMddHHmmss"), "yyyy-MM-dd HH:mm:ss").toString();
					_entityIncident.CalenderEventID = ""+"";

					// The reminder is created or updated before anything is sent to the server.
					long _returnCalenderEventID = GoogleCalendar.UpdateReminder(getActivity(), _entityIncident);

					// Only a positive event id goes on to the server request. Otherwise
					// SubmitRequest ends here with no message.
					if(_returnCalenderEventID > 0){
						_entityIncident.CalenderEventID = ""+_returnCalenderEventID;

						// The event id is written into the hidden view because the request below
						// reads CalenderEventID from that view, not from the object.
						Helper.SetText(rootView, R.id.EntityManagementEntityIncidentDetailCalenderEventID, Enums.ControlType.TextView, _returnCalenderEventID+"");

						// onPreExecute is paired with the onPostExecute call at the start of
						// ExecuteOnPost.
						onPreExecute();

						GenericAsyncTask _makeServiceRequestTask = new GenericAsyncTask(getActivity(), dialog, getFragmentManager(), "", new GenericAsyncInterface() {
							@Override
							public void ExecuteOnPost(int inHttpStatus, String inMessage, StatusResult inStatusResult) {
								onPostExecute();
								// On 200 or 201 a confirmation alert is shown, and its OK button
								// returns to the incident list with the original arguments.
								if (inHttpStatus == 200 || inHttpStatus == 201)
								{
									AlertDialog.Builder _builder = new AlertDialog.Builder(context);
									_builder.setIcon(R.drawable.applogo);
									_builder.setTitle(R.string.Alert_Title);
									_builder
											.setMessage("Request submitted successfully.")
											.setPositiveButton(R.string.Alert_OK,
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog, int id) {
															dialog.cancel();
															Helper.OnBackPress(Constants.CLASS_NAME_ENTITY_INCIDENT_FRAGMENT, getFragmentManager(), getActivity(), bundleOriginal);
														}
													});
									AlertDialog _alertDialog = _builder.create();
									_alertDialog.setCanceledOnTouchOutside(true);
									_alertDialog.show();
									// Each dialog button is given the accent toolbar color after
									// show().
									_alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.color_accent_toolbar));
									_alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.color_accent_toolbar));
									_alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(getResources().getColor(R.color.color_accent_toolbar));
								}
								// A status description is toasted whatever the status, so it can
								// appear together with the success alert.
								if(inStatusResult != null && inStatusResult.Description != null && inStatusResult.Description.length() > 0){
									Toast.makeText(context, inStatusResult.Description, Toast.LENGTH_LONG).show();
								}
							}

						@Override
						public void Execute(InputStream inContent, int inHttpStatus, String inMessage) {
							// Unlike the fetch, this callback parses the body without checking the
							// status. Returned incidents are stored and given reminders the same
							// way.
							try {
								final CommonResult _commonResult = GSONHelper.ParseCommonResult(inContent);
								getActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										try {
											if (_commonResult != null && _commonResult.ClientLocation != null && _commonResult.ClientLocation.size() > 0) {
												DBHandler _dbHandler = new DBHandler(getActivity());

												for (ClientLocation _clientLocation : _commonResult.ClientLocation) {
													if(_clientLocation != null && _clientLocation.ID > 0 && _clientLocation.Entity != null && _clientLocation.Entity.size() > 0){
														for(Entity _entity : _clientLocation.Entity){
															if(_entity.EntityIncident != null && _entity.EntityIncident.size() > 0){
																for(EntityIncident _entityIncident : _entity.EntityIncident){
																	_dbHandler.UpdateEntityIncident(_entityIncident);

																	long _returnCalenderEventID = GoogleCalendar.UpdateReminder(getActivity(), _entityIncident);

																	if(!(_returnCalenderEventID+"").equalsIgnoreCase(_entityIncident.CalenderEventID)){
																		_entityIncident.CalenderEventID = _returnCalenderEventID+"";
																		_dbHandler.UpdateEntityIncident(_entityIncident);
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
							} catch (Exception ex) {
								Log.e(ClassName, "GenericStatusResult Failed to parse JSON due to: " + ex);
							}
						}
				}, APIConstants.requestEntityIncidentUpdateURL);


						// ID is -1 for a new incident and the stored ID otherwise, as written by
						// fillDetails.
						_makeServiceRequestTask.parameter.nameValuePairs.add(new KeyValuePair("ID", Helper.GetText(rootView, R.id.EntityManagementEntityIncidentDetailID, Enums.ControlType.TextView)));
						_makeServiceRequestTask.parameter.nameValuePairs.add(new KeyValuePair("ClientID", Helper.GetText(rootView, R.id.EntityManagementEntityIncidentDetailClientID, Enums.ControlType.TextView)));
						_makeServiceRequestTask.parameter.nameValuePairs.add(new KeyValuePair("ClientLocationID", Helper.GetText(rootView, R.id.EntityManagementEntityIncidentDetailClientLocationID, Enums.ControlType.TextView)));
						_makeServiceRequestTask.parameter.nameValuePairs.add(new KeyValuePair("EntityID", Helper.GetText(rootView, R.id.EntityManagementEntityIncidentDetailEntityID, Enums.ControlType.TextView)));
						_makeServiceRequestTask.parameter.nameValuePairs.add(new KeyValuePair("Code", Helper.GetText(rootView, R.id.EntityManagementEntityIncidentDetailCode, Enums.ControlType.TextView)));
						// Name, description and location are read as EditText here, the same
						// control type the validation used.
						_makeServiceRequestTask.parameter.nameValuePairs.add(new KeyValuePair("Name", Helper.GetText(rootView, R.id.EntityManagementEntityIncidentDetailName, Enums.ControlType.EditText)));
						_makeServiceRequestTask.parameter.nameValuePairs.add(new KeyValuePair("Description", Helper.GetText(rootView, R.id.EntityManagementEntityIncidentDetailDescription, Enums.ControlType.EditText)));
						_makeServiceRequestTask.parameter.nameValuePairs.add(new KeyValuePair("Location", Helper.GetText(rootView, R.id.EntityManagementEntityIncidentDetailLocation, Enums.ControlType.EditText)));

						// Both dates go through the same conversion to yyyy-MM-dd HH:mm:ss as the
						// reminder object above.
						_makeServiceRequestTask.parameter.nameValuePairs.add(new KeyValuePair("StartDate", Helper.GetStringFromDateTime(Helper.GetDateTimeFromString(Helper.GetText(rootView, R.id.EntityManagementEntityIncidentDetailStartDateTime, Enums.ControlType.TextView), "yyyyMMddHHmmss"), "yyyy-MM-dd HH:mm:ss").toString()));
						_makeServiceRequestTask.parameter.nameValuePairs.add(new KeyValuePair("EndDate", Helper.GetStringFromDateTime(Helper.GetDateTimeFromString(Helper.GetText(rootView, R.id.EntityManagementEntityIncidentDetailEndDateTime, Enums.ControlType.TextView), "yyyyMMddHHmmss"), "yyyy-MM-dd HH:mm:ss").toString()));
						_makeServiceRequestTask.parameter.nameValuePairs.add(new KeyValuePair("CalenderEventID", Helper.GetText(rootView, R.id.EntityManagementEntityIncidentDetailCalenderEventID, Enums.ControlType.TextView)));
						_makeServiceRequestTask.parameter.nameValuePairs.add(new KeyValuePair("UserID", ""+_userID));
						_makeServiceRequestTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
					}
				}
				else 
				{
					try {
						Toast.makeText(context, R.string.Error_InternetConnection, Toast.LENGTH_LONG).show();
					} catch (Exception e) {
						Log.e(ClassName, "Error");
					}
				}
			}
		}
	}
	
	/**
	 * The toolbar SUBMIT action does the same as the button and reports the action as handled.
	 */
	@Override
	public boolean OnPositiveAction() {
		SubmitRequest();
		return true;
	}
	
	/**
	 * Returns to the incident list with the arguments this fragment was opened with.
	 */
	@Override
	public boolean OnBackPress() {
		Helper.OnBackPress(Constants.CLASS_NAME_ENTITY_INCIDENT_FRAGMENT, getFragmentManager(), getActivity(), bundleOriginal);
        return true;
	}
	
	/**
	 * The root view must be focusable and focused to receive key events, so the listener is set up
	 * again each time the fragment resumes.
	 */
	@Override
	public void onResume() {
	  super.onResume();
	  getView().setFocusableInTouchMode(true);
	  getView().requestFocus();
	  getView().setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the release of the back key navigates. The press event returns false and is
				// left to other handlers.
				if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
					Helper.OnBackPress(Constants.CLASS_NAME_ENTITY_INCIDENT_FRAGMENT, getFragmentManager(), getActivity(), bundleOriginal);
					return true;
				}
				return false;
			}
		});
	}
}
