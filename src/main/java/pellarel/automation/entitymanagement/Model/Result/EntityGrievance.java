/*
 * Models one grievance raised against an entity: ids for client, location, category, entity,
 * vendor, payment, priority and status, a severity number, request, resolution, due and attended
 * strings, plus nested custom fields and notes. Gson fills it through the empty constructor and
 * the annotated keys.
 */
package pellarel.automation.entitymanagement.Model.Result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EntityGrievance  {
    /**
     * EntityName is not a constructor parameter, so it is populated only from JSON or by direct
     * assignment.
     */
    @SerializedName("EntityName")
    public String EntityName;
    @SerializedName("ID")
    public long ID;
    @SerializedName("ClientID")
    public long ClientID;
    @SerializedName("ClientLocationID")
    public long ClientLocationID;
    @SerializedName("ClientEntityGrievanceCategoryID")
    public long ClientEntityGrievanceCategoryID;
    @SerializedName("EntityID")
    public long EntityID;
    @SerializedName("ClientLocationVendorID")
    public long ClientLocationVendorID;
    @SerializedName("ClientPaymentID")
    public long ClientPaymentID;
    @SerializedName("Code")
    public String Code;
    @SerializedName("Name")
    public String Name;
    @SerializedName("Description")
    public String Description;
    @SerializedName("ClientGrievancePriorityID")
    public long ClientGrievancePriorityID;
    /**
     * Severity is a long number, separate from the ClientGrievancePriorityID reference.
     */
    @SerializedName("Severity")
    public long Severity;
    @SerializedName("ClientGrievanceStatusID")
    public long ClientGrievanceStatusID;
    /**
     * The request, resolution, due and attended values are Strings, so parsing and ordering them
     * is left to callers. RequestBy and ResolutionBy are Strings too, unlike NotedBy in the note
     * class.
     */
    @SerializedName("RequestDate")
    public String RequestDate;
    @SerializedName("RequestBy")
    public String RequestBy;
    @SerializedName("ResolutionDate")
    public String ResolutionDate;
    @SerializedName("ResolutionBy")
    public String ResolutionBy;
    @SerializedName("DueDate")
    public String  DueDate;
    @SerializedName("AttendedDate")
    public String  AttendedDate;

    /**
     * Leaves every field at zero or null, so after Gson decoding any omitted key reads as 0 or
     * null. This differs from Entity's -1 defaults.
     */
    public EntityGrievance() {

    }

    /**
     * Copies the nineteen arguments in the order of this signature. It does not touch EntityName
     * or the two lists.
     */
    public EntityGrievance(long id, long clientID, long clientLocationID, long clientEntityGrievanceCategoryID,
                           long entityID, long clientLocationVendorID, long clientPaymentID, String code,
                           String name, String description, long clientGrievancePriorityID, long severity,
                           long clientGrievanceStatusID, String requestDate, String requestBy,
                           String resolutionDate,
                           String resolutionBy, String dueDate, String attendedDate) {
        ID = id;
        ClientID = clientID;
        ClientLocationID = clientLocationID;
        ClientEntityGrievanceCategoryID = clientEntityGrievanceCategoryID;
        EntityID = entityID;
        ClientLocationVendorID = clientLocationVendorID;
        ClientPaymentID = clientPaymentID;
        Code = code;
        Name = name;
        Description = description;
        ClientGrievancePriorityID = clientGrievancePriorityID;
        Severity  = severity;
        ClientGrievanceStatusID = clientGrievanceStatusID;
        RequestDate = requestDate;
        RequestBy = requestBy;
        ResolutionDate = resolutionDate;
        ResolutionBy = resolutionBy;
        DueDate = dueDate;
        AttendedDate = attendedDate;
    }

    /**
     * These lists are declared after the constructors and are never set by them. Gson fills them
     * from keys derived from the field names, and they stay null when those keys are absent.
     */
    public List<ClientGrievanceField> ClientGrievanceField;
    public List<EntityGrievanceNote> EntityGrievanceNote;

}
