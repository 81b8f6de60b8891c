/*
 * Collects the string keys and names used across the app: keys for values passed between screens
 * in bundles, keys for stored sign-in and user data, Amazon S3 settings, and strings naming
 * fragment classes. The class only holds values, so an entry stored under one of these strings can
 * be found again only through the same string.
 */
package pellarel.automation.entitymanagement.Core;

/**
 * The fields are static but not final, so any code may reassign them, and they are not
 * compile-time constants, so they cannot serve as case labels in a switch.
 */
public class Constants {

    // Bundle Keys
    public static String BUNDLE_KEY_STREAM = "Stream";
    /**
     * The bundle key values are all distinct, so values put into one bundle under different keys
     * cannot overwrite each other.
     */
    public static String BUNDLE_KEY_ENTITYID = "EntityID";
    public static String BUNDLE_KEY_ENTITYGRIEVANCEID = "EntityGrievanceID";
    public static String BUNDLE_KEY_ENTITYINCIDENTID = "EntityIncidentID";
    public static String BUNDLE_KEY_ENTITYREPORT_CLIENTGRIEVANCESTATUS = "EntityReportClientGrievanceStatus";
    public static String BUNDLE_KEY_ENTITYREPORT_CLIENTLOCATION = "EntityReportClientLocation";
    public static String BUNDLE_KEY_ENTITYREPORT_STARTDATE = "EntityReportStartDate";
    public static String BUNDLE_KEY_ENTITYREPORT_ENDDATE = "EntityReportEndDate";
    public static String BUNDLE_KEY_CLIENTID = "ClientID";
    public static String BUNDLE_KEY_CLIENTLOCATIONID = "ClientLocationID";
    public static String BUNDLE_KEY_CLIENTREGIONID = "ClientRegionID";

    // Global Identifiers
    public static String BACK_CLOSE_APP = "Close_App";

    // Input Keys
    public static String PREF_KEY_LOGIN_USERID = "LoginUserID";

    public static String PREF_KEY_FCM_TOKEN = "FCMToken";

    // Pref Keys
    public static String PREF_KEY_CLIENTUSER_AUTHENTICATION_BEARER_TOKEN = "participantAuthenticationBearerToken";
    /**
     * The token, name, email, mobile, type and status keys share their text with the participant
     * keys in BundleConstants, so one string names an entry in both places; the ID, vendor, client
     * and verification keys have no such twin.
     */
    public static String PREF_KEY_CLIENTUSER_FIRSTNAME = "participantFirstName";
    public static String PREF_KEY_CLIENTUSER_LASTNAME = "participantLastName";
    public static String PREF_KEY_CLIENTUSER_EMAIL = "participantEmail";
    public static String PREF_KEY_CLIENTUSER_ID = "participantID";
    public static String PREF_KEY_CLIENTUSER_VENDOR_ID = "participantVendorID";
    public static String PREF_KEY_CLIENTUSER_CLIENTID = "participantClientID";
    public static String PREF_KEY_CLIENTUSER_MOBILE_COUNTRY_CODE = "participantMobileCountryCode";
    public static String PREF_KEY_CLIENTUSER_MOBILE_NUMBER = "participantMobileNumber";
    public static String PREF_KEY_CLIENTUSER_CLIENTUSER_TYPE = "participantParticipantType";
    public static String PREF_KEY_CLIENTUSER_CLIENTUSER_STATUS = "participantParticipantStatus";
    public static String PREF_KEY_CLIENTUSER_EMAIL_VERIFICATION_STATUS = "participantEmailVerificationStatus";
    public static String PREF_KEY_CLIENTUSER_MOBILE_VERIFICATION_STATUS = "participantMobileVerificationStatus";

    public static String PREF_KEY_HOME_MULTILEVELLIST = "homeMultiLevelList";



    // AMAZON S3
    public static String AMAZON_S3_BUCKET_NAME = "example-bucket";
    public static String AMAZON_S3_COGNITO_POOL_ID = "YOUR_COGNITO_POOL_ID";

    // Class Names
    public static String CLASS_NAME_CLIENT_LOGIN_FRAGMENT = "ClientLoginFragment";
    /**
     * These are plain strings with no link to any class, so renaming a class leaves them
     * unchanged.
     */
    public static String CLASS_NAME_CLIENT_FORGOT_PASSWORD_FRAGMENT = "ClientForgotPasswordFragment";
    public static String CLASS_NAME_CLIENT_CHANGE_PASSWORD_FRAGMENT = "ClientChangePasswordFragment";
    public static String CLASS_NAME_CLIENT_USER_PROFILE_FRAGMENT = "ClientUserProfileFragment";

    // Class Names - Entity Management
    public static String CLASS_NAME_ENTITY_FRAGMENT = "EntityManagementEntityFragment";
    /**
     * The entity-management values keep the EntityManagement prefix even where the constant name
     * drops it; for example, CLASS_NAME_HOME_FRAGMENT holds EntityManagementHomeFragment.
     */
    public static String CLASS_NAME_ENTITY_GRIEVANCE_FRAGMENT = "EntityManagementEntityGrievanceFragment";
    public static String CLASS_NAME_ENTITY_REPORT_FRAGMENT = "EntityManagementEntityReportFragment";
    public static String CLASS_NAME_ENTITY_REPORT_FILTER_FRAGMENT = "EntityManagementEntityReportFilterFragment";
    public static String CLASS_NAME_HOME_FRAGMENT = "EntityManagementHomeFragment";
    public static String CLASS_NAME_ENTITY_DETAIL_FRAGMENT = "EntityManagementEntityDetailFragment";
    public static String CLASS_NAME_ENTITY_GRIEVANCE_DETAIL_FRAGMENT = "EntityManagementEntityGrievanceDetailFragment";
    public static String CLASS_NAME_ENTITY_INCIDENT_FRAGMENT = "EntityManagementEntityIncidentFragment";
    public static String CLASS_NAME_ENTITY_INCIDENT_DETAIL_FRAGMENT = "EntityManagementEntityIncidentDetailFragment";





}
