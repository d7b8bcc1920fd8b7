// Replacement for the ImageCropView library view (not served): shows a photo behind a crop frame
// of a given aspect ratio, pans and zooms it by touch, and returns the framed part.
package com.naver.android.helloyako.imagecrop.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import shape.corner.AttributeHolder;

public class ImageCropView extends ImageView {
    private final Paint outsidePaint = new Paint();
    private final Paint outerPaint = new Paint();
    private final Paint innerPaint = new Paint();
    private final boolean innerGrid;
    private final boolean outerGrid;
    private final float marginX;
    private final float marginY;
    private final Matrix matrix = new Matrix();
    private final RectF crop = new RectF();
    private final ScaleGestureDetector scaler;
    private Bitmap bitmap;
    private float aspectWidth = 1;
    private float aspectHeight = 1;
    private float lastX;
    private float lastY;

    public ImageCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, AttributeHolder.gridAttrs);
        innerPaint.setColor(a.getColor(0, Color.argb(128, 255, 255, 255)));
        innerPaint.setStrokeWidth(a.getDimension(1, density));
        marginX = a.getDimension(2, 16 * density);
        outerPaint.setColor(a.getColor(3, Color.WHITE));
        outerPaint.setStrokeWidth(a.getDimension(4, 2 * density));
        marginY = a.getDimension(5, 16 * density);
        outsidePaint.setColor(a.getColor(6, Color.argb(160, 0, 0, 0)));
        innerGrid = a.getInt(7, 1) == 1;
        outerGrid = a.getInt(8, 1) == 1;
        a.recycle();
        outerPaint.setStyle(Paint.Style.STROKE);
        scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                keepCovered();
                return true;
            }
        });
    }

    public void setImageFilePath(String path) {
        bitmap = BitmapFactory.decodeFile(path);
        fit();
    }

    public void setAspectRatio(int width, int height) {
        aspectWidth = width;
        aspectHeight = height;
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    /** Places the largest frame of the ratio inside the margins and scales the photo to fill it. */
    private void fit() {
        float w = getWidth() - 2 * marginX;
        float h = getHeight() - 2 * marginY;
        if (w <= 0 || h <= 0) {
            return;
        }
        float frameW = Math.min(w, h * aspectWidth / aspectHeight);
        float frameH = frameW * aspectHeight / aspectWidth;
        crop.set((getWidth() - frameW) / 2, (getHeight() - frameH) / 2, (getWidth() + frameW) / 2, (getHeight() + frameH) / 2);
        matrix.reset();
        if (bitmap != null) {
            float scale = Math.max(frameW / bitmap.getWidth(), frameH / bitmap.getHeight());
            matrix.postScale(scale, scale);
            matrix.postTranslate(crop.centerX() - bitmap.getWidth() * scale / 2, crop.centerY() - bitmap.getHeight() * scale / 2);
        }
        invalidate();
    }

    /** Keeps the frame inside the photo after a pan or zoom. */
    private void keepCovered() {
        if (bitmap == null) {
            return;
        }
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(image);
        if (image.width() < crop.width() || image.height() < crop.height()) {
            float grow = Math.max(crop.width() / image.width(), crop.height() / image.height());
            matrix.postScale(grow, grow, crop.centerX(), crop.centerY());
            image.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(image);
        }
        float dx = image.left > crop.left ? crop.left - image.left : image.right < crop.right ? crop.right - image.right : 0;
        float dy = image.top > crop.top ? crop.top - image.top : image.bottom < crop.bottom ? crop.bottom - image.bottom : 0;
        matrix.postTranslate(dx, dy);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaler.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !scaler.isInProgress() && event.getPointerCount() == 1) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            keepCovered();
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        canvas.drawRect(0, 0, getWidth(), crop.top, outsidePaint);
        canvas.drawRect(0, crop.bottom, getWidth(), getHeight(), outsidePaint);
        canvas.drawRect(0, crop.top, crop.left, crop.bottom, outsidePaint);
        canvas.drawRect(crop.right, crop.top, getWidth(), crop.bottom, outsidePaint);
        if (outerGrid) {
            canvas.drawRect(crop, outerPaint);
        }
        if (innerGrid) {
            for (int i = 1; i < 3; i++) {
                float x = crop.left + crop.width() * i / 3;
                float y = crop.top + crop.height() * i / 3;
                canvas.drawLine(x, crop.top, x, crop.bottom, innerPaint);
                canvas.drawLine(crop.left, y, crop.right, y, innerPaint);
            }
        }
    }

    /** The part of the photo inside the frame, at the photo's own resolution. */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        if (crop.isEmpty()) {
            return bitmap;
        }
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        RectF source = new RectF(crop);
        inverse.mapRect(source);
        Rect area = new Rect();
        source.round(area);
        if (!area.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, area.left, area.top, area.width(), area.height());
    }
}
