// Stand-in for the User Messaging Platform consent SDK (not served), under the name the files use.
package consentform;

import java.util.function.Supplier;

import consentsdk.ConsentFormImpl;
import consentsdk.ConsentFormSource;

public final class ConsentFormBuilder {
    public ConsentFormSource source;
    public Supplier<ConsentFormImpl> formProvider;

    public ConsentFormBuilder build() {
        return this;
    }
}
