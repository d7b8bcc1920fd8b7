/*
 * Checks this package's TextAppearance and its font callback. A text style is read from resources,
 * and its size, colour and typeface are applied to a TextPaint. Fonts come back through a callback
 * that the code checks is called once. The mdpi qualifier fixes the density at 1, so sp sizes
 * equal pixels.
 */
package textstyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import org.robolectric.RuntimeEnvironment;
import com.google.android.material.resources.TextAppearanceFontCallback;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "mdpi")
public class TextAppearanceTest {

    @Test
    public void appliesSizeColourAndTypefaceToThePaint() {
        Context context = RuntimeEnvironment.getApplication();
        // The app theme is set before the style is read.
        context.setTheme(com.renvomex.birthdayvideo.slideshow.R.style.AppTheme);
        TextAppearance appearance = new TextAppearance(context, android.R.style.TextAppearance_Large);
        List<Typeface> fetched = new ArrayList<>();
        TextPaint paint = new TextPaint();
        // Applying the appearance fills the paint and reports the font through the callback.
        appearance.updateDrawState(context, paint, new TextAppearanceFontCallback() {
            @Override
            public void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously) {
                fetched.add(typeface);
            }

            @Override
            public void onFontRetrievalFailed(int reason) {
            }
        });
        // Large text is 22sp, which at mdpi density 1 is 22 pixels.
        assertEquals(22f, paint.getTextSize(), 0.01f);
        assertEquals(appearance.textColor.getDefaultColor(), paint.getColor());
        assertEquals(appearance.typeface, paint.getTypeface());
        // The callback was called exactly once.
        assertEquals(1, fetched.size());
    }

    @Test
    public void readsTheAppFontFamilyAndAllCaps() {
        // A test style in the app's resources that sets a serif family and all caps.
        TextAppearance appearance = new TextAppearance(RuntimeEnvironment.getApplication(),
                com.renvomex.birthdayvideo.slideshow.R.style.TextAppearance_Test_CapsSerif);
        assertEquals("serif", appearance.familyName);
        assertTrue(appearance.textAllCaps);
    }

    @Test
    public void fontCallbackAppliesTheFontUnlessCancelled() {
        List<Typeface> applied = new ArrayList<>();
        // This package's callback is given a consumer for each typeface it applies and SERIF as
        // the fallback.
        textstyle.TextAppearanceFontCallback callback =
                new textstyle.TextAppearanceFontCallback(applied::add, Typeface.SERIF);
        callback.onFontRetrieved(Typeface.MONOSPACE, false);
        // A failed retrieval applies the fallback, SERIF.
        callback.onFontRetrievalFailed(1);
        // With skipApply set, a retrieved font is ignored, so SANS_SERIF never reaches the list.
        callback.skipApply = true;
        callback.onFontRetrieved(Typeface.SANS_SERIF, false);
        assertEquals(List.of(Typeface.MONOSPACE, Typeface.SERIF), applied);
    }
}
