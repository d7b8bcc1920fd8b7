/*
 * Blurs a bitmap with a two-pass box blur and shows the result in an ImageView. With no bitmap it
 * does nothing, and when blur is off it shows the bitmap unchanged. The first pass averages along
 * each row, and the second averages along each column of the first pass's output.
 */
package imagetools;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/** Shows a blurred copy of a bitmap (a box blur of the given radius, 1 to 25) in a view. */
public final class BlurHelper {
    public Bitmap bitmap;
    public float radius = 1f;
    public boolean enabled;

    public BlurHelper(Context context) {
    }

    public void into(ImageView view) {
        if (bitmap == null) {
            return;
        }
        if (!enabled) {
            view.setImageBitmap(bitmap);
            return;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // The radius is rounded and clamped to 1..25, so 30.4 becomes 25 and 0.2 becomes 1.
        int r = Math.max(1, Math.min(25, Math.round(radius)));
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        pixels = pass(pass(pixels, w, h, r, 1, w), w, h, r, w, 1);
        view.setImageBitmap(Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888));
    }

    /** One box-blur pass along rows (step 1) or columns (step w). */
    private static int[] pass(int[] in, int w, int h, int r, int step, int lineStep) {
        int[] out = new int[in.length];
        int lines = step == 1 ? h : w;
        int length = step == 1 ? w : h;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is cut at the line's ends, so edge pixels average fewer samples: with
                // r 2, i 0 averages k 0..2, which is three pixels.
                for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++) {
                    int c = in[base + k * step];
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                // Each channel is averaged separately with integer division, then packed back into
                // ARGB.
                out[base + i * step] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        return out;
    }
}
