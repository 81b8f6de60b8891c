package pellarel.automation.entitymanagement.Core;

/**
 * Receives either the typed response tagged with its request type, or an error.
 */
public interface HttpRequestCallback<T> {
    /**
     * Http response.
     * @param requestType  http request type
     * @param response  http request response
     */
    void response(String requestType, T response);

    /**
     * Http error response.
     * @param error  error response
     */
    void onError(String error);
}
