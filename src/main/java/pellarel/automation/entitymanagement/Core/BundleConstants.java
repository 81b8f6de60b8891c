/*
 * Holds string keys grouped under intent parameters and only declares values; each field is static
 * but not final, so it can be reassigned at run time.
 */
package pellarel.automation.entitymanagement.Core;

public class BundleConstants {

    // Intent Parameters
    public static String SHOW_ID = "ShowId";
    public static String CHANNEL_ID = "ChannelId";
    public static String PARTICIPANT_ID = "ParticipantId";

    /**
     * These participant keys share their text with preference keys in Constants, for example
     * participantFirstName, so one string names an entry in both places.
     */
    public static String PARTICIPANT_AUTHENTICATION_BEARER_TOKEN = "participantAuthenticationBearerToken";
    public static String NAME = "Name";
    public static String CONTENT_TYPE = "ContentType";
    public static String TOKEN_TYPE = "TokenType";
    public static String PARTICIPANT_FIRSTNAME = "participantFirstName";
    public static String PARTICIPANT_LASTNAME = "participantLastName";
    public static String PARTICIPANT_PARTICIPANT_TYPE = "participantParticipantType";
    public static String PARTICIPANT_PARTICIPANT_STATUS = "participantParticipantStatus";
    public static String PARTICIPANT_EMAIL = "participantEmail";
    public static String PARTICIPANT_MOBILE_COUNTRY_CODE = "participantMobileCountryCode";
    public static String PARTICIPANT_MOBILE_NUMBER = "participantMobileNumber";

}
