/*
 * Backs a RecyclerView of notes on a grievance, showing each note's ID, text, author name and
 * date. The constructors store the caller's list as items, copy it into originalItems for the
 * search filter, and seed selectedItems with note IDs. The Fragment overload selects none, the
 * ArrayList and boolean overloads select all, and the String overload selects those named in a
 * comma-separated list. GetSelectedItems turns that table back into a list of longs, and each call
 * to getFilter builds a new EntityGrievanceNoteSearch over the unfiltered copy.
 */
package pellarel.automation.entitymanagement.Adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import pellarel.automation.entitymanagement.Adapter.Filter.EntityGrievanceNoteSearch;
import pellarel.automation.entitymanagement.Adapter.ViewHolder.EntityGrievanceNoteItemViewHolder;
import pellarel.automation.entitymanagement.Core.Helper;
import pellarel.automation.entitymanagement.DataAccess.DBHandler;
import pellarel.automation.entitymanagement.Model.Result.EntityGrievanceNote;
import pellarel.automation.entitymanagement.R;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class EntityGrievanceNoteAdapter extends ParentRecyclerAdapter {

    public List<EntityGrievanceNote> originalItems = new ArrayList<EntityGrievanceNote>();
    public List<EntityGrievanceNote> items;
    /**
     * Selected note IDs, each stored as both key and value, so a duplicate ID counts once.
     */
    private Hashtable selectedItems = new Hashtable();
    private boolean hideSelection = false;

    /**
     * Sets fragment but not fragmentManager, and selects no notes.
     */
    public EntityGrievanceNoteAdapter(Context context, Fragment fragment, List<EntityGrievanceNote> items, String tag){
        this.context = context;
        this.items = items;
        this.fragment = fragment;
        if(items != null && items.size() > 0)
            originalItems = new ArrayList<EntityGrievanceNote>(items);
        this.tag = tag;
    }

    /**
     * Selects every note passed in.
     */
    public EntityGrievanceNoteAdapter(Context context, FragmentManager fragmentManager, ArrayList<EntityGrievanceNote> items, String tag){
        this.context = context;
        this.items = items;
        this.fragmentManager = fragmentManager;
        this.tag = tag;

        if(items != null && items.size() > 0)
            originalItems = new ArrayList<EntityGrievanceNote>(items);

        if(items != null && items.size() > 0)
        {
            for(EntityGrievanceNote item : items)
                selectedItems.put(item.ID, item.ID);
        }
    }

    public EntityGrievanceNoteAdapter(Context context, FragmentManager fragmentManager, List<EntityGrievanceNote> items, String tag, String selected){
        this.context = context;
        this.items = items;
        this.fragmentManager = fragmentManager;
        if(items != null && items.size() > 0)
            originalItems = new ArrayList<EntityGrievanceNote>(items);
        this.tag = tag;

        if(items != null && items.size() > 0)
        {
            // Commas are added around both the list and the ID so that only whole entries match.
            // With selected "3,12", ID 12 finds ",12," in ",3,12," but ID 2 does not find ",2,".
            for(EntityGrievanceNote item : items)
            {
                // no selection string selects every item
                if(selected == null || selected.isEmpty() || ("," + selected + ",").indexOf("," + item.ID + ",") > -1)
                    selectedItems.put(item.ID, item.ID);
            }
        }
    }

    /**
     * Selects every note, like the ArrayList overload, and also records hideSelection.
     */
    public EntityGrievanceNoteAdapter(Context context, FragmentManager fragmentManager, List<EntityGrievanceNote> items,  String tag, boolean hideSelection){
        this.context = context;
        this.items = items;
        this.fragmentManager = fragmentManager;
        if(items != null && items.size() > 0)
            originalItems = new ArrayList<EntityGrievanceNote>(items);

        if(items != null && items.size() > 0)
        {
            for(EntityGrievanceNote item : items)
                selectedItems.put(item.ID, item.ID);
        }

        this.tag = tag;
        this.hideSelection = hideSelection;
    }

    /**
     * Values are parsed back through toString, so each stored ID must print as a whole number. The
     * order follows Hashtable enumeration, not the list order.
     */
    public List<Long> GetSelectedItems(){
        List<Long> retvalArray = new ArrayList<Long>();

        for (Enumeration e = selectedItems.elements(); e.hasMoreElements();)
        {
            retvalArray.add(Long.parseLong(e.nextElement().toString()));
        }

        return retvalArray;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates from the parent's context and uses the parent only for layout parameters,
        // without attaching to it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.entitymanagemententitygrievancenoteitem, parent, false);
        return new EntityGrievanceNoteItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EntityGrievanceNoteItemViewHolder holderNew = (EntityGrievanceNoteItemViewHolder)holder;

        final EntityGrievanceNote note = items.get(position);

        DBHandler db = new DBHandler(context);

        // An ID of 0 or less blanks every field of the row.
        holderNew.EntityManagementEntityGrievanceNoteItemID.setText(note.ID > 0 ? note.ID + "" : "");
        holderNew.EntityManagementEntityGrievanceNoteItemNote.setText(note.ID > 0 ? note.Note + "" : "");
        holderNew.EntityManagementEntityGrievanceNoteItemNotedByName.setText(note.ID > 0 ? note.NotedByName + "" : "");
        holderNew.EntityManagementEntityGrievanceNoteItemNotedDate.setText(note.ID > 0 ? Helper.FormatDateReverse(note.NotedDate) + "" : "");

        holderNew.setClickListener(new EntityGrievanceNoteItemViewHolder.ClickListener() {
            @Override
            public void onClick(View view, int position, boolean isLongClick) {

            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list, so an adapter built with null shows no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Filter getFilter() {
        // Each call creates a fresh search object that is given this adapter and the unfiltered
        // copy.
        return new EntityGrievanceNoteSearch(this, originalItems);
    }
}
