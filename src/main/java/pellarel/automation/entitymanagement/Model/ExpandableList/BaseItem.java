/*
 * Holds the id, name and type shared by expandable-list entries; the private fields are set only
 * by the constructor and are read through getters.
 */
package pellarel.automation.entitymanagement.Model.ExpandableList;

public class BaseItem {
    private long mId;
    private String mName;
    private int mType;

    public BaseItem(long id, String name, int type) {
        mId = id;
        mName = name;
        mType = type;
    }

    public String getName() {
        return mName;
    }

    public long getID() {
        return mId;
    }

    public int getType() {
        return mType;
    }
}
