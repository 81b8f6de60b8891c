package pellarel.automation.entitymanagement.Core;

import pellarel.automation.entitymanagement.Model.StatusResult;

import java.io.InputStream;

/**
 * Callbacks of a GenericAsyncTask. Execute runs first, off the UI thread; ExecuteOnPost runs
 * after it on the UI thread, for every outcome.
 */
public interface GenericAsyncInterface {
    /**
     * Reply body.
     * @param content  reply body (the error body for a non-2xx status), null when no reply came
     * @param statusCode  HTTP status code, 0 when the server could not be reached
     * @param message  HTTP status message or the failure message
     */
    void Execute(InputStream content, int statusCode, String message);

    /**
     * Reply outcome.
     * @param statusCode  HTTP status code, 0 when the server could not be reached
     * @param message  HTTP status message or the failure message
     * @param statusResult  null for a 2xx reply, otherwise read from the error body
     */
    void ExecuteOnPost(int statusCode, String message, StatusResult statusResult);
}
