/*
 * A RecyclerView adapter that also implements Filterable but does no work of its own. It declares
 * fields for a context, fragment, fragment manager, tag, stream and progress dialog, which nothing
 * in this class reads. It creates no holders, binds nothing, reports zero items and returns no
 * filter.
 */
package pellarel.automation.entitymanagement.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import pellarel.automation.entitymanagement.Core.Enums;

public class ParentRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    Context context;
    Fragment fragment;
    FragmentManager fragmentManager;
    String tag;
    Enums.Stream Stream;
    ProgressDialog dialog;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Returning null is never reached in practice, because getItemCount reports zero and
        // RecyclerView then never requests a holder.
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public Filter getFilter() {
        // The null filter means any caller of getFilter must check the result before calling
        // filter on it.
        return null;
    }
}
