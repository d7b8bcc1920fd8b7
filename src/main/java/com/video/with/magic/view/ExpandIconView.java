/*
 * Reads its colour, padding and cap style from styled attributes and strokes a two-line chevron
 * that spans the width, with its apex at the top centre.
 */
package com.video.with.magic.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import shape.corner.AttributeHolder;

/** The arrow in the picker panel's header, pointing up. */
public class ExpandIconView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float padding;

    public ExpandIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // The indices are positions within AttributeHolder.circularImageAttrs; a change to that
        // array changes which attribute each read gets.
        TypedArray a = context.obtainStyledAttributes(attrs, AttributeHolder.circularImageAttrs);
        paint.setColor(a.getColor(1, Color.DKGRAY));
        // The default padding is 4dp, converted to pixels.
        padding = a.getDimension(5, 4 * density);
        boolean rounded = a.getBoolean(6, true);
        a.recycle();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * density);
        paint.setStrokeCap(rounded ? Paint.Cap.ROUND : Paint.Cap.BUTT);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path arrow = new Path();
        // In a 40 px tall view, both ends sit at y = 26 and the apex at y = 14, so the arrow
        // points up.
        arrow.moveTo(padding, getHeight() * 0.65f);
        arrow.lineTo(getWidth() / 2f, getHeight() * 0.35f);
        arrow.lineTo(getWidth() - padding, getHeight() * 0.65f);
        canvas.drawPath(arrow, paint);
    }
}
