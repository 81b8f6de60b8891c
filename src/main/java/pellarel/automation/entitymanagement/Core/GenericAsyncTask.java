package pellarel.automation.entitymanagement.Core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import pellarel.automation.entitymanagement.Fragments.ClientLoginDialogFragment;
import pellarel.automation.entitymanagement.Model.AuthenticationURL;
import pellarel.automation.entitymanagement.Model.GenericAsyncTaskParameter;
import pellarel.automation.entitymanagement.Model.KeyValuePair;
import pellarel.automation.entitymanagement.Model.StatusResult;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The app's HTTP client. Callers fill parameter and run it with
 * executeOnExecutor(AsyncTask.SERIAL_EXECUTOR). A GET fills each [key] of the URL with the value
 * of the pair of that key; any other request sends the pairs as a JSON object of strings, plus,
 * when childParameterKey is set, an array with one object per childParameter under that key.
 * command.Execute gets every reply in the background (the error body for a non-2xx status), then
 * command.ExecuteOnPost runs on the UI thread, always. A 401 to a Bearer request also opens the
 * login dialog, which replays this request after logging in again.
 */
public class GenericAsyncTask extends AsyncTask<String, Void, Integer> {

    private static final String TAG = "GenericAsyncTask";
    private static final String LOGIN_DIALOG_TAG = "ClientLoginDialogFragment";

    /**
     * Never null; the request's pairs and child objects.
     */
    public GenericAsyncTaskParameter parameter = new GenericAsyncTaskParameter();

    private final Activity activity;
    private final ProgressDialog progressDialog;
    private final FragmentManager fragmentManager;
    private final String tag;
    private final GenericAsyncInterface command;
    private final AuthenticationURL authenticationURL;

    private String message;
    private StatusResult statusResult;

    /**
     * @param dialog  kept only so the login dialog can replay the request with it; may be null
     */
    public GenericAsyncTask(Activity activity, ProgressDialog dialog, FragmentManager fragmentManager, String tag,
                            GenericAsyncInterface command, AuthenticationURL authenticationURL) {
        this.activity = activity;
        this.progressDialog = dialog;
        this.fragmentManager = fragmentManager;
        this.tag = tag;
        this.command = command;
        this.authenticationURL = authenticationURL;
    }

    public Activity getActivity() {
        return activity;
    }

    public ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public String getTag() {
        return tag;
    }

    public GenericAsyncInterface getCommand() {
        return command;
    }

    public AuthenticationURL getAuthenticationURL() {
        return authenticationURL;
    }

    /**
     * Sends the request and hands the reply to command.Execute. If the server can't be reached,
     * Execute gets a null body and status 0, and the StatusResult says so.
     */
    @Override
    protected Integer doInBackground(String... params) {
        int status = 0;
        InputStream body = null;
        HttpURLConnection connection = null;
        try {
            boolean isGet = authenticationURL.RequestType == Enums.AuthenticationRequestType.GET;
            connection = (HttpURLConnection) new URL(isGet ? FillPlaceholders(authenticationURL.URL) : authenticationURL.URL).openConnection();
            connection.setRequestMethod(authenticationURL.RequestType.name());
            connection.setRequestProperty("Accept", "application/json");
            // The code holds no Basic credential, so only Bearer requests carry an Authorization header.
            if (authenticationURL.AuthenticationType == Enums.AuthenticationType.Bearer && activity != null) {
                String token = new SharedPrefStorage(activity).getString(Constants.PREF_KEY_CLIENTUSER_AUTHENTICATION_BEARER_TOKEN);
                if (!token.isEmpty())
                    connection.setRequestProperty("Authorization", "Bearer " + token);
            }
            if (!isGet) {
                byte[] json = BuildBody().toString().getBytes("UTF-8");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(json);
                out.close();
            }

            status = connection.getResponseCode();
            message = connection.getResponseMessage();
            boolean isSuccess = status >= 200 && status < 300;
            byte[] reply = ReadAll(isSuccess ? connection.getInputStream() : connection.getErrorStream());
            body = new ByteArrayInputStream(reply);
            if (!isSuccess)
                statusResult = ReadStatusResult(reply, status, message);
        } catch (Exception ex) {
            Log.e(TAG, authenticationURL.URL + " failed: " + ex);
            status = 0;
            message = ex.toString();
            statusResult = new StatusResult();
            statusResult.Description = "The server could not be reached.";
        } finally {
            if (connection != null)
                connection.disconnect();
        }

        command.Execute(body, status, message);
        return status;
    }

    @Override
    protected void onPostExecute(Integer status) {
        command.ExecuteOnPost(status, message, statusResult);

        // An expired Bearer token: the login dialog logs in again and replays this request. While
        // one login dialog is open, a further 401 opens no second one; showNow adds it at once, so
        // a 401 whose reply is already queued finds it too.
        if (status == HttpURLConnection.HTTP_UNAUTHORIZED
                && authenticationURL.AuthenticationType == Enums.AuthenticationType.Bearer
                && fragmentManager != null && fragmentManager.findFragmentByTag(LOGIN_DIALOG_TAG) == null) {
            try {
                ClientLoginDialogFragment loginDialog = new ClientLoginDialogFragment();
                loginDialog.SetGenericAsyncTask(this);
                loginDialog.showNow(fragmentManager, LOGIN_DIALOG_TAG);
            } catch (IllegalStateException ex) {
                Log.e(TAG, "Login dialog not shown: " + ex);
            }
        }
    }

    /**
     * Replaces each [key] by the URL-encoded value of the pair with that key, e.g.
     * Entities/[id] with ("id", "100") gives Entities/100.
     */
    private String FillPlaceholders(String url) throws IOException {
        for (KeyValuePair pair : parameter.nameValuePairs) {
            String value = pair.Value == null ? "" : URLEncoder.encode(pair.Value, "UTF-8").replace("+", "%20");
            url = url.replace("[" + pair.Key + "]", value);
        }
        return url;
    }

    private JsonObject BuildBody() {
        JsonObject body = ToJson(parameter);
        if (parameter.childParameterKey != null && !parameter.childParameterKey.isEmpty()) {
            JsonArray children = new JsonArray();
            for (GenericAsyncTaskParameter child : parameter.childParameter)
                children.add(ToJson(child));
            body.add(parameter.childParameterKey, children);
        }
        return body;
    }

    private static JsonObject ToJson(GenericAsyncTaskParameter parameter) {
        JsonObject object = new JsonObject();
        for (KeyValuePair pair : parameter.nameValuePairs)
            object.addProperty(pair.Key, pair.Value);
        return object;
    }

    private static byte[] ReadAll(InputStream stream) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (stream == null)
            return bytes.toByteArray();
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = stream.read(buffer)) != -1)
                bytes.write(buffer, 0, read);
        } finally {
            stream.close();
        }
        return bytes.toByteArray();
    }

    /**
     * The error body as a StatusResult. When it is not JSON or has no Description, the HTTP
     * status message (e.g. "Bad Request") becomes the Description, so the caller's toast still
     * says why the request failed.
     */
    private static StatusResult ReadStatusResult(byte[] reply, int status, String message) {
        StatusResult result = null;
        try {
            result = GSONHelper.ParseStatusResult(new ByteArrayInputStream(reply));
        } catch (Exception ex) {
            result = null;
        }
        if (result == null) {
            result = new StatusResult();
            result.StatusCode = status;
        }
        if (result.Description == null || result.Description.isEmpty())
            result.Description = message;
        return result;
    }
}
