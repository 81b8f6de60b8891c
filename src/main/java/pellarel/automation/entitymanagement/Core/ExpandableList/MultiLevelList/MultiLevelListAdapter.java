package pellarel.automation.entitymanagement.Core.ExpandableList.MultiLevelList;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a tree of data objects into the flat rows of a MultiLevelListView. Subclasses say which
 * objects expand, give the children of an object and build the row view; this class keeps the
 * rows that are shown, with an ItemInfo for each, and exposes them to the inner ListView through
 * a plain ListAdapter. Children are asked for each time a group expands, and collapsing a group
 * drops all its shown descendants, so a group always reopens with its children collapsed.
 */
public abstract class MultiLevelListAdapter {

    private final List<Node> rows = new ArrayList<>();
    private final RowAdapter rowAdapter = new RowAdapter();

    /**
     * The children of an expandable object. Null is taken as no children.
     */
    public abstract List<?> getSubObjects(Object object);

    public abstract boolean isExpandable(Object object);

    /**
     * Builds or rebinds the row view for one object; convertView is a recycled row or null.
     */
    protected abstract View getViewForObject(Object object, View convertView, ItemInfo itemInfo);

    /**
     * Replaces the tree with these top-level objects, all collapsed. Null gives an empty list.
     */
    public void setDataItems(List<?> items) {
        rows.clear();
        rows.addAll(createNodes(items, 0));
        notifyDataSetChanged();
    }

    /**
     * Redraws the shown rows; the rows themselves and their expand state are kept.
     */
    public void notifyDataSetChanged() {
        rowAdapter.notifyDataSetChanged();
    }

    /**
     * The adapter the view's inner ListView shows.
     */
    ListAdapter getListAdapter() {
        return rowAdapter;
    }

    ItemInfo getItemInfo(int position) {
        return rows.get(position);
    }

    Object getObject(int position) {
        return rows.get(position).object;
    }

    int getRowCount() {
        return rows.size();
    }

    /**
     * Expands a collapsed group or collapses an expanded one. With NestType.SINGLE, expanding
     * first collapses any expanded sibling, so only one group per parent is open. Returns false,
     * changing nothing, for a row that is not expandable.
     */
    boolean toggle(int position, NestType nestType) {
        Node node = rows.get(position);
        if (!node.expandable)
            return false;

        if (node.expanded) {
            collapse(node);
        } else {
            if (nestType == NestType.SINGLE) {
                for (Node other : new ArrayList<>(rows)) {
                    if (other != node && other.expanded && other.parent == node.parent)
                        collapse(other);
                }
            }
            expand(node);
        }
        notifyDataSetChanged();
        return true;
    }

    private void expand(Node node) {
        int index = rows.indexOf(node);
        List<Node> children = createNodes(getSubObjects(node.object), node.level + 1);
        for (Node child : children)
            child.parent = node;
        rows.addAll(index + 1, children);
        node.expanded = true;
    }

    /**
     * Removes every shown row below the node that is deeper than it.
     */
    private void collapse(Node node) {
        int index = rows.indexOf(node);
        int end = index + 1;
        while (end < rows.size() && rows.get(end).level > node.level)
            end++;
        rows.subList(index + 1, end).clear();
        node.expanded = false;
    }

    private List<Node> createNodes(List<?> objects, int level) {
        List<Node> nodes = new ArrayList<>();
        if (objects == null)
            return nodes;
        int size = objects.size();
        for (int i = 0; i < size; i++) {
            Object object = objects.get(i);
            nodes.add(new Node(object, level, i, size, isExpandable(object)));
        }
        return nodes;
    }

    /**
     * One shown row: its object and where it sits in the tree.
     */
    private static class Node implements ItemInfo {
        final Object object;
        final int level;
        final int idxInLevel;
        final int levelSize;
        final boolean expandable;
        Node parent;
        boolean expanded;

        Node(Object object, int level, int idxInLevel, int levelSize, boolean expandable) {
            this.object = object;
            this.level = level;
            this.idxInLevel = idxInLevel;
            this.levelSize = levelSize;
            this.expandable = expandable;
        }

        @Override
        public int getLevel() {
            return level;
        }

        @Override
        public int getIdxInLevel() {
            return idxInLevel;
        }

        @Override
        public int getLevelSize() {
            return levelSize;
        }

        @Override
        public boolean isExpanded() {
            return expanded;
        }

        @Override
        public boolean isExpandable() {
            return expandable;
        }
    }

    /**
     * Shows the flat rows. The item is the row's data object and the item ID is its position.
     */
    private class RowAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position).object;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Node node = rows.get(position);
            return getViewForObject(node.object, convertView, node);
        }
    }
}
