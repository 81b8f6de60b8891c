package pellarel.automation.entitymanagement.Adapter.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import pellarel.automation.entitymanagement.R;

/**
 * Row holder for one grievance note: its ID, the note text, who noted it and when. A click or a
 * long click anywhere on the row goes to the single ClickListener, and a flag tells the two apart.
 */
public class EntityGrievanceNoteItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    public TextView EntityManagementEntityGrievanceNoteItemID;
    public TextView EntityManagementEntityGrievanceNoteItemNote;
    public TextView EntityManagementEntityGrievanceNoteItemNotedByName;
    public TextView EntityManagementEntityGrievanceNoteItemNotedDate;

    private ClickListener clickListener;


    public EntityGrievanceNoteItemViewHolder(View itemView) {
        super(itemView);

        // Each id must exist in the inflated row layout as a TextView. Otherwise the cast throws,
        // or the field stays null.
        this.EntityManagementEntityGrievanceNoteItemID = (TextView) itemView.findViewById(R.id.EntityManagementEntityGrievanceNoteItemID);
        this.EntityManagementEntityGrievanceNoteItemNote = (TextView) itemView.findViewById(R.id.EntityManagementEntityGrievanceNoteItemNote);
        this.EntityManagementEntityGrievanceNoteItemNotedByName = (TextView) itemView.findViewById(R.id.EntityManagementEntityGrievanceNoteItemNotedByName);
        this.EntityManagementEntityGrievanceNoteItemNotedDate = (TextView) itemView.findViewById(R.id.EntityManagementEntityGrievanceNoteItemNotedDate);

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
        // A click before setClickListener is ignored. The position can be
        // RecyclerView.NO_POSITION (-1) while the row is being removed.
        if (clickListener != null)
            clickListener.onClick(v, getAdapterPosition(), false);
    }

    @Override
    public boolean onLongClick(View v) {
        if (clickListener == null)
            return false;
        clickListener.onClick(v, getAdapterPosition(), true);
        // Returning true consumes the long press, so no ordinary click is delivered after it.
        return true;
    }

    public interface ClickListener {
        public void onClick(View v, int position, boolean isLongClick);
    }
}
