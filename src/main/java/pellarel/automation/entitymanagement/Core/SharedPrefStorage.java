package pellarel.automation.entitymanagement.Core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Typed access to the default SharedPreferences, the same store CongenialInstanceIDService writes
 * the FCM token to. Writes use apply(), so a read right after a write already sees the new value.
 */
public class SharedPrefStorage {

    private final SharedPreferences sharedPreferences;

    public SharedPrefStorage(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Returns "" rather than null for an absent key, so callers can call isEmpty() directly.
     */
    public String getString(String key) {
        return sharedPreferences.getString(key, "");
    }

    public long getLong(String key) {
        return sharedPreferences.getLong(key, 0);
    }

    public int getInt(String key) {
        return sharedPreferences.getInt(key, 0);
    }

    public void putString(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public void putLong(String key, long value) {
        sharedPreferences.edit().putLong(key, value).apply();
    }

    public void putInt(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    /**
     * Stores the list as a JSON array string under the key, e.g. ["0","2"].
     */
    public void putList(String key, ArrayList<String> values) {
        putString(key, new Gson().toJson(values));
    }

    /**
     * Returns an empty list when the key is absent, was cleared with putString(key, ""), or holds
     * anything that is not a JSON array of strings.
     */
    public ArrayList<String> getList(String key) {
        ArrayList<String> values = null;
        try {
            values = new Gson().fromJson(getString(key), new TypeToken<ArrayList<String>>() {}.getType());
        } catch (Exception ex) {
            values = null;
        }
        return values != null ? values : new ArrayList<String>();
    }
}
