/*
 * Represents one entity category record, linked to another record through ParentID. Gson decodes
 * it from JSON through the @SerializedName keys.
 */
package pellarel.automation.entitymanagement.Model.Result;

import com.google.gson.annotations.SerializedName;

public class ClientEntityCategory {
    @SerializedName("ID")
    public long ID;
    @SerializedName("ClientID")
    public long ClientID;
    @SerializedName("ParentID")
    public long ParentID;
    @SerializedName("Code")
    public String Code;
    @SerializedName("Name")
    public String Name;
    @SerializedName("Description")
    public String Description;
    @SerializedName("LevelDescription")
    public String LevelDescription;
    @SerializedName("Sequence")
    public double Sequence;
    @SerializedName("LevelPoint")
    public int LevelPoint;
    /**
     * This is the only constructor. If Gson builds this class, there is no no-argument constructor
     * to call, so it allocates the object without running one, and absent JSON keys leave numbers
     * at zero and strings null.
     */
    public ClientEntityCategory(long id, long clientID, long parentID,  String code,String name, String description,
                                String levelDescription,
            double sequence,   int levelPoint) {
        ID = id;
        ClientID = clientID;
        ParentID = parentID;
        Code = code;
        Name = name;
        Description = description;
        LevelDescription = levelDescription;
        Sequence = sequence;
        LevelPoint = levelPoint;
    }

    @Override
    public String toString()
    {
        // Any code that renders this object through toString, such as a list adapter, shows
        // LevelDescription, and gets null when that field is unset.
        return LevelDescription;
    }
}
