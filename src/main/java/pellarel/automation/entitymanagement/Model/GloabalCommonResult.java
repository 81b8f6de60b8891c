/*
 * Bundles six lists of client reference data: entity categories, entity grievance categories,
 * grievance priorities, grievance statuses, location vendors and payments. Each public list field
 * has the same name as its element type and no @SerializedName, so any mapping by field name uses
 * these exact names as keys, and a field stays null when nothing sets it.
 */
package pellarel.automation.entitymanagement.Model;

import pellarel.automation.entitymanagement.Model.Result.ClientEntityCategory;
import pellarel.automation.entitymanagement.Model.Result.ClientEntityGrievanceCategory;
import pellarel.automation.entitymanagement.Model.Result.ClientGrievancePriority;
import pellarel.automation.entitymanagement.Model.Result.ClientGrievanceStatus;
import pellarel.automation.entitymanagement.Model.Result.ClientLocationVendor;
import pellarel.automation.entitymanagement.Model.Result.ClientPayment;

import java.util.List;

public class GloabalCommonResult {
    public List<ClientEntityCategory> ClientEntityCategory;
    public List<ClientEntityGrievanceCategory> ClientEntityGrievanceCategory;
    public List<ClientGrievancePriority> ClientGrievancePriority;
    public List<ClientGrievanceStatus> ClientGrievanceStatus;
    public List<ClientLocationVendor> ClientLocationVendor;
    public List<ClientPayment> ClientPayment;
}
