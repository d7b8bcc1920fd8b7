/*
 * Bridges an asynchronous font fetch to a TextPaint. A retrieved font is first applied to the
 * paint through the owning TextAppearance, and only then is the wrapped callback told, so it sees
 * an already updated paint. Failures pass straight to the wrapped callback and leave the paint
 * unchanged.
 */
package textstyle;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import androidx.annotation.NonNull;

import com.google.android.material.resources.TextAppearanceFontCallback;

public final class PaintFontCallback extends TextAppearanceFontCallback {
  public final TextAppearance appearance;
  public final TextPaint paint;
  public final Context context;
  public final TextAppearanceFontCallback callback;

  public PaintFontCallback(
      TextAppearance textAppearance,
      @NonNull Context context,
      @NonNull TextPaint paint,
      @NonNull TextAppearanceFontCallback callback) {
    this.appearance = textAppearance;

    this.context = context;
    this.paint = paint;
    this.callback = callback;
  }

  @Override
  public final void onFontRetrievalFailed(int result) {
    callback.onFontRetrievalFailed(result);
  }

  @Override
  public final void onFontRetrieved(@NonNull Typeface tf, boolean useFontData) {
    appearance.applyToPaint(context, paint, tf);
    callback.onFontRetrieved(tf, useFontData);
  }
}
