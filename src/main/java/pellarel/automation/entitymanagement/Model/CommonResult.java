/*
 * Groups lists of client locations and client regions, each field named after its element type.
 */
package pellarel.automation.entitymanagement.Model;

import pellarel.automation.entitymanagement.Model.Result.ClientLocation;
import pellarel.automation.entitymanagement.Model.Result.ClientRegion;

import java.util.List;

public class CommonResult {
    public List<ClientLocation> ClientLocation;
    public List<ClientRegion> ClientRegion;
}
