package pellarel.automation.entitymanagement.Adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.widget.BaseAdapter;

/**
 * Base for the ListView adapters. Subclasses set these fields in their constructors and supply
 * getCount, getItem, getItemId and getView.
 */
public abstract class ParentAdapter extends BaseAdapter {
    Context context;
    FragmentManager fragmentManager;
    String tag;
}
