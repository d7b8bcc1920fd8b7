package feedback;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

/** Tells the user a short message, or logs one. */
public final class Notifier {

    public static void show(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    public static void log(String message) {
        Log.e("Notifier", message);
    }
}
