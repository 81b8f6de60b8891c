package pellarel.automation.entitymanagement.Core;

import pellarel.automation.entitymanagement.Model.AuthenticationURL;

/**
 * Request descriptors built once at class load. Each pairs a full URL with its authentication type
 * and HTTP method.
 */
public class APIConstants {
    
    /**
     * This base must end with a slash, because every path below is appended directly with no
     * leading slash. It must also stay declared above the constants. Static initializers run in
     * textual order, and a later declaration cannot be referenced by simple name here. The system
     * property entitymanagement.api.url overrides the default, and it is read only once, when this
     * class loads, so it must be set before any constant below is first touched.
     */
    private static String url = System.getProperty("entitymanagement.api.url", "https://api.entity.example/api/V1/");

    // REGION ENTITY GRIEVANCE
    public static AuthenticationURL requestClientLocationEntityGrievancesIDURL = new AuthenticationURL(url +"ClientLocation/EntityGrievances/[id]", Enums.AuthenticationType.Bearer, Enums.AuthenticationRequestType.GET);

    // REGION ENTITY
    public static AuthenticationURL requestClientLocationEntitiesURL = new AuthenticationURL(url +"ClientLocation/Entities/[id]", Enums.AuthenticationType.Bearer, Enums.AuthenticationRequestType.GET);
    /**
     * Bracketed names such as [status] or [pageNumber] are literal text in this string. Each must
     * be replaced before the URL can be requested. This uses the same path as the plain
     * EntityGrievances entry, with the query added.
     */
    public static AuthenticationURL requestClientLocationEntityGrievancesURL = new AuthenticationURL(url +"ClientLocation/EntityGrievances/[id]?status=[status]&entityID=[entityID]&start=[start]&end=[end]&pageNumber=[pageNumber]&records=[records]&sortField=[sortField]&sortOrder=[sortOrder]", Enums.AuthenticationType.Bearer, Enums.AuthenticationRequestType.GET);

    //REGION ACCOUNT

    public static AuthenticationURL requestAccountLoginURL = new AuthenticationURL(url +"Account/Login");
    public static AuthenticationURL requestAccountForgotPasswordURL = new AuthenticationURL(url +"Account/ForgotPassword");
    public static AuthenticationURL requestAccountChangePasswordURL = new AuthenticationURL(url +"Account/ChangePassword", Enums.AuthenticationType.Bearer);
    /**
     * Unlike the other account calls with an explicit type, this one uses Basic rather than
     * Bearer.
     */
    public static AuthenticationURL requestAccountUpdateFCMTokenURL = new AuthenticationURL(url +"Account/UpdateCloudToken", Enums.AuthenticationType.Basic);

    // ENDREGION ACCOUNT

    // REGION CLIENT
    public static AuthenticationURL requestClientUserRegionLocationURL = new AuthenticationURL(url +"Client/ClientUserRegionLocation/[id]", Enums.AuthenticationType.Bearer, Enums.AuthenticationRequestType.GET);
    // ENDREGION CLIENT

    // REGION ENTITY
    public static AuthenticationURL requestEntityEntityURL = new AuthenticationURL(url +"Entity/Entity/[id]/[spareid]", Enums.AuthenticationType.Bearer, Enums.AuthenticationRequestType.GET);
    public static AuthenticationURL requestEntityUpdateURL = new AuthenticationURL(url +"Entity/Update", Enums.AuthenticationType.Bearer, Enums.AuthenticationRequestType.POST);
    /**
     * Both path segments and both query values are placeholders. [start] and [end] bound the
     * period of incidents returned.
     */
    public static AuthenticationURL requestEntityIncidentsURL = new AuthenticationURL(url +"Entity/Incidents/[id]/[spareid]?start=[start]&end=[end]", Enums.AuthenticationType.Bearer, Enums.AuthenticationRequestType.GET);
    // ENDREGION ENTITY

    // REGION ENTITY GRIEVANCE
    public static AuthenticationURL requestEntityGrievanceEntityGrievanceURL = new AuthenticationURL(url +"EntityGrievance/EntityGrievance/[id]/[spareid]", Enums.AuthenticationType.Bearer, Enums.AuthenticationRequestType.GET);
    public static AuthenticationURL requestEntityGrievanceUpdateURL = new AuthenticationURL(url +"EntityGrievance/Update", Enums.AuthenticationType.Bearer, Enums.AuthenticationRequestType.POST);
    public static AuthenticationURL requestEntityGrievanceUpdateNoteURL = new AuthenticationURL(url +"EntityGrievance/UpdateNote", Enums.AuthenticationType.Bearer, Enums.AuthenticationRequestType.POST);
    // ENDREGION ENTITY GRIEVANCE

    // REGION ENTITY INCIDENT
    public static AuthenticationURL requestEntityIncidentEntityIncidentURL = new AuthenticationURL(url +"EntityIncident/EntityIncident/[id]/[spareid]", Enums.AuthenticationType.Bearer, Enums.AuthenticationRequestType.GET);
    public static AuthenticationURL requestEntityIncidentUpdateURL = new AuthenticationURL(url +"EntityIncident/Update", Enums.AuthenticationType.Bearer, Enums.AuthenticationRequestType.POST);
    // ENDREGION ENTITY INCIDENT

    // REGION GLOBAL
    public static AuthenticationURL requestGlobalAcceptableVersionURL = new AuthenticationURL(url +"Global/AcceptableVersion", Enums.AuthenticationType.Basic, Enums.AuthenticationRequestType.GET);
    /**
     * The Global lookups are all keyed by a single [id] segment and use Bearer GET.
     */
    public static AuthenticationURL requestGlobalClientLocationVendorsURL = new AuthenticationURL(url +"Global/ClientLocationVendors/[id]", Enums.AuthenticationType.Bearer, Enums.AuthenticationRequestType.GET);
    public static AuthenticationURL requestGlobalClientEntityCategoriesURL = new AuthenticationURL(url +"Global/ClientEntityCategories/[id]", Enums.AuthenticationType.Bearer, Enums.AuthenticationRequestType.GET);
    public static AuthenticationURL requestGlobalClientEntityGrievanceCategoriesURL = new AuthenticationURL(url +"Global/ClientEntityGrievanceCategories/[id]", Enums.AuthenticationType.Bearer, Enums.AuthenticationRequestType.GET);
    public static AuthenticationURL requestGlobalClientGrievanceStatusURL = new AuthenticationURL(url +"Global/ClientGrievanceStatus/[id]", Enums.AuthenticationType.Bearer, Enums.AuthenticationRequestType.GET);
    public static AuthenticationURL requestGlobalClientGrievancePriorityURL = new AuthenticationURL(url +"Global/ClientGrievancePriority/[id]", Enums.AuthenticationType.Bearer, Enums.AuthenticationRequestType.GET);
    public static AuthenticationURL requestGlobalClientPaymentURL = new AuthenticationURL(url +"Global/ClientPayment/[id]", Enums.AuthenticationType.Bearer, Enums.AuthenticationRequestType.GET);
    // ENDREGION GLOBAL



}
