package pellarel.automation.entitymanagement.Core.ExpandableList.MultiLevelList;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * A tree list: a ListView, filling this view, over the rows of a MultiLevelListAdapter. A click on
 * an expandable row expands or collapses it and is then reported to onGroupItemClicked; a click on
 * any other row is reported to onItemClicked. Both get the row's position as it was when clicked
 * and the row's ItemInfo after the toggle. Groups nest as MULTIPLE by default.
 */
public class MultiLevelListView extends FrameLayout {

    private ListView listView;
    private MultiLevelListAdapter adapter;
    private OnItemClickListener onItemClickListener;
    private NestType nestType = NestType.MULTIPLE;

    public MultiLevelListView(Context context) {
        super(context);
        init(context);
    }

    public MultiLevelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MultiLevelListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        listView = new ListView(context);
        addView(listView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Clicks that ListView.performItemClick replays come through here as well.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onRowClicked(view, position);
            }
        });
    }

    private void onRowClicked(View view, int position) {
        if (adapter == null || position < 0 || position >= adapter.getRowCount())
            return;
        Object object = adapter.getObject(position);
        ItemInfo itemInfo = adapter.getItemInfo(position);
        if (itemInfo.isExpandable()) {
            adapter.toggle(position, nestType);
            if (onItemClickListener != null)
                onItemClickListener.onGroupItemClicked(this, view, object, itemInfo, position);
        } else if (onItemClickListener != null) {
            onItemClickListener.onItemClicked(this, view, object, itemInfo, position);
        }
    }

    public void setAdapter(MultiLevelListAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter != null ? adapter.getListAdapter() : null);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * SINGLE keeps at most one group open under each parent; MULTIPLE lets any number stay open.
     * Applies to the next clicks; rows already open stay open.
     */
    public void setNestType(NestType nestType) {
        this.nestType = nestType != null ? nestType : NestType.MULTIPLE;
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * Positions of the expanded rows, as decimal strings, top to bottom. Clicking them in this
     * order on the same rows freshly set, all collapsed, opens the same rows again: each row's
     * position depends only on the rows above it, which are all open by the time it is clicked.
     */
    public ArrayList<String> expandedItems() {
        ArrayList<String> positions = new ArrayList<>();
        if (adapter == null)
            return positions;
        int count = adapter.getRowCount();
        for (int i = 0; i < count; i++) {
            if (adapter.getItemInfo(i).isExpanded())
                positions.add(String.valueOf(i));
        }
        return positions;
    }
}
