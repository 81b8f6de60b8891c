package pellarel.automation.entitymanagement;

import android.os.AsyncTask;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pellarel.automation.entitymanagement.Core.APIConstants;
import pellarel.automation.entitymanagement.Core.Constants;
import pellarel.automation.entitymanagement.Core.GenericAsyncInterface;
import pellarel.automation.entitymanagement.Core.GenericAsyncTask;
import pellarel.automation.entitymanagement.Core.SharedPrefStorage;
import pellarel.automation.entitymanagement.FCM.CongenialInstanceIDService;
import pellarel.automation.entitymanagement.Model.GenericAsyncTaskParameter;
import pellarel.automation.entitymanagement.Model.KeyValuePair;
import pellarel.automation.entitymanagement.Model.StatusResult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * What the jobs rest on in Core and that no account job shows: the real GenericAsyncTask against the stand-in server
 * (child objects of a POST body, the order of the callbacks for an error reply), and SharedPrefStorage meeting the
 * default preferences the push-token service writes. Placeholders, the flat JSON body, the Bearer header and the
 * re-login dialog on a 401 are shown by AccountJobsTest (log in, change password, re-login).
 */
public class CoreTest extends AppTestBase {

    /** A POST sends its pairs and, under childParameterKey, one object per child, as the server reads them. */
    @Test
    public void postSendsChildObjectsUnderTheirKey() {
        launchLoggedIn();
        List<String> calls = new ArrayList<>();
        GenericAsyncTask task = new GenericAsyncTask(activity, null, activity.getSupportFragmentManager(), "",
                recorder(calls), APIConstants.requestEntityGrievanceUpdateURL);
        task.parameter.nameValuePairs.add(new KeyValuePair("ID", "7001"));
        task.parameter.nameValuePairs.add(new KeyValuePair("Name", "Not cooling at night"));
        task.parameter.childParameterKey = "ClientGrievanceField";
        task.parameter.childParameter.add(field("611", "Gas refilled"));
        task.parameter.childParameter.add(field("612", "Checked twice"));
        task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        settle();

        assertEquals(Arrays.asList("Execute 200", "ExecuteOnPost 200"), calls);
        JsonObject grievance = server.find("EntityGrievance", 7001);
        assertEquals("Not cooling at night", grievance.get("Name").getAsString());
        assertEquals("Gas refilled", fieldValue(grievance, 611));
        assertEquals("Checked twice", fieldValue(grievance, 612));
    }

    /** An error reply goes to Execute, then to ExecuteOnPost with the StatusResult read from the reply. */
    @Test
    public void errorReplyReachesExecuteThenExecuteOnPost() {
        launch();
        List<String> calls = new ArrayList<>();
        GenericAsyncTask task = new GenericAsyncTask(activity, null, activity.getSupportFragmentManager(), "",
                recorder(calls), APIConstants.requestAccountForgotPasswordURL);
        task.parameter.nameValuePairs.add(new KeyValuePair("EmailId", "nobody@example.com"));
        task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        settle();

        assertEquals(Arrays.asList("Execute 400",
                "ExecuteOnPost 400 No account is registered with this e-mail address."), calls);
    }

    /** The push token the instance-id service writes to the default preferences is what SharedPrefStorage reads. */
    @Test
    public void sharedPrefStorageReadsThePushTokenOfTheDefaultPreferences() {
        Robolectric.setupService(CongenialInstanceIDService.class).onTokenRefresh();

        String token = new SharedPrefStorage(RuntimeEnvironment.getApplication()).getString(Constants.PREF_KEY_FCM_TOKEN);
        assertFalse(token.isEmpty());
        assertEquals(new CongenialInstanceIDService().GetToken(), token);
    }

    // ---------------------------------------------------------------------------------------------

    /** Records each callback with its status (and, after Execute, the StatusResult's Description). */
    private static GenericAsyncInterface recorder(final List<String> calls) {
        return new GenericAsyncInterface() {
            @Override
            public void Execute(InputStream body, int status, String message) {
                calls.add("Execute " + status);
            }

            @Override
            public void ExecuteOnPost(int status, String message, StatusResult statusResult) {
                calls.add("ExecuteOnPost " + status + (statusResult == null ? "" : " " + statusResult.Description));
            }
        };
    }

    private static GenericAsyncTaskParameter field(String id, String value) {
        GenericAsyncTaskParameter field = new GenericAsyncTaskParameter();
        field.nameValuePairs.add(new KeyValuePair("ID", id));
        field.nameValuePairs.add(new KeyValuePair("Value", value));
        return field;
    }

    private static String fieldValue(JsonObject record, long fieldId) {
        for (JsonElement field : record.getAsJsonArray("ClientGrievanceField")) {
            if (field.getAsJsonObject().get("ID").getAsLong() == fieldId) {
                return field.getAsJsonObject().get("Value").getAsString();
            }
        }
        return null;
    }
}
