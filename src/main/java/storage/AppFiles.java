package storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The app's folders: its working folder (themes, crops, the cache of VideoExport), the public
 * folder where exported videos go, and the folders for music and the ffmpeg list files.
 */
public final class AppFiles {

    public static String folderName = "HpyBirthRuvo";
    public static File appDir = new File(Environment.getExternalStorageDirectory(), folderName);
    public static File videoDir = new File(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_MOVIES), folderName);
    public static File themesDir = new File(appDir, ".themes");
    public static File cacheDir = new File(appDir, ".cache");
    public static File tempZipFile;

    /** Puts the working folders under the app's own external files folder. */
    public static void init(Context context) {
        File base = context.getExternalFilesDir(null);
        if (base != null) {
            appDir = new File(base, folderName);
            themesDir = new File(appDir, ".themes");
            cacheDir = new File(appDir, ".cache");
        }
        videoDir.mkdirs();
    }

    public static File getAppDir(Context context) {
        appDir.mkdirs();
        return appDir;
    }

    /** The base of the theme folders, with a trailing separator. */
    public static String getBasePath(Context context) {
        return getAppDir(context).getAbsolutePath() + File.separator;
    }

    /** Where a chosen song is copied as temp.mp3. */
    public static File getTempDir(Context context) {
        File dir = new File(getAppDir(context), "temp");
        dir.mkdirs();
        return dir;
    }

    /** Where theme music is extracted and the export's audio.mp3 is written. */
    public static File getAudioDir(Context context) {
        File dir = new File(getAppDir(context), "audio");
        dir.mkdirs();
        return dir;
    }

    /** Where the ffmpeg concat lists video.txt and audio.txt are written. */
    public static File getListDir(Context context) {
        return new File(getAppDir(context), "list");
    }

    /** The frame overlay that VideoExport draws over the slideshow. */
    public static File getFrameFile(Context context) {
        return new File(getAppDir(context), "frame.png");
    }

    /** The ffmpeg program that MagicExport runs. */
    public static String getFfmpegPath(Context context) {
        return "ffmpeg";
    }

    public static void ensureDir(String path) {
        new File(path).mkdirs();
    }

    /** Deletes a file, or a folder with all it holds. */
    public static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }
}
