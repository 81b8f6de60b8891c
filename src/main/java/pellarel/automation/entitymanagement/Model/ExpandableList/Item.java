/*
 * A BaseItem with no extra state, built from an id, name and type.
 */
package pellarel.automation.entitymanagement.Model.ExpandableList;

public class Item extends BaseItem {

    public Item(long id, String name, int type) {
        super(id, name, type);
    }

}
