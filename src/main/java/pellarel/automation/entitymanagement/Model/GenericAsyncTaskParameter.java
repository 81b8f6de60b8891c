/*
 * Recursive parameter node: key/value pairs plus nested nodes of the same type.
 */
package pellarel.automation.entitymanagement.Model;

import java.util.ArrayList;

public class GenericAsyncTaskParameter {

    public ArrayList<KeyValuePair> nameValuePairs;
    public ArrayList<GenericAsyncTaskParameter> childParameter;
    public String childParameterKey;

    /**
     * Both lists start empty, not null, so callers can add to them at once; childParameterKey
     * stays null until set.
     */
    public GenericAsyncTaskParameter() {
        nameValuePairs = new ArrayList<>();
        childParameter = new ArrayList<>();
    }
}
