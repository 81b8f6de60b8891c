/*
 * Holds one note on an entity grievance: its text, the author's id and name, and when it was
 * noted, mapped from JSON through the annotated keys.
 */
package pellarel.automation.entitymanagement.Model.Result;

import com.google.gson.annotations.SerializedName;

public class EntityGrievanceNote {
    @SerializedName("ID")
    public long ID;
    @SerializedName("EntityGrievanceID")
    public long EntityGrievanceID;
    @SerializedName("Note")
    public String Note;
    /**
     * NotedBy is a numeric id, while NotedByName carries a separate text name, so the two fields
     * are not derived from each other here.
     */
    @SerializedName("NotedBy")
    public long NotedBy;
    @SerializedName("NotedByName")
    public String  NotedByName;
    @SerializedName("NotedDate")
    public String NotedDate;

    /**
     * Gives Gson a constructor to use, so any missing key leaves 0 or null.
     */
    public EntityGrievanceNote() {
    }

    public EntityGrievanceNote(long id, long entityGrievanceID, String note, long notedBy, String notedByName,
                               String notedDate) {
        ID = id;
        EntityGrievanceID = entityGrievanceID;
        Note = note;
        NotedBy = notedBy;
        NotedByName = notedByName;
        NotedDate = notedDate;
    }
}
