package pellarel.automation.entitymanagement.Adapter.Filter;

import android.widget.Filter;

import pellarel.automation.entitymanagement.Adapter.EntityManagementEntityReportFilterListAdapter;
import pellarel.automation.entitymanagement.Model.EntityManagementEntityReportFilter.EntityManagementEntityReportFilterListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter for the entity report filter list adapter. It holds the complete item list and publishes
 * each result into mAdapter.items.
 */
public class EntityManagementEntityReportFilterListSearch extends Filter {

    List<EntityManagementEntityReportFilterListItem> filteredList = new ArrayList<>();
    List<EntityManagementEntityReportFilterListItem> EntityManagementEntityReportFilterListItemList = new ArrayList<>();
    private final EntityManagementEntityReportFilterListAdapter mAdapter;
    public EntityManagementEntityReportFilterListSearch(EntityManagementEntityReportFilterListAdapter mAdapter, List<EntityManagementEntityReportFilterListItem> EntityManagementEntityReportFilterListItemList) {
        this.mAdapter = mAdapter;
        this.EntityManagementEntityReportFilterListItemList = EntityManagementEntityReportFilterListItemList;
        this.filteredList = new ArrayList<>();

    }

    //Builds the filtered list for the given constraint; only an empty constraint yields items
    @Override
    protected Filter.FilterResults performFiltering(CharSequence constraint) {
        // Each pass fills a new list, so a result still being published is never changed by the
        // next pass. results.values refers to this list, not a copy.
        filteredList = new ArrayList<>();
        final Filter.FilterResults results = new Filter.FilterResults();
        // The constraint must not be null, because length() would throw a NullPointerException.
        if (constraint.length() == 0) {
            filteredList.addAll(EntityManagementEntityReportFilterListItemList);
        } else {
            final String filterPattern = constraint.toString().toLowerCase().trim();
        }
        results.values = filteredList;
        results.count = filteredList.size();
        return results;
    }


    //Get Filtering result and publish the Result to EntityManagementEntityReportFilterListItem Adapter
    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence charSequence, final Filter.FilterResults filterResults) {
        mAdapter.items.clear();
        // The cast holds because performFiltering always stores an ArrayList. The items are
        // cleared before copying, so the adapter shows only this result. notifyDataSetChanged then
        // redraws every row.
        mAdapter.items.addAll((ArrayList<EntityManagementEntityReportFilterListItem>) filterResults.values);
        mAdapter.notifyDataSetChanged();

    }
}
