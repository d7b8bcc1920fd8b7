package textstyle;

import android.graphics.Typeface;

import callbacks.SharedCallback;
import textlayout.TextLayoutHelper;
import textlayout.TypefaceApplier;

/**
 * Applies a fetched font to the host's layout helper. If retrieval fails, it applies the typeface
 * given at construction instead.
 */
public final class TextAppearanceFontCallback extends SharedCallback {
  public final TypefaceHost host;
  public final Typeface typeface;
  public boolean skipApply;

  public interface TypefaceHost {}

  public TextAppearanceFontCallback(TypefaceHost textView, Typeface fontTypeface) {
    this.typeface = fontTypeface;
    this.host = textView;
  }

  /**
   * Nothing happens while skipApply is set. Layout is recalculated only when setTypeface reports a
   * change. The host must also be a TypefaceApplier, or the cast throws.
   */
  public final void applyTypeface(Typeface typeface) {
    if (!skipApply) {
      TextLayoutHelper fontHelper = ((TypefaceApplier) host).helper;
      if (fontHelper.setTypeface(typeface)) {
        fontHelper.recalculate(false);
      }
    }
  }

  @Override
  public final void onFontRetrievalFailed(int reason) {
    applyTypeface(typeface);
  }

  @Override
  public final void onFontRetrieved(Typeface font, boolean fontResolvedSynchronously) {
    applyTypeface(font);
  }
}
