/*
 * Pairs an endpoint URL with the authentication scheme and request method to use for it. The
 * shorter constructors fill the choices they omit with defaults.
 */
package pellarel.automation.entitymanagement.Model;

import pellarel.automation.entitymanagement.Core.Enums;

public class AuthenticationURL {

    public String URL;
    public Enums.AuthenticationType AuthenticationType;
    public Enums.AuthenticationRequestType RequestType;

    public AuthenticationURL(String URL,
                             Enums.AuthenticationType authenticationType,
                             Enums.AuthenticationRequestType requestType) {
        this.URL = URL;
        this.AuthenticationType = authenticationType;
        this.RequestType = requestType;
    }

    /**
     * With only a URL given, the scheme defaults to Basic and the method to POST.
     */
    public AuthenticationURL(String URL) {
        this.URL = URL;
        this.AuthenticationType = Enums.AuthenticationType.Basic;
        this.RequestType = Enums.AuthenticationRequestType.POST;
    }

    /**
     * The caller picks the scheme, but the method still defaults to POST.
     */
    public AuthenticationURL(String URL,
                             Enums.AuthenticationType authenticationType) {
        this.URL = URL;
        this.AuthenticationType = authenticationType;
        this.RequestType = Enums.AuthenticationRequestType.POST;
    }
}
