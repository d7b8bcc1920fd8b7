// Stand-in for the User Messaging Platform consent SDK (not served), under the name the files use.
package consentsdk;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class ConsentRequestHandler {
    public final Executor executor = Executors.newSingleThreadExecutor();
    final ConsentInformationImpl information;

    ConsentRequestHandler(ConsentInformationImpl information) {
        this.information = information;
    }
}
