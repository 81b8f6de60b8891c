/*
 * Holds the views of one incident row in a RecyclerView list, found once in the inflated row so
 * binding code can fill them without searching the layout again. The constructor makes the holder
 * both the click and the long-click handler of the whole row. Both handlers pass the tap to the
 * single ClickListener given through setClickListener, along with the adapter position and a flag
 * that tells a long press from a plain tap.
 */
package pellarel.automation.entitymanagement.Adapter.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.framgia.library.calendardayview.CalendarDayView;

import pellarel.automation.entitymanagement.R;

public class EntityIncidentDayItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    public TextView EntityManagementEntityIncidentItemID;
    public TextView EntityManagementEntityIncidentItemEntityID;
    public TextView EntityManagementEntityIncidentItemClientID;
    public TextView EntityManagementEntityIncidentItemClientLocationID;
    public TextView EntityManagementEntityIncidentItemDateTime;
    public TextView EntityManagementEntityIncidentItemDate;
    public TextView EntityManagementEntityIncidentItemTime;
    public CalendarDayView EntityManagementEntityIncidentItemDayView;

    private ClickListener clickListener;


    public EntityIncidentDayItemViewHolder(View itemView) {
        super(itemView);

        // Each lookup returns null when the row layout has no view with that id, so every id here
        // must exist in the layout used to inflate itemView.
        this.EntityManagementEntityIncidentItemID = itemView.findViewById(R.id.EntityManagementEntityIncidentItemID);
        this.EntityManagementEntityIncidentItemEntityID = itemView.findViewById(R.id.EntityManagementEntityIncidentItemEntityID);
        this.EntityManagementEntityIncidentItemClientID = itemView.findViewById(R.id.EntityManagementEntityIncidentItemClientID);
        this.EntityManagementEntityIncidentItemClientLocationID = itemView.findViewById(R.id.EntityManagementEntityIncidentItemClientLocationID);
        this.EntityManagementEntityIncidentItemDateTime = itemView.findViewById(R.id.EntityManagementEntityIncidentItemDateTime);
        this.EntityManagementEntityIncidentItemDate = itemView.findViewById(R.id.EntityManagementEntityIncidentItemDate);
        this.EntityManagementEntityIncidentItemTime = itemView.findViewById(R.id.EntityManagementEntityIncidentItemTime);
        this.EntityManagementEntityIncidentItemDayView = itemView.findViewById(R.id.EntityManagementEntityIncidentItemDayView);

        // Attach OnClickListener
        itemView.setOnClickListener(this);

        // Attach OnLongClickListener
        itemView.setOnLongClickListener(this);
    }

    /**
     * Must be called before the row can be tapped, since both handlers call the listener without a
     * null check.
     */
    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        clickListener.onClick(v, getPosition(), false);
    }

    @Override
    public boolean onLongClick(View v) {
        clickListener.onClick(v, getPosition(), true);
        // Returning true consumes the long press, so Android does not also deliver a plain click
        // and the listener hears one event rather than two.
        return true;
    }

    public interface ClickListener {
        public void onClick(View v, int position, boolean isLongClick);
    }
}
