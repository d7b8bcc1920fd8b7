/*
 * Lays out two children, and the panel's top comes from slideOffset in onLayout. Dragging and
 * animation therefore only change slideOffset and request a new layout. drag turns finger travel
 * into an offset change over the range height minus panelHeight, and on release it chooses an end.
 * smoothSlideTo animates to that end and reports the final state to the listener at once. The
 * layout code reads children 0 and 1 without checks, so both must exist.
 */
package com.video.with.magic.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import shape.corner.AttributeHolder;

/**
 * A panel that slides up over the main content: the first child is the content, the second the
 * panel, of which panelHeight shows while it is collapsed. Dragging the drag view moves the panel;
 * letting go, or a tap, settles it open or closed.
 */
public class VerticalSlidingPanel extends ViewGroup {

    public enum SlideState {EXPANDED, COLLAPSED, ANCHORED, HIDDEN}

    public interface PanelSlideListener {
        void onPanelCollapsed(View panel);

        void onPanelExpanded(View panel);

        void onPanelAnchored(View panel);

        void onPanelShown(View panel);
    }

    /**
     * Changed only by smoothSlideTo, not while a drag is under way.
     */
    public SlideState slideState = SlideState.COLLAPSED;
    /**
     * While true, drag ignores every event and returns false.
     */
    public boolean slideLocked;

    private final int panelHeight;
    private PanelSlideListener listener;
    private View dragView;
    private boolean dragViewTouches = true;
    /** 0 is open, 1 is collapsed. */
    private float slideOffset = 1f;
    private float downY;
    private float downOffset;

    public VerticalSlidingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, AttributeHolder.slidingLayoutAttrs);
        panelHeight = a.getDimensionPixelSize(4, (int) (56 * getResources().getDisplayMetrics().density));
        a.recycle();
    }

    public void setEnableDragViewTouchEvents(boolean enabled) {
        dragViewTouches = enabled;
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        this.listener = listener;
    }

    public void setDragView(View view) {
        dragView = view;
        // When drag-view touches are disabled, the listener returns false and the drag view
        // handles its own touches.
        view.setOnTouchListener((v, event) -> dragViewTouches && drag(event));
    }

    private boolean drag(MotionEvent event) {
        if (slideLocked) {
            return false;
        }
        // Distance the panel's top travels between open (0) and collapsed (panelHeight from the
        // bottom).
        float range = getHeight() - panelHeight;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen Y, because the drag view moves with the panel and a view-local Y
                // would shift under the finger.
                downY = event.getRawY();
                downOffset = slideOffset;
                return true;
            case MotionEvent.ACTION_MOVE:
                // With height 1000 and panelHeight 100, the range is 900; dragging up 450 px from
                // collapsed gives 1 - 0.5 = 0.5, clamped to 0..1.
                slideOffset = Math.max(0f, Math.min(1f, downOffset + (event.getRawY() - downY) / range));
                requestLayout();
                return true;
            case MotionEvent.ACTION_UP:
                // A move under a quarter of panelHeight counts as a tap, and a tap toggles from
                // the start offset. A drag settles at the nearer end, and exactly 0.5 opens the
                // panel.
                boolean tap = Math.abs(event.getRawY() - downY) < panelHeight / 4f;
                smoothSlideTo(tap ? (downOffset > 0.5f ? 0f : 1f) : (slideOffset > 0.5f ? 1f : 0f));
                return true;
        }
        return false;
    }

    /** Moves the panel to the offset, 0 open and 1 collapsed, and tells the listener where it ends. */
    public void smoothSlideTo(float offset) {
        // Starts from the current offset, so a slide that begins mid-drag does not jump.
        ValueAnimator animator = ValueAnimator.ofFloat(slideOffset, offset);
        animator.setDuration(250);
        animator.addUpdateListener(a -> {
            slideOffset = (float) a.getAnimatedValue();
            requestLayout();
        });
        animator.start();
        // Set to the target at once, so the state and listener see the end value; the animator's
        // updates then overwrite it frame by frame.
        slideOffset = offset;
        // Only an offset strictly between 0 and 1 gives ANCHORED; drag passes only 0 or 1.
        slideState = offset >= 1f ? SlideState.COLLAPSED : offset <= 0f ? SlideState.EXPANDED : SlideState.ANCHORED;
        if (listener != null) {
            View panel = getChildAt(1);
            if (slideState == SlideState.COLLAPSED) {
                listener.onPanelCollapsed(panel);
            } else if (slideState == SlideState.EXPANDED) {
                listener.onPanelExpanded(panel);
            } else {
                listener.onPanelAnchored(panel);
            }
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        // The content is shortened by panelHeight, so the collapsed strip does not cover it.
        getChildAt(0).measure(exactWidth, MeasureSpec.makeMeasureSpec(Math.max(0, height - panelHeight), MeasureSpec.EXACTLY));
        // The panel is measured at the full height and is partly pushed below the bottom edge by
        // onLayout.
        getChildAt(1).measure(exactWidth, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        View content = getChildAt(0);
        content.layout(0, 0, r - l, content.getMeasuredHeight());
        // With height 1000 and panelHeight 100, offset 1 puts the top at 900, so 100 px show;
        // offset 0 puts it at 0.
        int top = Math.round((height - panelHeight) * slideOffset);
        getChildAt(1).layout(0, top, r - l, top + height);
    }
}
