/*
 * Renders MultiLevelSpinnerItem entries for a spinner, using one custom layout for both the closed
 * spinner view and its drop-down rows. getView and getDropDownView both delegate to getCustomView.
 * That method shows the item's Name and Logo and paints the row background from a fixed color
 * table indexed by item.Color. Row views are reused through a ViewHolder kept in the view's tag.
 * The constructor takes the inflater from an Activity, so the context passed in must be one.
 */
package pellarel.automation.entitymanagement.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import pellarel.automation.entitymanagement.Model.MultiLevelSpinner.MultiLevelSpinnerItem;
import pellarel.automation.entitymanagement.R;

import java.util.ArrayList;

public class MultiLevelSpinnerAdapter extends ArrayAdapter<MultiLevelSpinnerItem> {
    LayoutInflater inflater;
    /**
     * Shared across calls and overwritten on every getCustomView, so its value only holds meaning
     * within a single call.
     */
    ViewHolder holder = null;
    ArrayList<MultiLevelSpinnerItem> objects;

    public MultiLevelSpinnerAdapter(Context _context, int Layout_ID, ArrayList<MultiLevelSpinnerItem> _objects) {
        super(_context, Layout_ID, _objects);
        // Casting to Activity throws ClassCastException if the adapter is built with a
        // non-Activity context.
        inflater = ((Activity) _context).getLayoutInflater();
        objects = _objects;
    }

    @Override
    public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
        return getCustomView(position, cnvtView, prnt);
    }

    @Override
    public View getView(int pos, View cnvtView, ViewGroup prnt) {
        return getCustomView(pos, cnvtView, prnt);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {
        // Items are read by position from the list given to the constructor, so position must lie
        // in 0..size-1 or an IndexOutOfBoundsException is thrown.
        MultiLevelSpinnerItem item = objects.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            // Passing the parent with attachToRoot false lets the row take its layout params from
            // the spinner without being added to it.
            convertView = inflater.inflate(R.layout.multilevelspinneritem, parent, false);
            holder.MultiLevelSpinnerItemLayout = convertView.findViewById(R.id.MultiLevelSpinnerItemLayout);
            holder.MultiLevelSpinnerItemName = convertView.findViewById(R.id.MultiLevelSpinnerItemName);
            holder.MultiLevelSpinnerItemImage = convertView.findViewById(R.id.MultiLevelSpinnerItemImage);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.MultiLevelSpinnerItemName.setText(item.Name);
        // Logo must be a drawable resource id, because it is applied as the image view's
        // background resource.
        holder.MultiLevelSpinnerItemImage.setBackgroundResource(item.Logo);


        // Color values 0 through 9 each select their own fixed ARGB string, and any other value,
        // including negatives, falls to the final else. For example, Color 4 takes the fifth
        // branch. A background is set on every call, so a reused row never keeps its previous
        // color.
        if (item.Color == 0)
            holder.MultiLevelSpinnerItemLayout.setBackgroundColor(Color.parseColor("#FF1ABC9C"));
        else if (item.Color == 1)
            holder.MultiLevelSpinnerItemLayout.setBackgroundColor(Color.parseColor("#FF3498DB"));
        else if (item.Color == 2)
            holder.MultiLevelSpinnerItemLayout.setBackgroundColor(Color.parseColor("#FFE67E22"));
        else if (item.Color == 3)
            holder.MultiLevelSpinnerItemLayout.setBackgroundColor(Color.parseColor("#FFF1C40F"));
        else if (item.Color == 4)
            holder.MultiLevelSpinnerItemLayout.setBackgroundColor(Color.parseColor("#FF2ECC71"));
        else if (item.Color == 5)
            holder.MultiLevelSpinnerItemLayout.setBackgroundColor(Color.parseColor("#FF9C1745"));
        else if (item.Color == 6)
            holder.MultiLevelSpinnerItemLayout.setBackgroundColor(Color.parseColor("#FF3F51B5"));
        else if (item.Color == 7)
            holder.MultiLevelSpinnerItemLayout.setBackgroundColor(Color.parseColor("#FFF44336"));
        else if (item.Color == 8)
            holder.MultiLevelSpinnerItemLayout.setBackgroundColor(Color.parseColor("#FF4CAF50"));
        else if (item.Color == 9)
            holder.MultiLevelSpinnerItemLayout.setBackgroundColor(Color.parseColor("#ff1976d2"));
        else
            holder.MultiLevelSpinnerItemLayout.setBackgroundColor(Color.parseColor("#FF000000"));

        return convertView;
    }


    /**
     * Being static, the holder keeps no reference to the adapter instance.
     */
    static class ViewHolder {
        TextView MultiLevelSpinnerItemName;
        ImageView MultiLevelSpinnerItemImage;
        LinearLayout MultiLevelSpinnerItemLayout;

    }
}
