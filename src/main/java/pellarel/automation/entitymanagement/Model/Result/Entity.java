/*
 * Models one entity record with its client, location, category, vendor and payment ids, two date
 * strings, and nested lists of its fields and incidents. Gson fills it through the no-argument
 * constructor's defaults and then the annotated keys.
 */
package pellarel.automation.entitymanagement.Model.Result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Entity  {
    @SerializedName("ID")
    public long ID; 
    @SerializedName("ClientID")
    public long ClientID; 
    @SerializedName("ClientLocationID")
    public long ClientLocationID; 
    @SerializedName("ClientEntityCategoryID")
    public long ClientEntityCategoryID; 
    @SerializedName("ClientLocationVendorID")
    public long ClientLocationVendorID; 
    @SerializedName("ClientPaymentID")
    public long ClientPaymentID; 
    @SerializedName("Code")
    public String Code; 
    @SerializedName("Name")
    public String Name; 
    @SerializedName("Description")
    public String Description; 
    /**
     * Both dates are held as plain Strings, so any date arithmetic or comparison needs callers to
     * parse them in the format the data uses.
     */
    @SerializedName("PurchasedDate")
    public String PurchasedDate;
    @SerializedName("MaintenanceDate")
    public String MaintenanceDate;
    /**
     * These list fields have no annotation and are set neither by the no-argument constructor nor
     * by the full constructor. They stay null unless the JSON supplies them.
     */
    public List<ClientEntityField> ClientEntityField;
    public List<EntityIncident> EntityIncident;

    /**
     * Gson calls this constructor before copying JSON values, so any key the JSON omits keeps
     * these values. Ids read -1 instead of 0, strings read empty instead of null, and both dates
     * read the fixed string assigned here.
     */
    public Entity(){
        ID = -1;
        ClientID = -1;
        ClientLocationID = -1;
        ClientEntityCategoryID = -1;
        ClientLocationVendorID = -1;
        ClientPaymentID = -1;
        Code = "";
        Name = "";
        Description = "";
        PurchasedDate = "01-01-1900";
        MaintenanceDate = "01-01-1900";
    }

    /**
     * Copies every scalar argument as given, with no -1 or empty-string defaults, so null strings
     * passed here stay null.
     */
    public Entity(long id, long clientID, long clientLocationID, long clientEntityCategoryID,
                  long clientLocationVendorID, long clientPaymentID, String code, String name,
                  String description, String purchasedDate, String maintenanceDate)
    {
        ID = id;
        ClientID = clientID;
        ClientLocationID = clientLocationID;
        ClientEntityCategoryID = clientEntityCategoryID;
        ClientLocationVendorID = clientLocationVendorID;
        ClientPaymentID = clientPaymentID;
        Code = code;
        Name = name;
        Description = description;
        PurchasedDate = purchasedDate;
        MaintenanceDate = maintenanceDate;
    }


    @Override
    public String toString()
    {
        // Entities render by Name, which is empty rather than null for an object made with the
        // no-argument constructor.
        return Name;
    }

}
