/*
 * Holds one selectable entry: an id, a display name, and two int values for logo and color, all
 * set once by the constructor.
 */
package pellarel.automation.entitymanagement.Model.MultiLevelSpinner;

public class MultiLevelSpinnerItem {
    public long ID;
    public String Name;
    public int Logo;
    public int Color;
    public MultiLevelSpinnerItem( long id,  String name,  int logo,  int color)
    {
        ID = id;
        Name = name;
        Logo = logo;
        Color = color;
    }


}
