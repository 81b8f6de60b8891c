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
 * Base for fragments whose host activity implements GenericBackPressInterface. The static bundle
 * is shared by all instances, so the newest bundle replaces those of other fragments; the view,
 * dialog, fragment manager and context belong to each fragment.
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

    View rootView;
    ProgressDialog dialog;
    Fragment fragment;
    FragmentManager fragmentManager;

    MainActivity mainActivity;
    Context context;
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
     * Returns this fragment's rootView as it stands. Subclasses call this first and inflate their
     * own view afterwards.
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
        // A dialog of a load still running is closed first, so no earlier dialog is left showing
        // with nothing to dismiss it.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        dialog.setMessage("Loading...");

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

        //safety escape close in 15 secs
        Handler handler = new Handler();
        // After 15000 ms this dismisses the dialog this call showed, not one of a later call.
        final ProgressDialog shownDialog = dialog;
        handler.postDelayed(new Runnable() {
            public void run() {
                if (shownDialog != null) {
                    shownDialog.dismiss();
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
