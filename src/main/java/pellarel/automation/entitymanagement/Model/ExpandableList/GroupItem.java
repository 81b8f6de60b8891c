/*
 * A BaseItem that adds a nesting level, which starts at 0 and changes only through setLevel.
 */
package pellarel.automation.entitymanagement.Model.ExpandableList;

public class GroupItem extends BaseItem {

    private int mLevel = 0;

    public GroupItem(long id, String name, int type) {
        super(id, name, type);
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    public int getLevel() {
        return mLevel;
    }
}
