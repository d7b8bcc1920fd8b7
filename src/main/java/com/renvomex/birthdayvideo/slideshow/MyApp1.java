package com.renvomex.birthdayvideo.slideshow;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import model.MusicTrack;
import model.Slide;
import storage.AppFiles;
import t8.ThemeType;

/**
 * The application: the state that the screens hand on to each other (the photos, the generated
 * frames, the music, the theme, the magic template) and the ads gate.
 */
public class MyApp1 extends Application {

    public static MyApp1 instance;

    public static boolean needsRebuild;
    public static boolean galleryOpen;
    public static boolean galleryFlag;
    public static Boolean creationOpened = false;
    public static String appConfig;
    public static String downloadPath;
    public static String themesPath;
    public static Boolean isProcessing = false;

    /** The photos of the slideshow or the magic template, in order. */
    public ArrayList<Slide> slideList = new ArrayList<>();
    /** The generated frame files, appended by ImageCreatorService while the screens read them. */
    public final List<String> frameImagePaths = Collections.synchronizedList(new ArrayList<>());
    /** Seconds per slide. */
    public float playbackSpeed = 2.0f;
    public MusicTrack musicTrack;
    public boolean customMusic;
    public boolean previewReady;
    public boolean inPreview;
    /** The lowest slide index whose frames are stale; Integer.MAX_VALUE when none is. */
    public int minChangedIndex = Integer.MAX_VALUE;
    public ThemeType selectedTheme;
    public int frameId = -1;

    /** The device's photo albums by folder name, and the one shown. */
    public Map<String, ArrayList<Slide>> albumMap = new LinkedHashMap<>();
    public String selectedAlbum;

    /** The magic theme chosen in MagicThemes, read by MagicPreview2 and MagicExport. */
    public String videoUrl;
    public String themeUrl;
    public String themeSize;
    public String songName;
    public String songArtist;
    public String songAlbum;
    public String songGrant;
    public String templatePath;
    /** The folder of the extracted themes, under the app's folder. */
    public String themeFolder;
    public int imageCount;
    public int outputWidth;
    public int outputHeight;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppFiles.init(this);
        String theme = getSharedPreferences("theme", MODE_PRIVATE).getString("current_theme", null);
        selectedTheme = ThemeType.values()[0];
        for (ThemeType type : ThemeType.values()) {
            if (type.name().equals(theme)) {
                selectedTheme = type;
            }
        }
    }

    /**
     * The ads gate, and the connectivity check: true when the device has a network connection.
     * On API 23 and later only a validated network counts.
     */
    public static boolean canShowAds(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= 23) {
            Network network = manager.getActiveNetwork();
            NetworkCapabilities capabilities = manager.getNetworkCapabilities(network);
            return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    /** Called when a screen comes back; the stand-in ads have no app-open ad to show then. */
    public static void onScreenResume() {
    }

    /** Loads the device's photos into albumMap, grouped by folder, newest first. */
    public void initialize() {
        albumMap.clear();
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                Slide slide = new Slide();
                slide.imagePath = path;
                slide.imageUri = path;
                slide.folderName = cursor.getString(1) != null ? cursor.getString(1) : new File(path).getParentFile().getName();
                ArrayList<Slide> album = albumMap.get(slide.folderName);
                if (album == null) {
                    album = new ArrayList<>();
                    albumMap.put(slide.folderName, album);
                }
                album.add(slide);
            }
        }
    }

    public ArrayList<Slide> getAlbumImages(String key) {
        if (albumMap.isEmpty()) {
            initialize();
        }
        ArrayList<Slide> album = albumMap.get(key);
        return album != null ? album : new ArrayList<>();
    }

    /** Removes a picked photo and lowers its pick count, never below 0. */
    public void removeSelectedImage(int index) {
        Slide slide = slideList.remove(index);
        if (slide.selectionCount > 0) {
            slide.selectionCount--;
        }
    }

    public void addMusicTrack(MusicTrack track) {
        musicTrack = track;
    }

    public String getSelectedThemeName() {
        return selectedTheme.name();
    }

    /** Starts a new project: no photos, frames, frame overlay or pick counts. */
    public void reset() {
        for (ArrayList<Slide> album : albumMap.values()) {
            for (Slide slide : album) {
                slide.selectionCount = 0;
            }
        }
        slideList.clear();
        frameImagePaths.clear();
        frameId = -1;
        customMusic = false;
        minChangedIndex = Integer.MAX_VALUE;
    }
}
