/*
 * Holds the id and name text views and the selection check box of one row in a filter list, found
 * once in the row's layout when the holder is built. The holder makes itself the click and
 * long-click handler of the whole row and keeps the ClickListener passed in through
 * setClickListener.
 */
package pellarel.automation.entitymanagement.Adapter.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import pellarel.automation.entitymanagement.R;

public class EntityManagementEntityReportFilterListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    public TextView EntityManagementEntityReportFilterListItemItemID;
    public TextView EntityManagementEntityReportFilterListItemItemName;

    public CheckBox EntityManagementEntityReportFilterListItemItemSelected;

    private ClickListener clickListener;


    public EntityManagementEntityReportFilterListViewHolder(View itemView) {
        super(itemView);

        this.EntityManagementEntityReportFilterListItemItemID = itemView.findViewById(R.id.EntityManagementEntityReportFilterListItemItemID);
        this.EntityManagementEntityReportFilterListItemItemName = itemView.findViewById(R.id.EntityManagementEntityReportFilterListItemItemName);

        // The check box is a clickable child of the row, so taps on it are handled by the box
        // itself rather than by the row's listeners.
        this.EntityManagementEntityReportFilterListItemItemSelected = itemView.findViewById(R.id.EntityManagementEntityReportFilterListItemItemSelected);

        // Attach OnClickListener
        itemView.setOnClickListener(this);

        // Attach OnLongClickListener
        itemView.setOnLongClickListener(this);
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onLongClick(View v) {

        // Returning true marks the long press as handled, so no plain click follows it.
        return true;
    }

    public interface ClickListener {
        public void onClick(View v, int position, boolean isLongClick);
    }
}
