/*
 * Writes debug messages to the Android log under the tag MagicCrop.
 */
package imagetools;

import android.util.Log;

public final class Logger {
    public static void log(String message) {
        Log.d("MagicCrop", message);
    }
}
