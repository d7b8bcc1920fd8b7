/*
 * Reacts to VideoPreview's duration bottom sheet. When the sheet expands, the preview's playback
 * controller is paused and its controls layout is hidden, and only the hidden state shows the
 * controls again.
 */
package com.video.with.animation.act;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/** While the duration sheet is open, playback pauses and the play controls are hidden. */
public final class PreviewSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final VideoPreview activity;

    public PreviewSheetCallback(VideoPreview activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        if (newState == BottomSheetBehavior.STATE_EXPANDED) {
            activity.playbackController.pause();
            activity.controlsLayout.setVisibility(View.GONE);
        } else if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            activity.controlsLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
    }
}
