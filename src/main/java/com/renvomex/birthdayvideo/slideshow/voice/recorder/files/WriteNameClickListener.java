/*
 * On click, creates the "write_my_name" folder in the app's external files directory if it is
 * missing. It then deletes any file there named activity.songName plus the extension string
 * resource and starts a DwnSongAct.DownloadTask for activity.songUrl with that same path. Deleting
 * first means each click starts with no file at that path.
 */
package com.renvomex.birthdayvideo.slideshow.voice.recorder.files;

import android.view.View;

import com.renvomex.birthdayvideo.slideshow.R;

import java.io.File;

public final class WriteNameClickListener implements View.OnClickListener {
    public final DwnSongAct activity;

    @Override
    public final void onClick(View v) {
        File dir = new File(activity.getExternalFilesDir("") + ("/write_my_name"));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir.getPath() + File.separator + activity.songName + activity.getResources().getString(R.string.extension));
        if (file.exists()) {
            file.delete();
        }
        activity.new DownloadTask(dir.getPath() + File.separator + activity.songName + activity.getResources().getString(R.string.extension), activity.songUrl).execute(new String[0]);
    }

    public WriteNameClickListener(DwnSongAct activity) {
        this.activity = activity;
    }
}
