package pellarel.automation.entitymanagement.Core.ExpandableList.MultiLevelList;

/**
 * Reports a list row's depth, place among siblings, sibling count and expansion state.
 */
public interface ItemInfo {

    int getLevel();

    int getIdxInLevel();

    int getLevelSize();

    boolean isExpanded();

    boolean isExpandable();
}
