// Stand-in for the User Messaging Platform consent SDK (not served), under the name the files use.
package consentsdk;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import consentapi.FormLoadFailureListener;
import consentapi.FormLoadSuccessListener;
import consentapi.UserConsentForm;

/** A form that has nothing to load: loading always fails. */
public final class ConsentFormImpl implements UserConsentForm {
    public final AtomicBoolean shown = new AtomicBoolean();
    public boolean privacyOptionsForm;
    public final Application application;
    public final AtomicReference<FormLifecycleCallbacks> lifecycleCallbacks = new AtomicReference<>();
    public final ActivityHolder activityHolder = new ActivityHolder();
    public final FormView formView;
    public final AtomicReference<UserConsentForm.DismissListener> dismissListener = new AtomicReference<>();
    public Dialog dialog;

    public ConsentFormImpl(Application application) {
        this.application = application;
        this.formView = new FormView(application);
    }

    /**
     * This always calls the failure listener and never the success listener. The User Messaging
     * Platform SDK instead loads a form and calls the success listener when one is available.
     */
    public void load(FormLoadSuccessListener success, FormLoadFailureListener failure) {
        failure.onConsentFormLoadFailure(new ConsentSdkError(3, "No available form can be built.").toFormError());
    }

    public static final class ActivityHolder {
        public Activity activity;
    }

    public static final class FormView extends View {
        public FormView(Context context) {
            super(context);
        }

        public void dispatchEvent(String event, String args) {
        }
    }
}
