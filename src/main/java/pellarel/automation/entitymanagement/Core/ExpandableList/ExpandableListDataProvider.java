/*
 * Builds the items of a multi-level menu from the local database, one level at a time.
 * getInitialItems loads the first level of regions as group items. getSubItems is called with a
 * group item to build its children: a region's subregions, or, if it has none, a "Report" leaf
 * followed by its locations. For a location it builds one leaf per allowed capability. Both
 * methods append what they return to the shared static mMenu list, and isExpandable tells groups
 * from leaves.
 */
package pellarel.automation.entitymanagement.Core.ExpandableList;

import android.content.Context;

import pellarel.automation.entitymanagement.DataAccess.DBHandler;
import pellarel.automation.entitymanagement.Model.ExpandableList.BaseItem;
import pellarel.automation.entitymanagement.Model.ExpandableList.GroupItem;
import pellarel.automation.entitymanagement.Model.ExpandableList.Item;
import pellarel.automation.entitymanagement.Model.Result.Capability;
import pellarel.automation.entitymanagement.Model.Result.ClientLocation;
import pellarel.automation.entitymanagement.Model.Result.ClientRegion;

import java.util.ArrayList;
import java.util.List;

public class ExpandableListDataProvider
{

    /**
     * Every list returned by either loader is appended here, so it collects all items built across
     * calls, with repeats if a group is loaded again.
     */
    private static List<BaseItem> mMenu = new ArrayList<>();

    public static final int TYPE_REGION = -1;

    public static final int TYPE_LOCATION = -2;

    public static final int TYPE_REGION_REPORT = -3;

    /**
     * Positive type codes equal capability IDs, so a capability leaf's type is simply its ID.
     */
    public static final int TYPE_LOCATION_ENTITY = 3;

    public static final int TYPE_LOCATION_GRIEVANCE = 4;

    public static final int TYPE_WARING = -9999;

    private static final int LEVEL_1 = 1;

    private static final int LEVEL_2 = 2;

    private static final int LEVEL_3 = 3;

    private static final int MAX_LEVELS = 999;


    public static List<BaseItem> getInitialItems(Context context)
    {
        List<BaseItem> result = new ArrayList<>();
        DBHandler dbHandler = new DBHandler(context);
        // Passing -1L rather than a real region ID selects the first level; getSubItems passes a
        // region's own ID to get its children.
        List<ClientRegion> clientRegionList = dbHandler.GetClientRegion(-1L);
        if ((clientRegionList != null) && (clientRegionList.size() > 0))
        {
            // Region is first level
            for (ClientRegion clientRegion : clientRegionList)
            {
                // First-level groups keep whatever level GroupItem starts with; each child below
                // gets its parent's level plus one.
                result.add(new GroupItem(clientRegion.ID, clientRegion.Description, TYPE_REGION));
            }
        }
        mMenu.addAll(result);
        return result;
    }

    public static List<BaseItem> getSubItems(BaseItem item, Context context)
    {
        List<BaseItem> result = new ArrayList<>();
        GroupItem pGroupItem = (GroupItem) item;
        int pLevel = pGroupItem.getLevel();
        String pName = pGroupItem.getName();

        if (!(item instanceof GroupItem)) {
            throw new IllegalArgumentException("GroupItem required");
        }

        // stop expanding once the maximum menu depth is reached
        if (pLevel >= MAX_LEVELS) {
            // Callers get null here, not an empty list, so they must check for it.
            return null;
        }

        DBHandler dbHandler = new DBHandler(context);
        // Items whose ID is zero or negative are not looked up and get an empty list.
        if ( (item.getType() == TYPE_REGION) && (item.getID() > 0) )
        {
            List<ClientRegion> clientRegionList = dbHandler.GetClientRegion(item.getID());
            if ((clientRegionList != null) && (clientRegionList.size() > 0))
            {
                // Region has subregions
                for (ClientRegion clientRegion : clientRegionList)
                {
                    GroupItem subItem = new GroupItem(clientRegion.ID, clientRegion.Description, TYPE_REGION);
                    subItem.setLevel(pGroupItem.getLevel() + 1);
                    result.add(subItem);
                }
            }
            else
            {
                // Locations are looked up only when the region has no subregions, so a region
                // showing subregions never shows its own locations or report.
                List<ClientLocation> clientLocationList = dbHandler.GetClientLocation(item.getID());
                if ((clientLocationList != null) && (clientLocationList.size() > 0))
                {
                    // Region has locations
                    //Report Option
                    try
                    {
                        // The Report leaf carries the region's ID and comes before the locations;
                        // if building it throws, the locations are still listed.
                        Item reportItem = new Item(item.getID(), "Report", TYPE_REGION_REPORT);
                        result.add(reportItem);
                    } catch (Exception ex)
                    {
                    }

                    for (ClientLocation clientLocation : clientLocationList)
                    {
                        GroupItem subItem = new GroupItem(clientLocation.ID, clientLocation.Description, TYPE_LOCATION);
                        subItem.setLevel(pGroupItem.getLevel() + 1);
                        result.add(subItem);
                    }
                }
            }
        }
        else if ( ( item.getType() == TYPE_LOCATION) && (item.getID() > 0))
        {
            // The location is read again by ID, and its capabilities are listed only if it exists
            // with a positive ID.
            ClientLocation clientLocation = dbHandler.GetClientLocationByID(item.getID());
            if ((clientLocation != null) && (clientLocation.ID > 0))
            {
                List<Capability> capabilities = dbHandler.GetCapability(item.getID());
                if ((capabilities != null) && (capabilities.size() > 0))
                {
                    for (Capability capability : capabilities)
                    {
                        if ((capability != null) && (capability.ID > 0))
                        {
                            // Only capabilities with AccessType 1 and ID 3 or 4 become leaves; for
                            // example, capability 4 with location 12 yields Item(12, description,
                            // 4), typed as TYPE_LOCATION_GRIEVANCE.
                            if (capability.AccessType == 1)
                            {
                                switch ((int) capability.ID)
                                {
                                    case TYPE_LOCATION_ENTITY:
                                    case TYPE_LOCATION_GRIEVANCE:
                                        result.add(new Item(item.getID(), capability.Description, (int) capability.ID));
                                        break;
                                }
                            }
                        }
                    }
                }
            }
        }
        mMenu.addAll(result);
        return result;
    }

    /**
     * Only group items can be expanded; every other BaseItem is a leaf.
     */
    public static boolean isExpandable(BaseItem baseItem)
    {
        return baseItem instanceof GroupItem;
    }

}
