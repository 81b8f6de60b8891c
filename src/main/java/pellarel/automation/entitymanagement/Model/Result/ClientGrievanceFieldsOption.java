/*
 * Holds one selectable option for a grievance field, linked to that field by
 * ClientGrievanceFieldsID, and mapped from JSON through the annotated keys.
 */
package pellarel.automation.entitymanagement.Model.Result;

import com.google.gson.annotations.SerializedName;

public class ClientGrievanceFieldsOption {
    @SerializedName("ID")
    public long ID;
    @SerializedName("ClientGrievanceFieldsID")
    public long ClientGrievanceFieldsID;
    @SerializedName("Name")
    public String Name;
    @SerializedName("Description")
    public String Description;

    public ClientGrievanceFieldsOption(long id, long clientGrievanceFieldsID,  String name,
                                       String description) {

        ID = id;
        ClientGrievanceFieldsID = clientGrievanceFieldsID;
        Name = name;
        Description = description;
    }
    @Override
    public String toString()
    {
        // toString returns Description, so any list showing these objects displays that text, or
        // null when it is unset.
        return Description;
    }

}
