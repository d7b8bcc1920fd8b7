/*
 * Round-trips a string through the PrefsHelper singleton with an activity as context, and checks
 * that a key that was never written reads back as an empty string rather than null.
 */
package app.common;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrefsHelperTest {

    @Test
    public void savedStringReadsBackAndMissingKeyIsEmpty() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PrefsHelper prefs = PrefsHelper.getInstance();
        prefs.saveString(activity, "OwnSong_file", "/songs/Anna.mp3");
        assertEquals("/songs/Anna.mp3", prefs.loadString(activity, "OwnSong_file"));
        assertEquals("", prefs.loadString(activity, "never_saved"));
    }
}
