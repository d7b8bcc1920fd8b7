// Stand-in for the User Messaging Platform consent SDK (not served), under the name the files use.
package consentapi;

public interface InfoUpdateFailureListener {
    void onConsentInfoUpdateFailure(ConsentFormError formError);
}
