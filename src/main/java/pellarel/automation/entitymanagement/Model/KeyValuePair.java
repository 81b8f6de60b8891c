/*
 * A mutable pair of public strings, both set by the constructor.
 */
package pellarel.automation.entitymanagement.Model;

public class KeyValuePair {

    public String Key;
    public String Value;

    public KeyValuePair(String Key, String Value) {
        this.Key = Key;
        this.Value = Value;
    }
}
