/*
 * Backs a filterable list of Entity records, showing each one's ID, name, vendor, purchase date
 * and maintenance due date. The constructor keeps the caller's list as items and a separate copy
 * as originalItems. getView renders from items. EntityFilter searches originalItems by name and
 * swaps the result into items before notifying the list. Vendor names are looked up through
 * DBHandler each time a row is bound, and getFilter hands out one lazily created filter instance.
 */
package pellarel.automation.entitymanagement.Adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import pellarel.automation.entitymanagement.Core.Helper;
import pellarel.automation.entitymanagement.DataAccess.DBHandler;
import pellarel.automation.entitymanagement.Model.Result.ClientLocationVendor;
import pellarel.automation.entitymanagement.Model.Result.Entity;
import pellarel.automation.entitymanagement.R;

import java.util.ArrayList;
import java.util.List;

public class EntityAdapter extends ParentAdapter implements Filterable {
    /**
     * Unfiltered snapshot that every search runs against. It stays empty if the constructor got a
     * null or empty list, so later searches then find nothing.
     */
    public List<Entity> originalItems = new ArrayList<Entity>();
    /**
     * List currently displayed; each filter result replaces it wholesale.
     */
    public List<Entity> items;

    public EntityAdapter(Context context, FragmentManager fragmentManager, List<Entity> items, String tag){
        this.context = context;
        this.items = items;
        this.fragmentManager = fragmentManager;
        if(items != null && items.size() > 0)
            originalItems = new ArrayList<Entity>(items);
        this.tag = tag;
    }

    @Override
    public int getCount() {
        // items must be non-null here, since size() is called on it directly.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Returns null for a null or empty displayed list, otherwise the final element of the possibly
     * filtered items.
     */
    public Entity GetLastItem(){
        if(items == null || items.size() == 0)
            return null;

        return items.get(items.size() - 1);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // The first bind of a row inflates the layout and caches its five TextViews in a
        // ViewHolder tag, so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.entitymanagemententityitem, parent, false);

            holder = new ViewHolder();
            holder.EntityManagementEntityID = convertView
                    .findViewById(R.id.EntityManagementEntityID);
            holder.EntityManagementEntityName = convertView
                    .findViewById(R.id.EntityManagementEntityName);
            holder.EntityManagementEntityVendor = convertView
                    .findViewById(R.id.EntityManagementEntityVendor);
            holder.EntityManagementEntityPurchasedDate = convertView
                    .findViewById(R.id.EntityManagementEntityPurchasedDate);
            holder.EntityManagementEntityMaintenanceDate = convertView
                    .findViewById(R.id.EntityManagementEntityMaintenanceDate);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Entity entity = items.get(position);

        DBHandler db = new DBHandler(context);

        // One DBHandler is made per bind to fetch the vendor. A missing vendor, or one with ID 0
        // or less, leaves the text "Not Applicable".
        ClientLocationVendor vendor = db.GetClientLocationVendorDetail(entity.ClientLocationVendorID);
        String VendorName = "Not Applicable";
        if (vendor != null && vendor.ID > 0)
            VendorName = vendor.Description;

        // Every field goes blank when the entity ID is 0 or less, and each text field also blanks
        // when its own string is empty. For example, an entity with ID 5 and an empty
        // PurchasedDate shows no purchase line.
        holder.EntityManagementEntityID.setText(entity.ID > 0 ? entity.ID + "" : "");
        holder.EntityManagementEntityName.setText(entity.ID > 0 && !entity.Name.isEmpty() ? entity.Name + "" : "");
        holder.EntityManagementEntityVendor.setText(entity.ID > 0 && !VendorName.isEmpty() ? VendorName + "" : "");
        holder.EntityManagementEntityPurchasedDate.setText(entity.ID > 0 && !entity.PurchasedDate.isEmpty() ? "Purchased on " + Helper.FormatDateReverse(entity.PurchasedDate) : "");
        holder.EntityManagementEntityMaintenanceDate.setText(entity.ID > 0 && !entity.MaintenanceDate.isEmpty() ? "Maintenance Due on " + Helper.FormatDateReverse(entity.MaintenanceDate) : "");

        return convertView;
    }

    public Filter getFilter() {
        if (entityFilter == null)
            entityFilter = new EntityFilter();

        return entityFilter;
    }

    static class ViewHolder {
        public TextView EntityManagementEntityID;
        public TextView EntityManagementEntityName;
        public TextView EntityManagementEntityVendor;
        public TextView EntityManagementEntityPurchasedDate;
        public TextView EntityManagementEntityMaintenanceDate;
    }

    private EntityFilter entityFilter;

    private class EntityFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            if(constraint != null && constraint.length() > 0)
            {
                ArrayList<Entity> filterList = new ArrayList<Entity>();
                for(Entity em : originalItems)
                {
                    // The match is a case-insensitive substring test on the name: a constraint of
                    // "pump" keeps an entity named "Water Pump".
                    if(em.Name.toLowerCase().contains(constraint.toString().toLowerCase()))
                        filterList.add(em);
                }

                results.count = filterList.size();
                results.values = filterList;
            }
            else
            {
                // A null or empty constraint restores the full unfiltered list.
                results.count = originalItems.size();
                results.values = originalItems;
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread after performFiltering. The cast holds because both branches
            // store an ArrayList.
            items = (ArrayList<Entity>)results.values;

            notifyDataSetChanged();
        }
    }
}
