/*
 * Models a client location with its region link, contact details and coordinates. It also nests
 * the lists of capabilities, entities and entity grievances attached to it, which Gson fills from
 * keys derived from those field names.
 */
package pellarel.automation.entitymanagement.Model.Result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClientLocation {
    @SerializedName("ID")
    public long ID;
    @SerializedName("ClientID")
    public long ClientID;
    @SerializedName("ClientRegionID")
    public long ClientRegionID;
    @SerializedName("Name")
    public String Name;
    @SerializedName("Description")
    public String Description;
    @SerializedName("Image")
    public String Image;
    @SerializedName("MobileCountryCode")
    public String MobileCountryCode;
    @SerializedName("MobileNumber")
    public String MobileNumber;
    @SerializedName("Email")
    public String Email;
    @SerializedName("Fax")
    public String Fax;
    /**
     * Latitude and Longitude are primitive doubles, so a missing key reads as 0.0 rather than as
     * absent.
     */
    @SerializedName("Latitude")
    public double Latitude;
    @SerializedName("Longitude")
    public double Longitude;
    /**
     * These three list fields have no annotation and share their element types' names. Inside this
     * class a bare name such as Entity resolves to the field in expressions and to the class in
     * type positions.
     */
    public List<Capability> Capability;
    public List<Entity> Entity;
    public List<EntityGrievance> EntityGrievance;
    /**
     * Sets the scalar fields only. Capability, Entity and EntityGrievance stay null until
     * something else assigns them.
     */
    public ClientLocation(long id, long clientID, long clientRegionID,  String name, String description,
                          String image,
                          String mobileCountryCode, String mobileNumber, String email,
            String fax, double latitude, double longitude)
    {
        ID = id;
        ClientID = clientID;
        ClientRegionID = clientRegionID;
        Name = name;
        Description = description;
        Image = image;
        MobileCountryCode = mobileCountryCode;
        MobileNumber = mobileNumber;
        Email = email;
        Fax = fax;
        Latitude = latitude;
        Longitude = longitude;
    }


}
