package textstyle;

import android.graphics.Typeface;

import com.google.android.material.resources.CancelableFontCallback;

/**
 * Applies a fetched font to the host's layout helper. If retrieval fails, it applies the typeface
 * given at construction instead.
 */
public final class TextAppearanceFontCallback
    extends com.google.android.material.resources.TextAppearanceFontCallback {
  public final CancelableFontCallback.ApplyFont host;
  public final Typeface typeface;
  public boolean skipApply;

  public TextAppearanceFontCallback(CancelableFontCallback.ApplyFont textView, Typeface fontTypeface) {
    this.typeface = fontTypeface;
    this.host = textView;
  }

  /**
   * Nothing happens while skipApply is set. The host (a collapsing-text helper) recalculates its
   * layout only when the typeface changes.
   */
  public final void applyTypeface(Typeface typeface) {
    if (!skipApply) {
      host.apply(typeface);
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
