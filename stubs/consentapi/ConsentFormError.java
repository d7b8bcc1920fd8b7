// Stand-in for the User Messaging Platform consent SDK (not served), under the name the files use.
package consentapi;

public final class ConsentFormError {
    public final int code;
    public final String message;

    public ConsentFormError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
