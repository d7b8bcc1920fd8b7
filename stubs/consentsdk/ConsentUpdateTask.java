// Stand-in for the User Messaging Platform consent SDK (not served), under the name the files use.
package consentsdk;

import android.app.Activity;

import consentapi.InfoUpdateFailureListener;
import consentapi.InfoUpdateSuccessListener;
import consentapi.RequestParameters;

/** Every update succeeds on the main thread with status 1, not required. */
public final class ConsentUpdateTask implements Runnable {
    private final ConsentRequestHandler handler;
    private final InfoUpdateSuccessListener success;

    public ConsentUpdateTask(ConsentRequestHandler handler, Activity activity, RequestParameters params,
            InfoUpdateSuccessListener success, InfoUpdateFailureListener failure) {
        this.handler = handler;
        this.success = success;
    }

    @Override
    public void run() {
        handler.information.consentStatus = 1;
        MainThread.handler.post(success::onConsentInfoUpdateSuccess);
    }
}
