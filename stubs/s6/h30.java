// Stand-in for the Google Mobile Ads SDK (not served), under the name the files use: SDK logger.
package s6;

import android.util.Log;

public final class h30 {
    public static void h(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
