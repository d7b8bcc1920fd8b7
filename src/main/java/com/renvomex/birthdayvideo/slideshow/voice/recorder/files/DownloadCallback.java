/*
 * Handles the result of an FfmpegCallback job for a SCreenVoiceSongList.MergeSongTask by updating
 * that task's outer activity. On failure it posts a toast to the UI thread and then closes the
 * activity. On success it hides the loading layout, builds a new own-song adapter from mergedSongs
 * and resizes the list to fit its rows. Progress reports are ignored.
 */
package com.renvomex.birthdayvideo.slideshow.voice.recorder.files;

import android.view.View;
import android.widget.Toast;

import ffmpeg.FfmpegCallback;

public final class DownloadCallback implements FfmpegCallback {
    public final SCreenVoiceSongList.MergeSongTask context;

    @Override
    public final void onFailure() {
        try {
            this.context.outer.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    Toast.makeText(DownloadCallback.this.context.outer, "Device Does not Support. Please Try Again", Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception ignored) {
        }

        // Runs on the callback's own thread, outside the posted Runnable, so the activity is
        // finished even if posting the toast throws.
        this.context.outer.finish();
    }

    @Override
    public final void onProgress(float progress) {
    }

    @Override
    public final void onSuccess() {
        try {
            this.context.outer.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    DownloadCallback.this.context.outer.loadingLayout.setVisibility(View.GONE);
                    SCreenVoiceSongList list = DownloadCallback.this.context.outer;
                    // A new adapter is built here rather than refreshing the old one, so the list
                    // shows mergedSongs as it is when the job succeeds; the field must be set
                    // before setAdapter on the next line reads it.
                    list.ownSongAdapter = list.new OwnSongAdapter(DownloadCallback.this.context.outer, DownloadCallback.this.context.outer.mergedSongs);
                    DownloadCallback.this.context.outer.ownSongListView.setAdapter(DownloadCallback.this.context.outer.ownSongAdapter);
                    SCreenVoiceSongList.fitListViewToContent(DownloadCallback.this.context.outer.ownSongListView);
                }
            });
        } catch (Exception ignored) {
        }

    }

    public DownloadCallback(SCreenVoiceSongList.MergeSongTask context) {
        this.context = context;
    }
}
