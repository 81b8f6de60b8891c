/*
 * Represents one grievance status for a client, with a Type code and a Sequence, read from the
 * annotated JSON keys.
 */
package pellarel.automation.entitymanagement.Model.Result;

import com.google.gson.annotations.SerializedName;

public class ClientGrievanceStatus {
    @SerializedName("ID")
    public long ID;
    @SerializedName("ClientID")
    public long ClientID;
    @SerializedName("Code")
    public String Code;
    @SerializedName("Name")
    public String Name;
    @SerializedName("Description")
    public String Description;
    @SerializedName("Type")
    public int Type;
    @SerializedName("Sequence")
    public double Sequence;
    /**
     * This is the only constructor. When Gson creates the object without it, missing keys leave
     * Type and Sequence at zero and the strings null.
     */
    public ClientGrievanceStatus(long id, long clientID, String code, String name, String description,
                                   int type, double sequence) {
        ID = id;
        ClientID = clientID;
        Code = code;
        Name = name;
        Description = description;
        Type = type;
        Sequence = sequence;
    }

    @Override
    public String toString()
    {
        // Statuses render by Name wherever toString supplies the display text.
        return Name;
    }
}
