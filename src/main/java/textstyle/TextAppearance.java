/*
 * Holds text styling read once from a text appearance style (size, colours, shadow, letter
 * spacing, caps and font) and applies it to a TextPaint. The typeface and fontLoaded fields are
 * shared by every font path. loadFont returns the cached typeface once fontLoaded is set, and
 * fetchFont's asynchronous callback overwrites typeface later. updateDrawState calls
 * updateMeasureState for font, size and spacing, then sets text and shadow colours. When the font
 * is not cached, the paint gets a fallback first and is updated again once the fetch completes.
 */
package textstyle;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.R;
import com.google.android.material.resources.TextAppearanceFontCallback;

public final class TextAppearance {

  public ColorStateList textColor;
  public final String familyName;
  public final float letterSpacing;
  public final float shadowDx;
  public final float shadowDy;
  public final float shadowRadius;
  public final boolean hasLetterSpacing;
  public Typeface typeface;

  public boolean fontLoaded = false;

  public final int textStyle;

  public final int fontFamily;

  public final int fontId;
  public float textSize;
  public final ColorStateList shadowColor;
  public final boolean textAllCaps;

  public TextAppearance(Context context, int textAppearanceId) {
    TypedArray typedArray =
        context.obtainStyledAttributes(textAppearanceId, R.styleable.TextAppearance);

    textSize = typedArray.getDimension(0, 0);
    textColor = AppearanceUtils.getColorStateList(
        context, typedArray, 3);
    final ColorStateList textHintColor =
        AppearanceUtils.getColorStateList(context, typedArray, 4);
    final ColorStateList textLinkColor =
        AppearanceUtils.getColorStateList(context, typedArray, 5);

    textStyle = typedArray.getInt(2, 0);
    // Missing values default to size 0, style 0 and family code 1, which resolveTypeface maps to
    // sans serif.
    fontFamily = typedArray.getInt(1, 1);

    // Prefer app:fontFamily, fall back to android:fontFamily
    int ffId = typedArray.hasValue(R.styleable.TextAppearance_fontFamily)
        ? R.styleable.TextAppearance_fontFamily
        : R.styleable.TextAppearance_android_fontFamily;
    // fontId stays 0 unless the chosen attribute refers to a resource, and familyName is read from
    // the same attribute either way.
    fontId = typedArray.getResourceId(ffId, 0);
    familyName =
        typedArray.getString(ffId);

    textAllCaps = typedArray.getBoolean(
        R.styleable.TextAppearance_textAllCaps, false);
    shadowColor = AppearanceUtils.getColorStateList(
        context, typedArray, 6);
    shadowDx = typedArray.getFloat(7, 0.0f);
    shadowDy = typedArray.getFloat(8, 0.0f);
    shadowRadius = typedArray.getFloat(9, 0.0f);
    typedArray.recycle();

    TypedArray letterSpacingArray =
        context.obtainStyledAttributes(textAppearanceId, new int[] {android.R.attr.letterSpacing});
    // Keeps an explicit spacing of 0 apart from an absent one, so applyToPaint leaves the paint's
    // spacing alone unless the style set it.
    hasLetterSpacing = letterSpacingArray.hasValue(0);
    letterSpacing = letterSpacingArray.getFloat(0, 0.0f);
    letterSpacingArray.recycle();
  }

  /**
   * Fills typeface only while it is null, first from familyName and then from the fontFamily code.
   * A typeface already set by loading or fetching is kept.
   */
  public void resolveTypeface() {
    if (typeface == null && familyName != null) {
      typeface = Typeface.create(familyName, textStyle);
    }
    if (typeface == null) {
      switch (fontFamily) {
        case 1:
          typeface = Typeface.SANS_SERIF;
          break;
        case 2:
          typeface = Typeface.SERIF;
          break;
        case 3:
          typeface = Typeface.MONOSPACE;
          break;
        default:
          typeface = Typeface.DEFAULT;
      }
      // For example, code 3 with textStyle Typeface.BOLD gives a bold monospace typeface, and any
      // code other than 1 to 3 uses Typeface.DEFAULT.
      typeface = Typeface.create(typeface, textStyle);
    }
  }

  /**
   * Loads the font resource synchronously, once. On a null result, a restricted context or a
   * thrown exception, resolveTypeface supplies a fallback. Later calls return the cached typeface
   * without retrying.
   */
  @Nullable
  public Typeface loadFont(Context context) {
    if (fontLoaded) {
      return typeface;
    }
    if (!context.isRestricted()) {
      try {
        typeface = ResourcesCompat.getFont(context, this.fontId);
        if (typeface != null) {
          // Re-created with textStyle so the style's bold or italic carries over to the resource
          // font.
          typeface = Typeface.create(typeface, textStyle);
        }
      } catch (UnsupportedOperationException
          | Resources.NotFoundException e) {
        // Ignored: falls back to the resolved typeface below
      } catch (Exception e) {
        Log.d(
            "TextAppearance",
            "Error loading font " + familyName,
            e);
      }
    }
    resolveTypeface();
    fontLoaded = true;
    return typeface;
  }

  /**
   * May invoke {@code callback} asynchronously.
   *
   * @param context the context.
   * @param callback the callback to invoke with the async loaded typeface.
   */
  public void fetchFont(
      @NonNull Context context, @NonNull TextAppearanceFontCallback callback) {
    // Either branch leaves typeface set, so the immediate callback below has a font to report.
    if (hasFontResource(context)) {
      loadFont(context); // sets this.typeface
    } else {
      resolveTypeface(); // sets this.typeface
    }
    if (fontId == 0) {
      fontLoaded = true;
    }
    if (fontLoaded) {
      callback.onFontRetrieved(typeface, true);
      return;
    }
    try {
      ResourcesCompat.FontCallback fontCallback = new ResourcesCompat.FontCallback() {

          @Override
          public final void onFontRetrieved(@NonNull Typeface typeface) {
            // Updates this object's state before forwarding, so later loadFont calls return the
            // fetched font.
            TextAppearance.this.typeface = Typeface.create(
                typeface,
                textStyle);
            fontLoaded = true;
            callback.onFontRetrieved(TextAppearance.this.typeface, false);
          }

          @Override
          public final void onFontRetrievalFailed(int reason) {
            fontLoaded = true;
            callback.onFontRetrievalFailed(reason);
          }
        };
      if (context.isRestricted()) {
        // A restricted context cannot load the resource, so failure code -4 goes through the same
        // callback, which also sets fontLoaded.
        fontCallback.callbackFailAsync(-4, null);
      } else {
        ResourcesCompat.getFont(context, fontId, fontCallback, null);
      }
    } catch (
        Resources.NotFoundException e) {
      // Every failure sets fontLoaded, so afterwards loadFont returns the fallback already
      // resolved above instead of retrying.
      fontLoaded = true;
      callback.onFontRetrievalFailed(1);
    } catch (
        Exception e) {
      Log.d(
          "TextAppearance",
          "Error loading font " + familyName,
          e);
      fontLoaded = true;
      callback.onFontRetrievalFailed(-3);
    }
  }

  /**
   * True only when the font is already in ResourcesCompat's cache. A zero fontId or a restricted
   * context returns false without a lookup.
   */
  public boolean hasFontResource(@NonNull Context context) {
    Typeface loadedFont = null;
    if (fontId != 0) {
      if (!context.isRestricted()) {
        // Synchronous lookup without a callback
        loadedFont = ResourcesCompat.getCachedFont(context, fontId);
      }
    }
    return loadedFont != null;
  }

  /**
   * Updates a TextPaint to hold the style defined in this TextAppearance.
   *
   * @param context the context.
   * @param textPaint the TextPaint to update.
   * @param callback the font callback.
   */
  public void updateDrawState(
      @NonNull Context context,
      @NonNull TextPaint textPaint,
      @NonNull TextAppearanceFontCallback callback) {
    updateMeasureState(context, textPaint, callback);
    ColorStateList stateList =
        this.textColor;
    // Uses the colour for the paint's drawable state. It falls back to the list default when no
    // state matches, and to black when no text colour was set.
    int color = stateList != null
        ? stateList.getColorForState(
            textPaint.drawableState,
            stateList.getDefaultColor())
        : Color.BLACK;
    textPaint.setColor(color);
    // Shadow colour follows the same rule but falls back to 0, which is fully transparent.
    color = (stateList = shadowColor) != null
        ? stateList.getColorForState(
            textPaint.drawableState,
            stateList.getDefaultColor())
        : 0;
    textPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, color);
  }

  /**
   * Updates a TextPaint to hold the font defined in this TextAppearance.
   *
   * @param context the context.
   * @param paint the TextPaint to update.
   * @param callback the font callback.
   */
  public void updateMeasureState(
      @NonNull Context context,
      @NonNull TextPaint paint,
      @NonNull TextAppearanceFontCallback callback) {
    // A cached font is applied at once. Otherwise the paint gets the fallback now, and
    // PaintFontCallback reapplies the fetched font, possibly during the fetchFont call itself.
    if (hasFontResource(context)) {
      applyToPaint(context, paint, loadFont(context));
    } else {
      resolveTypeface();
      applyToPaint(context, paint, typeface);
      fetchFont(
          context,
          new PaintFontCallback(
              this,
              context,
              paint,
              callback));
    }
  }

  /**
   * Applies the typeface and text styles to a {@link TextPaint}.
   *
   * @param context the context.
   * @param paint the TextPaint to update.
   * @param tf fetched font
   */
  public void applyToPaint(
      @NonNull Context context,
      @NonNull TextPaint paint,
      @NonNull Typeface tf) {
    Typeface weighted = FontWeightUtils.applyWeightAdjustment(
        context.getResources().getConfiguration(), tf);
    if (weighted != null) {
      tf = weighted;
    }
    paint.setTypeface(tf);
    // Synthesize the bold/italic styles the typeface itself lacks
    int oldTextStyle = textStyle & ~tf.getStyle();
    paint.setFakeBoldText((oldTextStyle & Typeface.BOLD) != 0);
    paint.setTextSkewX(
        (oldTextStyle & Typeface.ITALIC) != 0 ? -0.25f
                                            : 0f);
    paint.setTextSize(textSize);
    if (hasLetterSpacing) {
      paint.setLetterSpacing(letterSpacing);
    }
  }
}
