/*
 * Represents one region record of a client, linked to another record by ParentID and carrying a
 * Level number and LeveledName. It nests the list of client locations that belong to it.
 */
package pellarel.automation.entitymanagement.Model.Result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClientRegion {
    @SerializedName("ID")
    public long ID;
    @SerializedName("ClientID")
    public long ClientID;
    @SerializedName("ParentID")
    public long ParentID;
    @SerializedName("Sequence")
    public double Sequence;
    @SerializedName("Code")
    public String Code;
    @SerializedName("Name")
    public String Name;
    @SerializedName("Description")
    public String Description;
    @SerializedName("LeveledName")
    public String LeveledName;
    @SerializedName("Level")
    public int Level;
    /**
     * This field has no annotation, so Gson keys it by the field name. It is not set by the
     * constructor and stays null unless it is filled from JSON or assigned.
     */
    public List<ClientLocation> ClientLocation;

    /**
     * sequence comes before code in this signature even though the fields declare them in a
     * different order, so positional callers must follow the parameters.
     */
    public ClientRegion(long id, long clientID, long parentID, double sequence, String code,
            String name, String description, String leveledName, int level)
    {
        ID = id;
        ClientID = clientID;
        ParentID = parentID;
        Sequence = sequence;
        Code = code;
        Name = name;
        Description = description;
        LeveledName  = leveledName;
        Level = level;
    }

}
