/*
 * Supplies rows for a navigation drawer list from a list of NavDrawerItem models held by
 * reference. getCount, getItem and getItemId read that list by position. getView inflates the
 * draweitem layout only when no recycled row is given, then fills the icon, the title and an
 * optional counter from the item at that position.
 */
package pellarel.automation.entitymanagement.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import pellarel.automation.entitymanagement.Model.NavDrawerItem;
import pellarel.automation.entitymanagement.R;

import java.util.ArrayList;

public class DrawerAdapter extends BaseAdapter {
 
    private Context context;
    /**
     * The list is held by reference, so changes to the caller's list show up after the list view
     * refreshes.
     */
    private ArrayList<NavDrawerItem> navDrawerItems;
 
    public DrawerAdapter(Context context, ArrayList<NavDrawerItem> navDrawerItems){
        this.context = context;
        this.navDrawerItems = navDrawerItems;
    }
 
    @Override
    public int getCount() {
        return navDrawerItems.size();
    }
 
    @Override
    public Object getItem(int position) {
        return navDrawerItems.get(position);
    }
 
    @Override
    public long getItemId(int position) {
        // The row ID comes from the item's own getID, not from its position.
        return navDrawerItems.get(position).getID();
    }
 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
 
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null parent means the root layout parameters in the XML are not
            // applied.
            convertView = mInflater.inflate(R.layout.draweitem, null);
        }
 
        ImageView icon = convertView.findViewById(R.id.icon);
        TextView txtTitle = convertView.findViewById(R.id.title);
        TextView counter = convertView.findViewById(R.id.counter);

        icon.setImageResource(navDrawerItems.get(position).getIcon());
        txtTitle.setText(navDrawerItems.get(position).getTitle());
         
        // displaying count
        // check whether it set visible or not
        if(navDrawerItems.get(position).getCounterVisibility()){
            // Both branches set visibility because a recycled row may still carry the previous
            // item's counter state.
            counter.setText(navDrawerItems.get(position).getCount());
            counter.setVisibility(View.VISIBLE);
        }else{
            // hide the counter view
            counter.setVisibility(View.GONE);
        }
         
        return convertView;
    }
 
}
