package pellarel.automation.entitymanagement.Model;

/**
 * A drawer row. The ID doubles as the drawer mode MainActivity acts on. No row has an icon or a
 * counter, so getIcon returns 0 and the counter stays hidden.
 */
public class NavDrawerItem {

    private int ID;
    private String Title;

    public NavDrawerItem(int id, String title) {
        this.ID = id;
        this.Title = title;
    }

    public int getID() {
        return ID;
    }

    public String getTitle() {
        return Title;
    }

    /**
     * A drawable resource id; 0 means no icon.
     */
    public int getIcon() {
        return 0;
    }

    public boolean getCounterVisibility() {
        return false;
    }

    /**
     * A String, since it goes to TextView.setText; an int there would be taken as a resource id.
     */
    public String getCount() {
        return "0";
    }
}
