/*
 * Backs a list of EntityGrievance records, showing the ID, name, status, report date and either a
 * due date or a resolution date. Like the entity adapter, it keeps the caller's list as items and
 * a copy as originalItems. getView reuses cached ViewHolder views and looks up each grievance's
 * status through DBHandler to pick its label and type.
 */
package pellarel.automation.entitymanagement.Adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import pellarel.automation.entitymanagement.Core.Helper;
import pellarel.automation.entitymanagement.DataAccess.DBHandler;
import pellarel.automation.entitymanagement.Model.Result.ClientGrievanceStatus;
import pellarel.automation.entitymanagement.Model.Result.EntityGrievance;
import pellarel.automation.entitymanagement.R;

import java.util.ArrayList;
import java.util.List;

public class EntityGrievanceAdapter extends ParentAdapter {
    /**
     * Copy of the constructor's list, left empty for a null or empty input.
     */
    public List<EntityGrievance> originalItems = new ArrayList<EntityGrievance>();
    public List<EntityGrievance> items;

    public EntityGrievanceAdapter(Context context, FragmentManager fragmentManager, List<EntityGrievance> items, String tag){
        this.context = context;
        this.items = items;
        this.fragmentManager = fragmentManager;
        if(items != null && items.size() > 0)
            originalItems = new ArrayList<EntityGrievance>(items);
        this.tag = tag;
    }

    @Override
    public int getCount() {
        // items must be non-null, since its size is read directly.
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
     * Returns null for a null or empty list, otherwise the last grievance currently held.
     */
    public EntityGrievance GetLastItem(){
        if(items == null || items.size() == 0)
            return null;

        return items.get(items.size() - 1);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // The first bind inflates the row and caches all six TextViews in the tag; later binds
        // fetch them back with getTag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.entitymanagemententitygrievanceitem, parent, false);

            holder = new ViewHolder();
            holder.EntityManagementEntityGrievanceID = convertView.findViewById(R.id.EntityManagementEntityGrievanceID);
            holder.EntityManagementEntityGrievanceName = convertView.findViewById(R.id.EntityManagementEntityGrievanceName);
            holder.EntityManagementEntityGrievanceStatus = convertView.findViewById(R.id.EntityManagementEntityGrievanceStatus);
            holder.EntityManagementEntityGrievanceEntity = convertView.findViewById(R.id.EntityManagementEntityGrievanceEntity);
            holder.EntityManagementEntityGrievanceRequestedDate = convertView.findViewById(R.id.EntityManagementEntityGrievanceRequestedDate);
            holder.EntityManagementEntityGrievanceDueDate = convertView.findViewById(R.id.EntityManagementEntityGrievanceDueDate);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        EntityGrievance grievance = items.get(position);

        DBHandler db = new DBHandler(context);
        // The status is read from the database on each bind, using the grievance's status ID.
        ClientGrievanceStatus status = db.GetClientGrievanceStatusDetail(grievance.ClientGrievanceStatusID);
        // Without a status row, or with a status ID of 0 or less, the label stays "Open" and
        // StatusType stays 1, so the last field shows "Due at" with the due date.
        String StatusText = "Open";
        int StatusType = 1;
        if (status != null && status.ID > 0) {
            StatusText = status.Description;
            StatusType = status.Type;
        }

        // An ID of 0 or less blanks every field; otherwise an empty string blanks only its own
        // field.
        holder.EntityManagementEntityGrievanceID.setText(grievance.ID > 0 ? grievance.ID + "" : "");
        holder.EntityManagementEntityGrievanceName.setText(grievance.ID > 0 && !grievance.Name.isEmpty() ? grievance.Name + "" : "");
        holder.EntityManagementEntityGrievanceStatus.setText(grievance.ID > 0 && !StatusText.isEmpty() ? StatusText + "" : "");
        // In the last field, a type-3 grievance with an empty ResolutionDate shows nothing, not
        // its due date.
        holder.EntityManagementEntityGrievanceRequestedDate.setText(grievance.ID > 0 && !grievance.RequestDate.isEmpty() ? "Reported on " + Helper.FormatDateReverse(grievance.RequestDate) : "");
        // status type 3 marks a closed grievance
        holder.EntityManagementEntityGrievanceDueDate.setText(grievance.ID > 0 && StatusType == 3 ? (grievance.ID > 0 && !grievance.ResolutionDate.isEmpty() ? "Resolved on " + Helper.FormatDateReverse(grievance.ResolutionDate) + "" : "") : (grievance.ID > 0 && !grievance.DueDate.isEmpty() ? "Due at " + Helper.FormatDateReverse(grievance.DueDate) + "" : ""));

        return convertView;
    }

    static class ViewHolder {
        public TextView EntityManagementEntityGrievanceID;
        public TextView EntityManagementEntityGrievanceName;
        public TextView EntityManagementEntityGrievanceStatus;
        public TextView EntityManagementEntityGrievanceEntity;
        public TextView EntityManagementEntityGrievanceRequestedDate;
        public TextView EntityManagementEntityGrievanceDueDate;
    }
}
