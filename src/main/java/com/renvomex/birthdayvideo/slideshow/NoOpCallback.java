/*
 * Consent info update failure handler that ignores the error; VideoHome hands it to the consent
 * update task it starts in onCreate.
 */
package com.renvomex.birthdayvideo.slideshow;

import consentapi.ConsentFormError;
import consentapi.InfoUpdateFailureListener;

public final class NoOpCallback implements InfoUpdateFailureListener {
    @Override
    public final void onConsentInfoUpdateFailure(ConsentFormError formError) {
    }
}
