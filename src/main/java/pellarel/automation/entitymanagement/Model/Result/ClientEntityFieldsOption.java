/*
 * Holds one choice for an entity field, tied back to that field by ClientEntityFieldsID. Gson maps
 * it from JSON through the annotated keys.
 */
package pellarel.automation.entitymanagement.Model.Result;

import com.google.gson.annotations.SerializedName;

public class ClientEntityFieldsOption {
    @SerializedName("ID")
    public long ID;
    @SerializedName("ClientEntityFieldsID")
    public long ClientEntityFieldsID;
    @SerializedName("Name")
    public String Name;
    @SerializedName("Description")
    public String Description;

    public ClientEntityFieldsOption(long id, long clientEntityFieldsID,  String name,
                                    String description) {

        ID = id;
        ClientEntityFieldsID = clientEntityFieldsID;
        Name = name;
        Description = description;
    }
    @Override
    public String toString()
    {
        // Display code that relies on toString shows the Description text, or null when it is
        // unset.
        return Description;
    }

}
