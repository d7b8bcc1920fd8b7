/*
 * Reads its whole look once in the constructor, taking values by index from the
 * AttributeHolder.arcAttrs styled attributes. onDraw then paints an unfinished arc over the full
 * sweep, a finished arc over progress/max of it, the integer percentage with its suffix in the
 * center, and an optional bottom text. Every value is final, so progress is fixed once the view is
 * inflated.
 */
package com.renvomex.birthdayvideo.slideshow.audioplay;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import shape.corner.AttributeHolder;

/**
 * An open arc that fills with progress out of max, with the percentage and a bottom text inside.
 */
public class ArcProgress extends View {
    private final float arcAngle;
    private final String bottomText;
    private final int finishedColor;
    private final int unfinishedColor;
    private final int max;
    private final int progress;
    private final String suffixText;
    private final float bottomTextSize;
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, AttributeHolder.arcAttrs);
        arcAngle = a.getFloat(0, 288f);
        bottomText = a.getString(1);
        bottomTextSize = a.getDimension(2, 10 * density);
        finishedColor = a.getColor(3, Color.WHITE);
        // Clamped to at least 1, so the divisions in onDraw never divide by zero.
        max = Math.max(1, a.getInt(4, 100));
        progress = a.getInt(5, 0);
        arcPaint.setStrokeWidth(a.getDimension(6, 4 * density));
        suffixText = a.getString(7) != null ? a.getString(7) : "%";
        textPaint.setColor(a.getColor(11, Color.WHITE));
        textPaint.setTextSize(a.getDimension(12, 18 * density));
        unfinishedColor = a.getColor(13, Color.rgb(72, 106, 176));
        a.recycle();
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = arcPaint.getStrokeWidth();
        // Inset by the stroke width on each side so the round-capped stroke is not clipped at the
        // view's edges.
        RectF box = new RectF(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        // Angles run clockwise from 3 o'clock, so 270 is the top. With the default 288 the arc
        // runs from 126 to 414 (54), leaving a 72-degree gap centered at 90, the bottom.
        float start = 270 - arcAngle / 2f;
        arcPaint.setColor(unfinishedColor);
        canvas.drawArc(box, start, arcAngle, false, arcPaint);
        arcPaint.setColor(finishedColor);
        // The sweep is computed in float; for example progress 50 of max 100 with the default
        // angle sweeps 144 degrees.
        canvas.drawArc(box, start, arcAngle * progress / max, false, arcPaint);
        // The percentage uses integer math without rounding: progress 37 of max 200 gives 3700/200
        // = 18, drawn as "18%".
        canvas.drawText(progress * 100 / max + suffixText, getWidth() / 2f, getHeight() / 2f, textPaint);
        if (bottomText != null) {
            float size = textPaint.getTextSize();
            // Switches to the bottom text size and then restores it, so the next frame draws the
            // percentage at its own size.
            textPaint.setTextSize(bottomTextSize);
            canvas.drawText(bottomText, getWidth() / 2f, getHeight() - stroke * 2, textPaint);
            textPaint.setTextSize(size);
        }
    }
}
