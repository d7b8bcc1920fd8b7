// Stand-in for the User Messaging Platform consent SDK (not served), under the name the files use.
package consentapi;

public final class RequestParameters {
    public final boolean underAgeOfConsent;

    public RequestParameters(Builder builder) {
        this.underAgeOfConsent = builder.underAgeOfConsent;
    }

    public static final class Builder {
        public boolean underAgeOfConsent;
    }
}
