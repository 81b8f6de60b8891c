/*
 * Models one incident for an entity, with ids, a free-text location, the requester's id, and start
 * and end values each paired with a time-zone string and a calendar event id, all read from the
 * annotated JSON keys.
 */
package pellarel.automation.entitymanagement.Model.Result;

import com.google.gson.annotations.SerializedName;

public class EntityIncident {
    @SerializedName("ID")
    public long ID;
    @SerializedName("ClientID")
    public long ClientID;
    @SerializedName("ClientLocationID")
    public long ClientLocationID;
    @SerializedName("EntityID")
    public long EntityID;
    @SerializedName("Code")
    public String Code;
    @SerializedName("Name")
    public String Name;
    @SerializedName("Description")
    public String Description;
    @SerializedName("Location")
    public String Location;
    /**
     * RequestBy is a long id here, whereas EntityGrievance stores its RequestBy as a String, so
     * code that moves values between the two must convert them.
     */
    @SerializedName("RequestBy")
    public long RequestBy;
    @SerializedName("RequestDate")
    public String RequestDate;
    /**
     * Each of StartDate and EndDate is stored as a String next to its own time-zone String.
     * Interpreting either value correctly needs both fields of its pair.
     */
    @SerializedName("StartDate")
    public String StartDate;
    @SerializedName("StartDateTimeZone")
    public String StartDateTimeZone;
    @SerializedName("EndDate")
    public String EndDate;
    @SerializedName("EndDateTimeZone")
    public String EndDateTimeZone;
    @SerializedName("CalenderEventID")
    public String CalenderEventID;

    /**
     * Used when Gson builds the object or callers fill fields one by one. All fields begin at zero
     * or null.
     */
    public EntityIncident() {
    }

    /**
     * Assigns every field in signature order, with the ids first, then the text fields, then
     * RequestBy, RequestDate, the start and end pairs and CalenderEventID.
     */
    public EntityIncident(long id, long clientID, long clientLocationID, long entityID, String code,
                          String name, String description, String location, long requestBy,
                          String requestDate, String startDate, String startDateTimeZone, String endDate,
                          String endDateTimeZone, String calenderEventID) {
        ID = id;
        ClientID = clientID;
        ClientLocationID = clientLocationID;
        EntityID = entityID;
        Code = code;
        Name = name;
        Description = description;
        Location = location;
        RequestBy = requestBy;
        RequestDate = requestDate;
        StartDate = startDate;
        StartDateTimeZone = startDateTimeZone;
        EndDate = endDate;
        EndDateTimeZone = endDateTimeZone;
        CalenderEventID = calenderEventID;
    }
}
