// Stand-in for the User Messaging Platform consent SDK (not served), under the name the files use.
package consentsdk;

/** Status 0 unknown, 1 not required, 2 required, 3 obtained. */
public final class ConsentInformationImpl {
    public final Object lock = new Object();
    public boolean infoUpdateRequested;
    public final ConsentRequestHandler requestHandler = new ConsentRequestHandler(this);
    volatile int consentStatus;

    public int getConsentStatus() {
        return consentStatus;
    }
}
