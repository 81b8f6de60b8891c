/*
 * Carries one capability record between JSON and the app. Gson reads the annotated fields from the
 * matching keys, and the full constructor fills every field for records built in code.
 */
package pellarel.automation.entitymanagement.Model.Result;

import com.google.gson.annotations.SerializedName;

public class Capability
{
    public Capability() {
    }

    /**
     * The parameter order is name and description, then isInternal and accessType. This differs
     * from the field layout, so positional callers must follow this signature.
     */
    public Capability(long id, long parentID, long clientLocationID, String name , String description, String isInternal, int accessType) {
        ID = id;
        ParentID = parentID;
        ClientLocationID = clientLocationID;
        IsInternal = isInternal;
        AccessType = accessType;
        Name = name;
        Description = description;
    }
    @SerializedName("ID")
    public long ID;
    @SerializedName("ParentID")
    public long ParentID;
    public long ClientLocationID;
    @SerializedName("IsInternal")
    public String IsInternal;
    @SerializedName("AccessType")
    public int AccessType;
    @SerializedName("Name")
    public String Name;
    @SerializedName("Description")
    public String Description;
}
