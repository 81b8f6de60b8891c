/*
 * An ID and title pair that Gson reads from the "ID" and "Title" JSON keys for a report filter
 * list.
 */
package pellarel.automation.entitymanagement.Model.EntityManagementEntityReportFilter;

import com.google.gson.annotations.SerializedName;

public class EntityManagementEntityReportFilterListItem {

    @SerializedName("ID")
    public long ID;

    @SerializedName("Title")
    public String Title;

}
