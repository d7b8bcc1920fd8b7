/*
 * Enum of four slideshow themes, each tying a title, a thumbnail drawable and a raw music resource
 * to one transition style. drawFrame paints a single step of that transition onto a square canvas.
 * At frame 0 the first bitmap fills the canvas, and at frame FRAMES - 1 the second one does.
 */
package t8;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.renvomex.birthdayvideo.slideshow.R;

/**
 * The slideshow themes: each has a title, a thumbnail, its music and its own transition, drawn
 * by ImageCreatorService as FRAMES square frames from one photo to the next.
 */
public enum ThemeType {
    FADE("Fade", R.drawable.theme_fade, R.raw.father_song),
    SLIDE("Slide", R.drawable.theme_slide, R.raw.mother_song),
    ZOOM("Zoom", R.drawable.theme_zoom, R.raw.friend_song),
    WIPE("Wipe", R.drawable.theme_wipe, R.raw.love_song);

    public static final int FRAMES = 30;

    public final String title;
    private final int thumbnail;
    private final int rawResId;

    ThemeType(String title, int thumbnail, int rawResId) {
        this.title = title;
        this.thumbnail = thumbnail;
        this.rawResId = rawResId;
    }

    public int getThumbnail() {
        return thumbnail;
    }

    public int getRawResId() {
        return rawResId;
    }

    /** Draws frame f (0 to FRAMES - 1) of the transition from one square photo to the next. */
    public void drawFrame(Canvas canvas, Bitmap from, Bitmap to, int f) {
        int size = canvas.getWidth();
        // Progress p runs from 0 to 1; with FRAMES 30, frame 15 gives p of about 0.517.
        float p = f / (float) (FRAMES - 1);
        Rect all = new Rect(0, 0, size, size);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        switch (this) {
            case FADE:
                canvas.drawBitmap(from, null, all, paint);
                // The second photo is blended over the first, with alpha rising from 0 to 255.
                paint.setAlpha(Math.round(255 * p));
                canvas.drawBitmap(to, null, all, paint);
                break;
            case SLIDE:
                // Both photos shift left by x; at p 0.5 on a 600-pixel canvas x is 300, so half of
                // each photo shows.
                int x = Math.round(size * p);
                canvas.drawBitmap(from, null, new Rect(-x, 0, size - x, size), paint);
                canvas.drawBitmap(to, null, new Rect(size - x, 0, 2 * size - x, size), paint);
                break;
            case ZOOM:
                canvas.drawBitmap(from, null, all, paint);
                // The second photo grows from the centre as a square whose side is size times p.
                float half = size * p / 2f;
                canvas.drawBitmap(to, null, new RectF(size / 2f - half, size / 2f - half, size / 2f + half, size / 2f + half), paint);
                break;
            // WIPE falls through to here: the second photo is revealed from the left edge by
            // clipping it to a growing width.
            default:
                int w = Math.round(size * p);
                canvas.drawBitmap(from, null, all, paint);
                // Saving and restoring the canvas keeps the clip from affecting later drawing.
                canvas.save();
                canvas.clipRect(0, 0, w, size);
                canvas.drawBitmap(to, null, all, paint);
                canvas.restore();
        }
    }
}
