// Stand-in for the User Messaging Platform consent SDK (not served), under the name the files use.
package consentsdk;

import android.os.Handler;
import android.os.Looper;

public final class MainThread {
    public static final Handler handler = new Handler(Looper.getMainLooper());
}
