/*
 * Gson-mapped lists of accepted version strings per platform, read from the "Android" and "iOS"
 * JSON keys.
 */
package pellarel.automation.entitymanagement.Model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AcceptableVersion {

    @SerializedName("Android")
    public List<String> Android;

    @SerializedName("iOS")
    public List<String> iOS;

}
