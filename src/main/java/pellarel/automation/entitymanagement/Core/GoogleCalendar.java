/*
 * Mirrors entity incidents into the device calendar through the Android calendar content provider,
 * adding, updating or deleting one event per incident. The public methods fill event rows from the
 * same private builder, and both insert paths then add a ten-minute alert reminder tied to the id
 * that the provider returns. Update and delete act only when the client user id stored in shared
 * preferences is positive and equals the incident's RequestBy. They find the existing event
 * through the numeric id held as a string in CalenderEventID.
 */
package pellarel.automation.entitymanagement.Core;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.widget.Toast;

import pellarel.automation.entitymanagement.Model.Result.EntityIncident;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class GoogleCalendar {
    /**
     * Adds a new event for an incident that has a positive ID and a non-empty name. Unlike update
     * and delete, it does not check the stored client user. It gives the caller no event id back;
     * the id appears only in the toast.
     */
    public static void InsertReminder(Activity activity, EntityIncident ei)
    {
        Uri uri = Uri.parse(getCalendarUriBase(true) + "events");

        ContentResolver cr = activity.getContentResolver();

        if(ei != null && ei.ID>0 && !ei.Name.isEmpty())
        {
            Uri eventURI = cr.insert(uri, getEntityIncidentContentValues(ei));
            // A provider that refuses the event returns null: nothing is added.
            if(eventURI == null)
            {
                return;
            }
            Toast.makeText(activity, "Event added :: ID :: " + eventURI.getLastPathSegment() , Toast.LENGTH_SHORT).show();

            Uri remindUri = Uri.parse(getCalendarUriBase(true) + "reminders");
            ContentValues remindvalues = new ContentValues();
            // The provider returns the new row's URI, and its last path segment is the event id
            // the reminder row must reference; the reminder alerts 10 minutes before dtstart.
            remindvalues.put("event_id", Long.parseLong(eventURI.getLastPathSegment()));
            remindvalues.put("method", CalendarContract.Reminders.METHOD_ALERT);
            remindvalues.put("minutes", 10 );
            cr.insert(remindUri, remindvalues);
        }
    }

    /**
     * Returns the id of the calendar event now holding the incident. Returns -1 when the incident
     * is null or unnamed, when the stored client user is not positive or did not request it, or
     * when the provider refuses the new event.
     */
    public static long UpdateReminder(Activity activity, EntityIncident ei)
    {
        Uri uri = Uri.parse(getCalendarUriBase(true) + "events");
        ContentResolver cr = activity.getContentResolver();

        SharedPrefStorage sharedPrefStorage = new SharedPrefStorage(activity);

        long currClientUserID = sharedPrefStorage.getLong(Constants.PREF_KEY_CLIENTUSER_ID);

        long eventId = -1;

        // Besides a named incident, the signed-in client user must be the one who requested it, so
        // other users' incidents are never written to this device's calendar.
        if(ei != null && !ei.Name.isEmpty() && currClientUserID > 0 && currClientUserID == ei.RequestBy)
        {
            ContentValues eventValues = getEntityIncidentContentValues(ei);

            // A blank or null CalenderEventID becomes -1 and goes straight to insertion. A stored
            // "0" yields 0, which matches neither branch below, so nothing is written and 0 is
            // returned.
            eventId =  ei.CalenderEventID != null && !ei.CalenderEventID.isEmpty() ? Long.parseLong(ei.CalenderEventID) : -1;
            if(eventId > 0)
            {
                Uri updateUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI,eventId);

                int ret = cr.update(updateUri, eventValues, null, null);

                // No updated rows means the stored event no longer exists, so -1 routes it to the
                // insert branch. For example, a stale "42" gives 0 rows, the insert returns id 57,
                // and 57 is returned.
                if(ret<=0)
                {
                    eventId = -1;
                }
            }

            // No existing calendar event could be updated, so add a new one with a reminder
            if(eventId<0)
            {
                Uri addeditUri = cr.insert(uri, eventValues);
                if(addeditUri == null)
                {
                    return -1;
                }
                eventId = Long.parseLong(addeditUri.getLastPathSegment());

                Uri remindUri = Uri.parse(getCalendarUriBase(true) + "reminders");
                ContentValues remindvalues = new ContentValues();
                remindvalues.put("event_id", eventId);
                remindvalues.put("method", CalendarContract.Reminders.METHOD_ALERT);
                remindvalues.put("minutes", 10 );
                cr.insert(remindUri, remindvalues);
            }
        }
        return eventId;
    }

    /**
     * Deletes the event whose id is stored on the incident, under the same requester check as
     * update plus a positive incident ID. It returns true only when the provider reports at least
     * one deleted row.
     */
    public static boolean DeleteReminder(Activity activity, EntityIncident ei)
    {
        ContentResolver cr = activity.getContentResolver();
        SharedPrefStorage sharedPrefStorage = new SharedPrefStorage(activity);

        long currClientUserID = sharedPrefStorage.getLong(Constants.PREF_KEY_CLIENTUSER_ID);

        boolean isDeleted = false;
        if(ei != null && ei.ID>0 && !ei.Name.isEmpty() && currClientUserID > 0 && currClientUserID == ei.RequestBy)
        {
            long calenderEventId =  ei.CalenderEventID != null && !ei.CalenderEventID.isEmpty() ? Long.parseLong(ei.CalenderEventID) : -1;

            if(calenderEventId > 0)
            {
                Uri deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI,calenderEventId);

                int rowsDeleted = cr.delete(deleteUri, null, null);
                isDeleted = rowsDeleted>0;
            }
        }

        return isDeleted;
    }

    /**
     * Returns empty values for a null or unnamed incident. Otherwise StartDate and EndDate go from
     * the API format to the app format and then to a Date, and are stored as epoch milliseconds.
     */
    private static ContentValues getEntityIncidentContentValues(EntityIncident ei)
    {
        ContentValues values = new ContentValues();
        if(ei != null && !ei.Name.isEmpty())
        {
            TimeZone timeZone = TimeZone.getDefault();
            Calendar cal = Calendar.getInstance();
            long beginT = -1;


            try
            {
                String startDateTime = Helper.GetAPIDateTimeToAppFormat(ei.StartDate);
                if(startDateTime!=null && !startDateTime.isEmpty())
                {
                    Date sDate = Helper.GetAppFormatToDateTime(startDateTime);
                    beginT = sDate.getTime();
                }
            }
            catch (Exception e)
            {
                beginT = -1;
            }

            // A failed or missing start parse leaves beginT at -1, and dtstart then keeps the
            // current time held by cal.
            if (beginT > 0)
            {
                cal.setTimeInMillis(beginT);
            }

            Calendar cal2 = Calendar.getInstance();
            long endT = -1;

            try
            {
                String endDateTime = Helper.GetAPIDateTimeToAppFormat(ei.EndDate);
                if(endDateTime!=null && !endDateTime.isEmpty())
                {
                    Date eDate = Helper.GetAppFormatToDateTime(endDateTime);
                    endT = eDate.getTime();
                }
            }
            catch (Exception e)
            {

            }

            // When the end is missing or unparseable, dtend falls back to the start rather than to
            // the current time, which may lie before it.
            if(endT > 0) {
                cal2.setTimeInMillis(endT);
            } else {
                cal2.setTimeInMillis(cal.getTimeInMillis());
            }

            // Every event goes into the calendar with id 1 and uses the device's default time
            // zone.
            values.put("calendar_id", 1);
            values.put("title", ei.Name);
            values.put("description", ei.Description);
            values.put("eventLocation", ei.Location);
            values.put("allDay", 0);
            values.put("dtstart", cal.getTimeInMillis());
            values.put("dtend", cal2.getTimeInMillis());
            values.put("eventTimezone", timeZone.getID());
            values.put("availability", CalendarContract.Events.AVAILABILITY_BUSY);
            values.put("hasAlarm", 1);
        }

        return values;
    }

    /**
     * Picks the calendar provider authority for the running SDK level. With eventUri true, the
     * base ends in a slash, so appending "events" or "reminders" forms the table URI.
     */
    private static String getCalendarUriBase(boolean eventUri) {
        Uri calendarURI = null;
        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1) {
                calendarURI = Uri.parse(eventUri ? "content://calendar/" : "content://calendar/calendars");

            } else {
                calendarURI = eventUri ? Uri.parse("content://com.android.calendar/") :
                        Uri.parse("content://com.android.calendar/calendars");
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        return calendarURI.toString();
    }

}
