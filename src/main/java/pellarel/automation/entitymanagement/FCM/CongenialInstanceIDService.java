/*
 * Saves the current Firebase registration token in the default shared preferences whenever
 * Firebase reports that the token changed. onTokenRefresh must set sharedPreferences before
 * refreshAllTokens uses it, and any exception is logged while the token goes unsaved.
 */
package pellarel.automation.entitymanagement.FCM;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import pellarel.automation.entitymanagement.Core.Constants;

public class CongenialInstanceIDService extends FirebaseInstanceIdService {

    String TAG = "InstanceIDService";
    SharedPreferences sharedPreferences = null;


    @Override
    public void onTokenRefresh()
    {
        try{
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            refreshAllTokens();
        }
        catch (Exception ex)
        {
            Log.e("InstanceIDService","onTokenRefresh "+ex.getMessage());
        }
    }

    public String GetToken()
    {
        return FirebaseInstanceId.getInstance().getToken();
    }

    private void refreshAllTokens() {
        String recent = GetToken();
        Log.d(TAG, "Refreshed token");
        // apply saves in the background and overwrites any earlier token under the same key.
        sharedPreferences.edit().putString(Constants.PREF_KEY_FCM_TOKEN, recent).apply();
    }
}
