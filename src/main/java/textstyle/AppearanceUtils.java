/*
 * Resolves colour state lists and drawables from styled attribute arrays. A resource reference
 * goes through AppCompatResources first; anything else goes to the array's own getter. It also
 * reports whether the configured font scale counts as large. The two colour overloads behave the
 * same and differ only in taking a TypedArray or a TintTypedArray.
 */
package textstyle;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.TintTypedArray;

import androidx.appcompat.content.res.AppCompatResources;

public final class AppearanceUtils {

  @Nullable
  public static ColorStateList getColorStateList(
      Context context, TypedArray attributes, int index) {
    if (attributes.hasValue(index)) {
      // A default of 0 marks a literal value, such as a raw colour, which has no resource to look
      // up and so skips to the array's own getter.
      int resourceId = attributes.getResourceId(index, 0);
      if (resourceId != 0) {
        ColorStateList value = AppCompatResources.getColorStateList(context, resourceId);
        if (value != null) {
          return value;
        }
      }
    }

    // Reached for absent attributes, literal values or a null compat lookup, and may itself return
    // null.
    return attributes.getColorStateList(index);
  }

  @Nullable
  public static ColorStateList getColorStateList(
      Context context, TintTypedArray tintTypedArray, int index) {
    if (tintTypedArray.hasValue(index)) {
      int resourceId = tintTypedArray.getResourceId(index, 0);
      if (resourceId != 0) {
        ColorStateList value = AppCompatResources.getColorStateList(context, resourceId);
        if (value != null) {
          return value;
        }
      }
    }

    return tintTypedArray.getColorStateList(index);
  }

  @Nullable
  public static Drawable getDrawable(Context context, TypedArray attributes, int index) {
    if (attributes.hasValue(index)) {
      int resourceId = attributes.getResourceId(index, 0);
      if (resourceId != 0) {
        Drawable value = AppCompatResources.getDrawable(context, resourceId);
        if (value != null) {
          return value;
        }
      }
    }

    return attributes.getDrawable(index);
  }

  public static boolean isLargeFontScale(Context context) {
    Configuration configuration = context.getResources().getConfiguration();
    // For example, a scale of 1.3 counts as large and 1.15 does not.
    return configuration.fontScale >= 1.3f;
  }
}
