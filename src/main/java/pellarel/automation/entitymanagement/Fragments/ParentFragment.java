package pellarel.automation.entitymanagement.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pellarel.automation.entitymanagement.Core.CommonDialog;
import pellarel.automation.entitymanagement.Core.Constants;
import pellarel.automation.entitymanagement.Core.Enums;
import pellarel.automation.entitymanagement.Core.GenericBackPressInterface;
import pellarel.automation.entitymanagement.Core.Helper;
import pellarel.automation.entitymanagement.DataAccess.DBHandler;
import pellarel.automation.entitymanagement.MainActivity;

/**
 * Base for fragments whose host activity implements GenericBackPressInterface. Static fields are
 * shared by all instances, so the newest view, dialog and bundle replace those of other fragments.
 */
public class ParentFragment extends Fragment {
    protected GenericBackPressInterface backPressActivity;

    protected String ClassName;

    long ClientRegionID = -1;
    long ClientID = -1;
    long ClientLocationID = -1;
    long EntityID = -1;

    int pageNumber = 1;

    protected String Tag;

    Object fragmentObject;
    int responseStatusCode;
    long VendorID = -1;

    long EntityGrievanceID = -1;

    long EntityIncidentID = -1;

    CommonDialog dialogShow;
    DBHandler dbHandler;
    static Bundle bundleOriginal;

    static View rootView;
    static ProgressDialog dialog;
    static Fragment fragment;
    static FragmentManager fragmentManager;

    MainActivity mainActivity;
    static Context context;
    Enums.Stream Stream = Enums.Stream.None;

    /**
     * getActivity() is null before the fragment is attached, so these get real values only in
     * onCreateView.
     */
    public ParentFragment() {
        context = getActivity();
        fragmentManager = getFragmentManager();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws unless the host implements GenericBackPressInterface, because onStart calls it.
        if (!(getActivity() instanceof GenericBackPressInterface)) {
            throw new ClassCastException(
                    "Hosting activity must implement BackHandlerInterface");
        } else {
            backPressActivity = (GenericBackPressInterface) getActivity();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        backPressActivity.SetActiveFragment(null, true);
    }

    /**
     * Returns the static rootView as it stands. Subclasses call this first and inflate their own
     * view afterwards.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragment = this;
        context = getActivity();
        fragmentManager = getFragmentManager();
        return rootView;
    }

    public boolean OnBackPress() {
        Helper.OnBackPress(Constants.BACK_CLOSE_APP, getFragmentManager(), getActivity(), null);
        return true;
    }

    /**
     * Must run on a thread with a Looper, because new Handler() binds to the calling thread.
     */
    protected void onPreExecute(){
        dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        dialog.setMessage("Loading...");

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        //safety escape close in 15 secs
        Handler handler = new Handler();
        // After 15000 ms this dismisses whatever dialog the static field holds by then, which may
        // belong to a later call.
        handler.postDelayed(new Runnable() {
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        }, 15000);
    }

    protected void onPostExecute() {
        if (dialog != null) {
           dialog.dismiss();
        }
    }

    /**
     * Returns a value in [startfrom, startfrom + range). Range 10 from 5 gives 5 up to, but not
     * including, 15.
     */
    protected float getRandom(float range, float startfrom) {
        return (float) (Math.random() * range) + startfrom;
    }

    public boolean OnPositiveAction(){
        return true;
    }

}
