/*
 * Lazily created singleton that saves and reads strings in the private shared-preferences file
 * named MyBirthPref.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsHelper {

    public static PrefsHelper instance;

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static PrefsHelper getInstance() {
        if (instance == null) {
            instance = new PrefsHelper();
        }
        return instance;
    }


    public final void saveString(Activity activity,String key, String value) {
        SharedPreferences sharedPref = activity.getSharedPreferences("MyBirthPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, value);
        // apply() writes to disk in the background, yet a following loadString already sees the
        // new value.
        editor.apply();
    }

    public final String loadString(Activity activity,String key) {
        SharedPreferences sharedPref = activity.getSharedPreferences("MyBirthPref", Context.MODE_PRIVATE);
        // An unsaved key yields an empty string.
        return sharedPref.getString(key, "");
    }


}
