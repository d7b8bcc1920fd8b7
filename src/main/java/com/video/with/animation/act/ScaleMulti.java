/*
 * A RelativeLayout that sizes itself to a width-to-height ratio read from layout attributes. The
 * ratio is kept in static fields, so every instance shares it and the most recently inflated one
 * sets the values for all.
 */
package com.video.with.animation.act;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import shape.corner.AttributeHolder;

import com.renvomex.birthdayvideo.slideshow.MyApp1;

public class ScaleMulti extends RelativeLayout {
    public static int aspectWidth = 640;
    public static int aspectHeight = 640;

    public ScaleMulti(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 0 of the attribute array gives the height and index 1 the width. Each defaults to
        // 480 when absent, replacing the initial 640.
        TypedArray a = context.obtainStyledAttributes(attrs, AttributeHolder.aspectRatioAttrs);
        String config = MyApp1.appConfig;
        aspectHeight = a.getInt(0, 480);
        aspectWidth = a.getInt(1, 480);
        a.recycle();
    }

    // Fits the largest size with the configured ratio into the available space.
    @Override
    @SuppressLint({"WrongConstant"})
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Equal sides still fall through to the general calculation below, and its final
        // super.onMeasure call decides the size.
        if (aspectWidth == aspectHeight) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // Example: width 1080, height 1600, aspectWidth 3 and aspectHeight 4 give newHeight 810,
        // which fits, so the result is 1080 by 810. With height 700 instead, width becomes 4 * 700
        // / 3 = 933 and height stays 700.
        int newHeight = (int) (((float) (aspectWidth * width)) / ((float) aspectHeight));
        if (newHeight > height) {
            width = (int) (((float) (aspectHeight * height)) / ((float) aspectWidth));
        } else {
            height = newHeight;
        }
        // 1073741824 is MeasureSpec.EXACTLY, so both computed sizes are passed to the parent class
        // as exact specs.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, 1073741824), View.MeasureSpec.makeMeasureSpec(height, 1073741824));
    }
}
