/*
 * Shows the signed-in client user's email, first name and last name, read from shared preferences,
 * in three fields that cannot be typed into. onCreateView fills the fields the parent fragment
 * shares, registers with the main activity, sets its title and positive action and rebuilds the
 * drawer before it loads the stored values. onResume adds a key listener so a released back key
 * goes to the home fragment, the same route OnBackPress takes.
 */
package pellarel.automation.entitymanagement.Fragments;

import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import pellarel.automation.entitymanagement.Core.Constants;
import pellarel.automation.entitymanagement.Core.Enums;
import pellarel.automation.entitymanagement.Core.Helper;
import pellarel.automation.entitymanagement.Core.SharedPrefStorage;
import pellarel.automation.entitymanagement.DataAccess.DBHandler;
import pellarel.automation.entitymanagement.MainActivity;
import pellarel.automation.entitymanagement.R;

public class ClientUserProfileFragment extends ParentFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.clientuserprofilefragment, container, false);
        ClassName = Constants.CLASS_NAME_CLIENT_USER_PROFILE_FRAGMENT;

        dbHandler = new DBHandler(getActivity().getApplicationContext());

        fragment = this;
        context = getActivity();
        fragmentManager = getFragmentManager();

        mainActivity = (MainActivity) getActivity();
        mainActivity.SetActiveFragment(this);
        mainActivity.ApplicationTitle("Profile");
        // Passes INVISIBLE (4) with an empty label; the entity list passes the same 4 when the user
        // lacks update rights.
        mainActivity.SetPositiveAction("", View.INVISIBLE);
        mainActivity.PopulateDrawer();

        EditText ClientUserProfileEmail = rootView.findViewById(R.id.ClientUserProfileEmail);
        // TYPE_NULL opens no soft keyboard and accepts no typed input, so these EditTexts only
        // display text.
        ClientUserProfileEmail.setInputType(InputType.TYPE_NULL);

        EditText ClientUserProfileFirstName = rootView.findViewById(R.id.ClientUserProfileFirstName);
        ClientUserProfileFirstName.setInputType(InputType.TYPE_NULL);

        EditText ClientUserProfileLastName = rootView.findViewById(R.id.ClientUserProfileLastName);
        ClientUserProfileLastName.setInputType(InputType.TYPE_NULL);

        // Any failure while reading preferences or setting text is ignored, and the fields keep
        // what the layout inflated.
        try{
            SharedPrefStorage storage = new SharedPrefStorage(getActivity());
            String firstname = storage.getString(Constants.PREF_KEY_CLIENTUSER_FIRSTNAME);
            String lastname = storage.getString(Constants.PREF_KEY_CLIENTUSER_LASTNAME);
            String email = storage.getString(Constants.PREF_KEY_CLIENTUSER_EMAIL);

            Helper.SetText(rootView, R.id.ClientUserProfileEmail, Enums.ControlType.EditText, email);
            Helper.SetText(rootView, R.id.ClientUserProfileFirstName, Enums.ControlType.EditText, firstname);
            Helper.SetText(rootView, R.id.ClientUserProfileLastName, Enums.ControlType.EditText, lastname);
        }
        catch (Exception e){

        }

        return rootView;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The root view must be focusable in touch mode and hold focus, or key events never reach
        // its OnKeyListener.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                if( keyCode == KeyEvent.KEYCODE_BACK )
                {
                    // Only ACTION_UP is consumed, so one press navigates once; the back key's
                    // ACTION_DOWN falls through to the final return false.
                    if(event.getAction() == KeyEvent.ACTION_UP)
                    {
                        Helper.OnBackPress(Constants.CLASS_NAME_HOME_FRAGMENT, getFragmentManager(), getActivity(), null);
                        return true;
                    }
                }
                else
                {
                    return false;
                }
                return false;
            }
        });

    }

    @Override
    public boolean OnBackPress()
    {
        // Takes the same route as the key listener and passes no bundle to the home fragment.
        Helper.OnBackPress(Constants.CLASS_NAME_HOME_FRAGMENT, getFragmentManager(), getActivity(), null);
        return true;
    }
}
