package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's default preferences, where the install referrer is kept. */
public final class PreferenceHelper {

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }
}
