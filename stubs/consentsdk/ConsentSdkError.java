// Stand-in for the User Messaging Platform consent SDK (not served), under the name the files use.
package consentsdk;

import consentapi.ConsentFormError;

public final class ConsentSdkError extends Exception {
    public final int code;

    public ConsentSdkError(int code, String message) {
        super(message);
        this.code = code;
    }

    public ConsentFormError toFormError() {
        return new ConsentFormError(code, getMessage());
    }
}
