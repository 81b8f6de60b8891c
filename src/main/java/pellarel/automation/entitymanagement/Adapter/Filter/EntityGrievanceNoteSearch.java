package pellarel.automation.entitymanagement.Adapter.Filter;

import android.widget.Filter;

import pellarel.automation.entitymanagement.Adapter.EntityGrievanceNoteAdapter;
import pellarel.automation.entitymanagement.Model.Result.EntityGrievanceNote;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter for the grievance note adapter. It keeps the full list and writes each result into
 * mAdapter.items.
 */
public class EntityGrievanceNoteSearch extends Filter {
    List<EntityGrievanceNote> filteredList = new ArrayList<>();
    List<EntityGrievanceNote> EntityGrievanceNoteList = new ArrayList<>();
    private final EntityGrievanceNoteAdapter mAdapter;

    public EntityGrievanceNoteSearch(EntityGrievanceNoteAdapter mAdapter, List<EntityGrievanceNote> EntityGrievanceNoteList) {
        this.mAdapter = mAdapter;
        this.EntityGrievanceNoteList = EntityGrievanceNoteList;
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
            filteredList.addAll(EntityGrievanceNoteList);

        } else {
            final String filterPattern = constraint.toString().toLowerCase().trim();
        }
        results.values = filteredList;

        results.count = filteredList.size();
        return results;
    }

    //Get Filtering result and publish the Result to EntityGrievanceNote Adapter
    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence charSequence, final Filter.FilterResults filterResults) {
        mAdapter.items.clear();
        // The cast holds because performFiltering always stores an ArrayList. The items are
        // cleared before copying, so the adapter shows only this result.
        mAdapter.items.addAll((ArrayList<EntityGrievanceNote>) filterResults.values);
        mAdapter.notifyDataSetChanged();

    }
}
