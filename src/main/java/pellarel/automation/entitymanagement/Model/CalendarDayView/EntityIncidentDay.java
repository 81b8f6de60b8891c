/*
 * Links one date to an entity, a record ID, a client and a client location.
 */
package pellarel.automation.entitymanagement.Model.CalendarDayView;

import java.util.Date;

public class EntityIncidentDay {
    public Date Date;
    public long EntityID;
    public long ID;
    public long ClientID;
    public long ClientLocationID;
}
