package pellarel.automation.entitymanagement.Adapter.Filter;

import android.widget.Filter;

import pellarel.automation.entitymanagement.Adapter.EntityIncidentDayAdapter;
import pellarel.automation.entitymanagement.Model.CalendarDayView.EntityIncidentDay;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter for the incident day adapter. It keeps the full list and writes each result into
 * mAdapter.items.
 */
public class EntityIncidentDaySearch extends Filter {
    List<EntityIncidentDay> filteredList = new ArrayList<>();
    List<EntityIncidentDay> EntityIncidentDayList = new ArrayList<>();
    private final EntityIncidentDayAdapter mAdapter;

    public EntityIncidentDaySearch(EntityIncidentDayAdapter mAdapter, List<EntityIncidentDay> EntityIncidentDayList) {
        this.mAdapter = mAdapter;
        this.EntityIncidentDayList = EntityIncidentDayList;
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
            filteredList.addAll(EntityIncidentDayList);
        } else {
            final String filterPattern = constraint.toString().toLowerCase().trim();
        }
        results.values = filteredList;
        results.count = filteredList.size();
        return results;
    }


    //Get Filtering result and publish the Result to EntityIncidentDay Adapter
    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence charSequence, final Filter.FilterResults filterResults) {
        mAdapter.items.clear();
        // The cast holds because performFiltering always stores an ArrayList. The items are
        // cleared before copying, so the adapter shows only this result.
        mAdapter.items.addAll((ArrayList<EntityIncidentDay>) filterResults.values);
        mAdapter.notifyDataSetChanged();

    }
}
