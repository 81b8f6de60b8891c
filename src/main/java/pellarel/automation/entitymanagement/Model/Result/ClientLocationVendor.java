/*
 * Represents one vendor record tied to a client location, with a contact's first and last names,
 * phone and email, read from the annotated JSON keys.
 */
package pellarel.automation.entitymanagement.Model.Result;

import com.google.gson.annotations.SerializedName;

public class ClientLocationVendor {
    @SerializedName("ID")
    public long ID;
    @SerializedName("ClientID")
    public long ClientID;
    @SerializedName("ClientLocationID")
    public long ClientLocationID;
    @SerializedName("Code")
    public String Code;
    @SerializedName("Name")
    public String Name;
    @SerializedName("Description")
    public String Description;
    @SerializedName("FirstName")
    public String FirstName;
    @SerializedName("LastName")
    public String LastName;
    @SerializedName("MobileCountryCode")
    public String MobileCountryCode;
    @SerializedName("MobileNumber")
    public String MobileNumber;
    @SerializedName("Email")
    public String Email;
    /**
     * The parameter order matches the field order, with the three ids first, then code, name and
     * description, then the contact details. There is no no-argument constructor, so a Gson-built
     * object has null for any missing string.
     */
    public ClientLocationVendor(long id, long clientID, long clientLocationID, String code, String name,
                                String description,
                                String firstName, String lastName, String mobileCountryCode, String mobileNumber,
                                String email) {
        ID = id;
        ClientID = clientID;
        ClientLocationID = clientLocationID;
        Code = code;
        Name = name;
        Description = description;
        FirstName = firstName;
        LastName = lastName;
        MobileCountryCode = mobileCountryCode;
        MobileNumber = mobileNumber;
        Email = email;
    }

    @Override
    public String toString()
    {
        // Vendors render by Name through toString, for example in an adapter that shows objects by
        // their string form.
        return Name;
    }
}
