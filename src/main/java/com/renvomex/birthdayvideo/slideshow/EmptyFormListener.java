/*
 * Consent form load failure handler that ignores the error; VideoHome uses it as the failure
 * callback whenever it loads a consent form.
 */
package com.renvomex.birthdayvideo.slideshow;

import consentapi.ConsentFormError;
import consentapi.FormLoadFailureListener;

public final class EmptyFormListener implements FormLoadFailureListener {
    @Override
    public final void onConsentFormLoadFailure(ConsentFormError formError) {
    }
}
