/*
 * Adapts BaseItem objects to a multi-level expandable list. The MultiLevelListAdapter base asks it
 * for an item's children, whether it can expand, and a row view; the first two are passed to
 * ExpandableListDataProvider along with the stored context. Row views are reused through a
 * ViewHolder kept in the view's tag. Each bind resets the name, the priority icon, the arrow and
 * the level beam, so a reused row never keeps state from its previous item.
 */
package pellarel.automation.entitymanagement.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import pellarel.automation.entitymanagement.Core.ExpandableList.ExpandableListDataProvider;
import pellarel.automation.entitymanagement.Core.ExpandableList.MultiLevelList.ItemInfo;
import pellarel.automation.entitymanagement.Core.ExpandableList.MultiLevelList.MultiLevelListAdapter;
import pellarel.automation.entitymanagement.Model.ExpandableList.BaseItem;
import pellarel.automation.entitymanagement.R;
import pellarel.automation.entitymanagement.Views.LevelBeamView;

import java.util.List;

public class ExpandableListAdapter extends MultiLevelListAdapter {
    private Context context;

    public ExpandableListAdapter(Context Context) {
        context = Context;
    }

    @Override
    public List<?> getSubObjects(Object object) {
        // Every object handed in must be a BaseItem; any other type throws ClassCastException
        // here, and likewise in getViewForObject and isExpandable.
        return ExpandableListDataProvider.getSubItems((BaseItem) object, context);
    }

    @Override
    protected View getViewForObject(Object object, View view, ItemInfo itemInfo) {

        ViewHolder holder;

        if (view == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.iotmanagementhomeexpandablelistitem, null);
            holder.nameView = view.findViewById(R.id.IOTManagementHomeExpandableListItemName);
            holder.arrowView = view.findViewById(R.id.IOTManagementHomeExpandableListItemArrow);
            holder.levelBeamView = view.findViewById(R.id.IOTManagementHomeExpandableListItemLevelBeam);
            // Storing the holder in the tag lets later calls for a reused view skip the
            // findViewById lookups.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.nameView.setText(((BaseItem) object).getName());

        //Type -9999 marks a high priority item
        if (((BaseItem) object).getType() == ExpandableListDataProvider.TYPE_WARING) {
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.high_priority, 0, 0, 0);
        } else {
            // The icon must be cleared explicitly, because a reused row may still carry the
            // priority icon from a warning item.
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        if (itemInfo.isExpandable()) {
            holder.arrowView.setVisibility(View.VISIBLE);
            // An expanded item shows the "less" arrow and a collapsed one shows the "more" arrow,
            // so the icon follows itemInfo on every bind.
            holder.arrowView.setImageResource(itemInfo.isExpanded() ? R.drawable.ic_expand_less : R.drawable.ic_expand_more);
        } else {
            // GONE, unlike INVISIBLE, also removes the arrow's space from the row layout.
            holder.arrowView.setVisibility(View.GONE);
        }

        // Passes the item's depth from itemInfo to the beam view on every bind, since a reused row
        // may sit at a different level.
        holder.levelBeamView.setLevel(itemInfo.getLevel());
        return view;
    }

    @Override
    public boolean isExpandable(Object object) {

        return ExpandableListDataProvider.isExpandable((BaseItem) object);

    }

    private class ViewHolder {

        TextView nameView;
        TextView infoView;
        ImageView arrowView;
        LevelBeamView levelBeamView;

    }
}
