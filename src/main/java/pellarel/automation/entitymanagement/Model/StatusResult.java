/*
 * Status name, description and numeric value that Gson reads from capitalized JSON keys.
 */
package pellarel.automation.entitymanagement.Model;

import com.google.gson.annotations.SerializedName;

public class StatusResult {

    @SerializedName("Description")
    public String Description;

    @SerializedName("Name")
    public String Name;

    public long StatusCode;

    @SerializedName("Value")
    public long Value;
}
