/*
 * Each horizontal pixel stands for one frame of the SoundFile, so the conversions between pixels
 * and time use samplesPerFrame and sampleRate. Bar heights are scaled once to half the measured
 * height and kept in cachedHeights until a new sound file clears them. The owner sets offset, the
 * selection and the playhead, and can set density and the text size directly.
 */
package com.video.with.animation.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import audio.SoundFile;

/**
 * The sound file's gains drawn as bars, one pixel per frame, from offset on: the selection
 * between selectionStart and selectionEnd is shaded, the playhead is a line, and the seconds are
 * marked. Touches and flings go to the listener.
 */
public class WaveformView extends View {

    public interface WaveformListener {
        void waveformTouchStart(float x);

        void waveformTouchMove(float x);

        void waveformTouchEnd();

        void waveformFling(float x);

        void waveformDraw();
    }

    /**
     * Bar half-heights per frame, scaled at the first draw after a file is set; null makes the
     * next draw build them again.
     */
    public int[] cachedHeights;
    public float density = 1f;
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean initialized;
    /**
     * Frame indices, which equal pixels; a frame is shaded when selectionStart <= frame <
     * selectionEnd.
     */
    public int selectionStart;
    public int selectionEnd;
    /**
     * Frame drawn at x = 0.
     */
    public int offset;

    private final Paint linePaint = new Paint();
    private final Paint selectedPaint = new Paint();
    private final Paint playbackPaint = new Paint();
    private SoundFile soundFile;
    private WaveformListener listener;
    private int playbackPos = -1;
    private final GestureDetector gestures;

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.rgb(96, 125, 139));
        selectedPaint.setColor(Color.rgb(216, 27, 96));
        playbackPaint.setColor(Color.rgb(255, 193, 7));
        textPaint.setColor(Color.DKGRAY);
        // Only the horizontal fling velocity is passed on.
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                listener.waveformFling(vx);
                return true;
            }
        });
    }

    public void setListener(WaveformListener listener) {
        this.listener = listener;
    }

    public void setSoundFile(SoundFile soundFile) {
        this.soundFile = soundFile;
        cachedHeights = null;
        initialized = true;
    }

    /**
     * Frame count, which is also the waveform's full width in pixels; 0 before a file is set.
     */
    public int maxPos() {
        return soundFile == null ? 0 : soundFile.getNumFrames();
    }

    public double pixelsToSeconds(int pixels) {
        // Needs a sound file. At 1024 samples per frame and 44100 Hz, 441 pixels are
        // 441*1024/44100 = 10.24 seconds.
        return pixels * (double) soundFile.getSamplesPerFrame() / soundFile.getSampleRate();
    }

    public int secondsToPixels(double seconds) {
        // Adding 0.5 before the cast rounds non-negative values to the nearest pixel.
        return (int) (seconds * soundFile.getSampleRate() / soundFile.getSamplesPerFrame() + 0.5);
    }

    public int secondsToFrames(double seconds) {
        // One pixel per frame, so frames and pixels are the same number.
        return secondsToPixels(seconds);
    }

    public int millisecsToPixels(int ms) {
        return secondsToPixels(ms / 1000.0);
    }

    public int pixelsToMillisecs(int pixels) {
        return (int) (pixelsToSeconds(pixels) * 1000 + 0.5);
    }

    /** The playhead's pixel, or -1 for none. */
    public void setPlayback(int pos) {
        playbackPos = pos;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector returns true only when an up ends a fling, so that release reaches the
        // listener as waveformFling and not as waveformTouchEnd.
        if (gestures.onTouchEvent(event)) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                listener.waveformTouchStart(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                listener.waveformTouchMove(event.getX());
                break;
            case MotionEvent.ACTION_UP:
                listener.waveformTouchEnd();
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (soundFile == null) {
            return;
        }
        int height = getMeasuredHeight();
        int center = height / 2;
        // Built here because the height is known only once the view is measured.
        if (cachedHeights == null) {
            int[] gains = soundFile.getFrameGains();
            // Starting at 1 avoids dividing by zero for an all-silent file.
            int max = 1;
            for (int i = 0; i < soundFile.getNumFrames(); i++) {
                max = Math.max(max, gains[i]);
            }
            cachedHeights = new int[soundFile.getNumFrames()];
            for (int i = 0; i < cachedHeights.length; i++) {
                // Multiplies before dividing to keep integer precision: with center 100, max 500
                // and gain 250, the half-height is 250*99/500 = 49.
                cachedHeights[i] = gains[i] * (center - 1) / max;
            }
        }
        // Stops at whichever comes first, the view's right edge or the last frame.
        for (int x = 0; x < getMeasuredWidth() && offset + x < cachedHeights.length; x++) {
            int frame = offset + x;
            Paint paint = frame >= selectionStart && frame < selectionEnd ? selectedPaint : linePaint;
            // The extra pixel below the centre keeps a zero-gain frame visible.
            canvas.drawLine(x, center - cachedHeights[frame], x, center + 1 + cachedHeights[frame], paint);
            if (frame == playbackPos) {
                canvas.drawLine(x, 0, x, height, playbackPaint);
            }
            // A second mark is drawn where flooring the frame's time to whole seconds and
            // converting back gives the same frame.
            int second = secondsToPixels(Math.floor(pixelsToSeconds(frame)));
            if (second == frame && frame > 0) {
                canvas.drawText(String.valueOf((int) pixelsToSeconds(frame)), x, textPaint.getTextSize(), textPaint);
            }
        }
        if (listener != null) {
            // Runs after every draw, so the listener can follow each redraw.
            listener.waveformDraw();
        }
    }
}
