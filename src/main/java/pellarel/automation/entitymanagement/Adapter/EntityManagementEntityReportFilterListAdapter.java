/*
 * Backs a checkable RecyclerView list of report filter options, each with an ID and a title. The
 * constructors keep the caller's list as items, copy it into originalItems for the search filter,
 * and fill selectedItems with preselected IDs. onBindViewHolder ties each row's CheckBox to that
 * table, so ticking or clearing the box adds or removes the row's ID. GetSelectedItems reads the
 * current choice back as a list of longs, and getFilter wraps the unfiltered copy in a new
 * EntityManagementEntityReportFilterListSearch.
 */
package pellarel.automation.entitymanagement.Adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;

import pellarel.automation.entitymanagement.Adapter.Filter.EntityManagementEntityReportFilterListSearch;
import pellarel.automation.entitymanagement.Adapter.ViewHolder.EntityManagementEntityReportFilterListViewHolder;
import pellarel.automation.entitymanagement.DataAccess.DBHandler;
import pellarel.automation.entitymanagement.Model.EntityManagementEntityReportFilter.EntityManagementEntityReportFilterListItem;
import pellarel.automation.entitymanagement.R;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class EntityManagementEntityReportFilterListAdapter extends ParentRecyclerAdapter {

    public List<EntityManagementEntityReportFilterListItem> originalItems = new ArrayList<EntityManagementEntityReportFilterListItem>();
    public List<EntityManagementEntityReportFilterListItem> items;
    /**
     * Currently checked option IDs, each stored as key and value. The click handler and setChecked
     * both look entries up by ID.
     */
    private Hashtable selectedItems = new Hashtable();
    private boolean hideSelection = false;

    /**
     * Sets fragment but not fragmentManager, and starts with nothing checked.
     */
    public EntityManagementEntityReportFilterListAdapter(Context context, Fragment fragment, List<EntityManagementEntityReportFilterListItem> items, String tag){
        this.context = context;
        this.items = items;
        this.fragment = fragment;
        if(items != null && items.size() > 0)
            originalItems = new ArrayList<EntityManagementEntityReportFilterListItem>(items);
        this.tag = tag;
    }

    /**
     * Starts with every option checked.
     */
    public EntityManagementEntityReportFilterListAdapter(Context context, FragmentManager fragmentManager, ArrayList<EntityManagementEntityReportFilterListItem> items, String tag){
        this.context = context;
        this.items = items;
        this.fragmentManager = fragmentManager;
        this.tag = tag;

        if(items != null && items.size() > 0)
            originalItems = new ArrayList<EntityManagementEntityReportFilterListItem>(items);

        if(items != null && items.size() > 0)
        {
            for(EntityManagementEntityReportFilterListItem item : items)
                selectedItems.put(item.ID, item.ID);
        }
    }

    public EntityManagementEntityReportFilterListAdapter(Context context, FragmentManager fragmentManager, List<EntityManagementEntityReportFilterListItem> items, String tag, String selected){
        this.context = context;
        this.items = items;
        this.fragmentManager = fragmentManager;
        if(items != null && items.size() > 0)
            originalItems = new ArrayList<EntityManagementEntityReportFilterListItem>(items);
        this.tag = tag;

        if(items != null && items.size() > 0)
        {
            // Wrapping both sides in commas matches whole entries only. The selection "4,10",
            // wrapped as ",4,10,", contains ",10," but not ",1,".
            for(EntityManagementEntityReportFilterListItem item : items)
            {
                // no selection string selects every item
                if(selected == null || selected.isEmpty() || ("," + selected + ",").indexOf("," + item.ID + ",") > -1)
                    selectedItems.put(item.ID, item.ID);
            }
        }
    }

    /**
     * Checks every option and records hideSelection.
     */
    public EntityManagementEntityReportFilterListAdapter(Context context, FragmentManager fragmentManager, List<EntityManagementEntityReportFilterListItem> items,  String tag, boolean hideSelection){
        this.context = context;
        this.items = items;
        this.fragmentManager = fragmentManager;
        if(items != null && items.size() > 0)
            originalItems = new ArrayList<EntityManagementEntityReportFilterListItem>(items);

        if(items != null && items.size() > 0)
        {
            for(EntityManagementEntityReportFilterListItem item : items)
                selectedItems.put(item.ID, item.ID);
        }

        this.tag = tag;
        this.hideSelection = hideSelection;
    }

    public List<Long> GetSelectedItems(){
        List<Long> retvalArray = new ArrayList<Long>();

        // Each value is parsed from its string form into a long. The order follows the Hashtable,
        // not the displayed list.
        for (Enumeration e = selectedItems.elements(); e.hasMoreElements();)
        {
            retvalArray.add(Long.parseLong(e.nextElement().toString()));
        }

        return retvalArray;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the row against its parent without attaching it; RecyclerView adds the view
        // itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.entitymanagemententityreportfilterlistitem, parent, false);
        return new EntityManagementEntityReportFilterListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EntityManagementEntityReportFilterListViewHolder holderNew = (EntityManagementEntityReportFilterListViewHolder)holder;

        final EntityManagementEntityReportFilterListItem item = items.get(position);

        DBHandler db = new DBHandler(context);

        holderNew.EntityManagementEntityReportFilterListItemItemID.setText(item.ID > 0 ? item.ID + "" : "");
        holderNew.EntityManagementEntityReportFilterListItemItemName.setText(item.ID > 0 ? item.Title + "" : "");
        holderNew.EntityManagementEntityReportFilterListItemItemSelected.setText(item.ID > 0 ? item.ID + "" : "");
        // The tag carries this row's ID into the click handler, since the holder and its CheckBox
        // are reused for other positions.
        holderNew.EntityManagementEntityReportFilterListItemItemSelected.setTag(item.ID);
        // Clears the ID text just set, leaving the checkbox without a label.
        holderNew.EntityManagementEntityReportFilterListItemItemSelected.setText("");
        // A new listener replaces the old one on every bind. It first removes the ID, then adds it
        // back only if the box is now checked, so one click toggles membership.
        holderNew.EntityManagementEntityReportFilterListItemItemSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox)v;
                // The tag must be a Long for this cast to succeed.
                long Id = (Long)cb.getTag();

                selectedItems.remove(Id);
                if(cb.isChecked())
                    selectedItems.put(Id, Id);
            }
        });
        // Set after the listener is attached. setChecked does not trigger an OnClickListener, so
        // restoring the box state leaves selectedItems unchanged.
        holderNew.EntityManagementEntityReportFilterListItemItemSelected.setChecked(selectedItems.get(item.ID) != null);
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list.
        return items == null ? 0 : items.size();
    }

    @Override
    public Filter getFilter() {
        // Builds a new search on each call, from this adapter and the unfiltered options.
        return new EntityManagementEntityReportFilterListSearch(this, originalItems);
    }
}
