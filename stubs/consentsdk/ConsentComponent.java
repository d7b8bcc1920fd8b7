// Stand-in for the User Messaging Platform consent SDK (not served), under the name the files use.
package consentsdk;

import android.content.Context;

/** One consent state per process. */
public final class ConsentComponent {
    private static ConsentComponent instance;
    private final ConsentInformationImpl information = new ConsentInformationImpl();
    private final ConsentFormLoader loader = new ConsentFormLoader();

    public static synchronized ConsentComponent from(Context context) {
        if (instance == null) {
            instance = new ConsentComponent();
        }
        return instance;
    }

    public ConsentInformationImpl consentInformation() {
        return information;
    }

    public ConsentFormLoader formLoader() {
        return loader;
    }
}
