/*
 * Returns a typeface whose weight is shifted by the system font weight adjustment. It returns null
 * before Android S, or when the adjustment is 0 or Integer.MAX_VALUE, and callers then keep their
 * typeface.
 */
package textstyle;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.fonts.FontStyle;
import android.os.Build;

import androidx.annotation.Nullable;

import androidx.core.math.MathUtils;

public final class FontWeightUtils {
  @Nullable
  public static Typeface applyWeightAdjustment(
      Configuration configuration, Typeface typeface) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S
        || configuration.fontWeightAdjustment == Integer.MAX_VALUE
        || configuration.fontWeightAdjustment == 0) {
      return null;
    }

    // Weight 400 plus adjustment 300 gives 700, while 900 plus 300 is clamped down to
    // FONT_WEIGHT_MAX.
    return Typeface.create(
        typeface,
        MathUtils.clamp(
            typeface.getWeight() + configuration.fontWeightAdjustment,
            FontStyle.FONT_WEIGHT_MIN,
            FontStyle.FONT_WEIGHT_MAX),
        typeface.isItalic());
  }
}
