package pellarel.automation.entitymanagement.Core.ExpandableList.MultiLevelList;

import android.view.View;

/**
 * Callbacks for taps on list rows, split into ordinary and group items, each given the item, its
 * ItemInfo and position.
 */
public interface OnItemClickListener {
	void onItemClicked(MultiLevelListView parent, View view, Object item, ItemInfo info, int position);
	void onGroupItemClicked(MultiLevelListView parent, View view, Object item, ItemInfo info, int position);
}
