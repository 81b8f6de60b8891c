/*
 * Holds a signed-in user's profile, verification and status codes, and bearer-token data as Gson
 * reads them from JSON. Each field is bound to an explicit key through @SerializedName, so the
 * Java names can differ from the JSON keys.
 */
package pellarel.automation.entitymanagement.Model;

import com.google.gson.annotations.SerializedName;

public class AuthenticationToken {

    @SerializedName("clientEmailVerificationStatus")
    public int ClientEmailVerificationStatus;

    @SerializedName("clientMobileVerificationStatus")
    public int ClientMobileVerificationStatus;

    @SerializedName("clientUserStatus")
    public int ClientUserStatus;

    @SerializedName("clientUserType")
    public int ClientUserType;

    @SerializedName("mobileCountryCode")
    public String MobileCountryCode;

    @SerializedName("vendorID")
    public long VendorID;

    @SerializedName("userEmail")
    public String UserEmail;

    @SerializedName("id")
    public long ID;

    @SerializedName("clientID")
    public long ClientID;

    @SerializedName("firstName")
    public String FirstName;

    @SerializedName("lastName")
    public String LastName;

    @SerializedName("mobileNumber")
    public String MobileNumber;

    @SerializedName("access_token")
    public String AccessToken;

    @SerializedName("token_type")
    public String TokenType;

    /**
     * Kept as a string rather than a number, so callers must parse it before doing any arithmetic
     * with it.
     */
    @SerializedName("expires_in")
    public String ExpiresIn;

    /**
     * Gson can build instances through this no-arg constructor, leaving any key absent from the
     * JSON at its default of zero or null.
     */
    public AuthenticationToken() {
    }

    /**
     * Fills only the identity and token fields; the verification and status codes, user type,
     * country code and vendor ID stay at zero or null.
     */
    public AuthenticationToken(String userEmail, long id, long clientID, String firstName, String lastName, String mobileNumber, String accessToken, String tokenType, String expiresIn) {
        this.UserEmail = userEmail;
        this.ID = id;
        this.ClientID = clientID;
        this.FirstName = firstName;
        this.LastName = lastName;
        this.MobileNumber = mobileNumber;
        this.AccessToken = accessToken;
        this.TokenType = tokenType;
        this.ExpiresIn = expiresIn;
    }
}
