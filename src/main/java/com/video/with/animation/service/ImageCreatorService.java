/*
 * Renders transition frames on a background thread, one thread per start request. Each start
 * increments generation and passes the new value to the thread as its job number. Before every
 * frame, the render loop compares that number with generation and also checks MyApp1.needsRebuild,
 * and it stops once either shows that the job was replaced. Frames are written as JPEG files named
 * pair_frame in a per-theme folder. Their paths are added, under the list's lock, to the shared
 * app.frameImagePaths, which is trimmed first so that unchanged pairs are kept. An ongoing
 * notification stays up until the current job finishes, and then the service stops itself.
 */
package com.video.with.animation.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.renvomex.birthdayvideo.slideshow.MyApp1;
import com.renvomex.birthdayvideo.slideshow.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import model.Slide;
import storage.AppFiles;
import t8.ThemeType;

/**
 * Renders the slideshow's transition frames: ThemeType.FRAMES square frames per neighbouring
 * photo pair, appended in order to MyApp1.frameImagePaths. A new start replaces the job in
 * flight; frames from the pair before app.minChangedIndex on are rendered again.
 */
public class ImageCreatorService extends Service {
    /**
     * Side in pixels of every frame and of every photo square handed to the theme.
     */
    public static final int SIZE = 480;
    public static final int NOTIFICATION_ID = 1001;

    /**
     * Both flags are set on each start; only the job that is still current when it finishes all
     * pairs marks the work finished.
     */
    public static volatile boolean isRunning;
    public static volatile boolean isFinished;

    /**
     * Bumped on each start; a render thread compares its own job number with this value to learn
     * that a newer start replaced it.
     */
    private static volatile int generation;

    /** The folder of a theme's frames, outside the cache folder that VideoExport clears. */
    public static File getFrameDir(Context context, String theme) {
        return new File(AppFiles.getAppDir(context), "frames" + File.separator + theme);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MyApp1 app = MyApp1.instance;
        // The extra must name a ThemeType constant, or valueOf throws IllegalArgumentException;
        // with no intent or no extra, the app's selected theme is used.
        String name = intent != null ? intent.getStringExtra("selected_theme") : null;
        ThemeType theme = name != null ? ThemeType.valueOf(name) : app.selectedTheme;
        int job = ++generation;
        isRunning = true;
        isFinished = false;
        showNotification();
        // Rendering runs off the main thread; START_NOT_STICKY means the system does not restart
        // the service after killing it.
        new Thread(() -> render(app, theme, job), "ImageCreator").start();
        return START_NOT_STICKY;
    }

    private void render(MyApp1 app, ThemeType theme, int job) {
        List<String> frames = app.frameImagePaths;
        File dir = getFrameDir(this, theme.name());
        dir.mkdirs();
        synchronized (frames) {
            // Frames another theme's run added after the list was cleared go.
            frames.removeIf(path -> !path.startsWith(dir.getPath() + File.separator));
            // The pair before the changed photo ends on it, so it is made again too.
            int keep = Math.min(frames.size(), app.minChangedIndex == Integer.MAX_VALUE
                    ? frames.size() : Math.max(0, app.minChangedIndex - 1) * ThemeType.FRAMES);
            // Rounds down to whole pairs, so 2*FRAMES + FRAMES/2 kept frames become 2*FRAMES and
            // the half-done pair is redrawn.
            keep -= keep % ThemeType.FRAMES;
            frames.subList(keep, frames.size()).clear();
            // Reset inside the lock, so the changes recorded so far count as handled by this job.
            app.minChangedIndex = Integer.MAX_VALUE;
        }
        // A single bitmap and canvas are reused for every frame; each frame is compressed to its
        // file before the next one is drawn.
        Bitmap frame = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        // The list was cut to whole pairs above, so this is the first pair that has no frames.
        int start = frames.size() / ThemeType.FRAMES;
        // When start is past the last photo, to stays null and the loop below does not run.
        Bitmap to = start < app.slideList.size() ? loadSquare(app.slideList.get(start)) : null;
        // n photos give n-1 pairs, so a single photo produces no frames.
        for (int pair = start; pair < app.slideList.size() - 1; pair++) {
            // Each photo is read once: the end of one pair is the start of the next.
            Bitmap from = to;
            to = loadSquare(app.slideList.get(pair + 1));
            for (int f = 0; f < ThemeType.FRAMES; f++) {
                // Checked before each frame, so a replaced job stops within one frame; files it
                // already wrote are left on disk.
                if (job != generation || MyApp1.needsRebuild) {
                    return;
                }
                theme.drawFrame(canvas, from, to, f);
                File out = new File(dir, pair + "_" + f + ".jpg");
                // try-with-resources closes the stream; if a write fails, the job ends without
                // setting isFinished.
                try (FileOutputStream stream = new FileOutputStream(out)) {
                    frame.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                } catch (IOException e) {
                    return;
                }
                synchronized (frames) {
                    // Checked again under the lock, because a newer job may have trimmed the list
                    // since the check above; adding now would put an outdated path into its list.
                    if (job != generation) {
                        return;
                    }
                    frames.add(out.getAbsolutePath());
                }
            }
        }
        // Only a job that is still current clears the flags, removes the notification and stops
        // the service.
        if (job == generation) {
            isFinished = true;
            isRunning = false;
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
            stopSelf();
        }
    }

    /** The photo, cut to its centre square and scaled to SIZE. */
    private static Bitmap loadSquare(Slide slide) {
        // If the file cannot be decoded, the result is this untouched, fully transparent square.
        Bitmap square = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Bitmap photo = BitmapFactory.decodeFile(slide.imagePath);
        if (photo != null) {
            // A 1200x800 photo gives side 800, left 200 and top 0; that centre square is scaled
            // down to SIZE by SIZE.
            int side = Math.min(photo.getWidth(), photo.getHeight());
            int left = (photo.getWidth() - side) / 2;
            int top = (photo.getHeight() - side) / 2;
            new Canvas(square).drawBitmap(photo, new Rect(left, top, left + side, top + side),
                    new Rect(0, 0, SIZE, SIZE), null);
        }
        return square;
    }

    private void showNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26, and a notification posted there needs one.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel("frames", "Slideshow", NotificationManager.IMPORTANCE_LOW));
        }
        // Marked ongoing so the user cannot swipe it away while frames are rendered.
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(this, "frames")
                .setSmallIcon(R.drawable.vid_magic_wait)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("Preparing your slideshow...")
                .setOngoing(true)
                .build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }
}
