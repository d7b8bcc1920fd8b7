/*
 * Background thread that deletes a given theme's frame folder and everything in it, unless that
 * theme is the one currently selected. The check is made when the thread runs, not when it is
 * created.
 */
package r8;

import android.content.Context;

import com.renvomex.birthdayvideo.slideshow.MyApp1;
import com.video.with.animation.service.ImageCreatorService;

import storage.AppFiles;

/** Deletes the frames of a theme that is no longer the selected one. */
public final class ThemeStorageThread extends Thread {
    public final Context context;
    public final String oldTheme;

    public ThemeStorageThread(Context context, String oldTheme) {
        this.context = context;
        this.oldTheme = oldTheme;
    }

    @Override
    public void run() {
        if (!oldTheme.equals(MyApp1.instance.getSelectedThemeName())) {
            AppFiles.deleteFile(ImageCreatorService.getFrameDir(context, oldTheme));
        }
    }
}
