// Stand-in for the User Messaging Platform consent SDK (not served), under the name the files use.
package consentsdk;

import java.util.function.Supplier;

import consentform.ConsentFormBuilder;

/** There is no form source, so no form is ever built. */
public final class ConsentFormLoader {
    public final Supplier<Object> formSource = () -> null;
    public final Supplier<Object> builderProvider = ConsentFormBuilder::new;
}
