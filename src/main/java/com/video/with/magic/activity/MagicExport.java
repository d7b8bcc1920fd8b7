/*
 * Lets the user fill every image slot of a video template with a cropped photo and export the
 * result with ffmpeg. LoadImagesTask reads the template's system_log.json and creates one ""
 * placeholder per slot in the static path lists. Gallery picks go through openCrop to MagicCrop,
 * and its result in onActivityResult fills slot currentIndex. A music pick is looped into
 * audio.mp3 by a separate ffmpeg run. Submit checks that no slot is empty, asks for a quality,
 * builds one command from the template's inputs and filter arrays, runs it through RxFFmpeg and
 * shows the save dialog with optional ads.
 */
package com.video.with.magic.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.recorder.EmptyAdCallback;
import ui.magic.ExportAdLoadCallback;
import ui.magic.ExportSubscriber;
import ui.magic.JsonFetcher;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.renvomex.birthdayvideo.slideshow.MyApp1;
import com.video.with.magic.crop.MagicCrop;
import com.video.with.magic.view.EmptyRecyclerView;
import com.video.with.magic.view.ExpandIconView;
import com.video.with.magic.view.VerticalSlidingPanel;

import app.gallery.AlbumAdapter;
import app.gallery.ChangeListener;
import app.gallery.ExportThumbAdapter;
import app.gallery.PhotoAddAdapter;
import app.gallery.SelectedPhotoAdapter;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import k5.n_2;
import k5.q;
import k5.r_2;

import l5.a_2;
import l5.c_2;

import model.MusicTrack;
import model.Slide;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import r5.y2_2;

import s6.yw;

import storage.AppFiles;

import y5.b;

public class MagicExport extends Activity implements VerticalSlidingPanel.PanelSlideListener {
    /**
     * Static, so these lists outlive the activity and are shared with any code that reads
     * MagicExport directly; only the non-preview Back path empties them. thumbSlots holds one ""
     * per template slot and backs the thumbnail strip until the first crop switches the adapter to
     * selectedPaths.
     */
    public static ArrayList<String> thumbSlots = new ArrayList();
    /**
     * One entry per template slot, where "" marks an unfilled slot and a crop result writes its
     * file path at currentIndex. The submit button refuses to export while any "" remains.
     */
    public static ArrayList<String> selectedPaths = new ArrayList();
    /**
     * Per-slot image paths fed to ffmpeg in the order of the template's "images" array; filled in
     * step with selectedPaths, so index i of both lists refers to the same slot.
     */
    public static ArrayList<String> inputPaths = new ArrayList();
    /**
     * True when the activity is started with the "extra_from_preview" extra; Back then returns
     * RESULT_OK without clearing state, and gallery picks are not sent to the crop screen.
     */
    public static boolean fromPreview;
    /**
     * The slot the next crop result is written to; after each crop it moves to the first slot
     * still holding "", or stays where it is when none is left.
     */
    public static int currentIndex;
    public static ExportThumbAdapter thumbAdapter;
    public static LottieAnimationView saveAnimation;
    /**
     * The parsed system_log.json of the current template; it is null until LoadImagesTask finishes
     * or when reading fails, and in that case openCrop does nothing.
     */
    public JSONObject templateJson;
    public TextView progressText;
    /**
     * Concat list for ffmpeg, holding one "file '<path>'" line per repetition of the chosen track.
     */
    public File audioListFile;
    public AlertDialog.Builder qualityDialogBuilder;
    public AlertDialog qualityDialog;
    /**
     * The native ad currently shown in the save dialog, kept so that a newer ad or onDestroy can
     * call a() on it.
     */
    public b nativeAd;
    public FrameLayout adContainer;
    public l5.b bannerView;
    public c_2 interstitialAd;
    /**
     * Set in onPause so that onResume refreshes the counts only after a real pause, not on the
     * first resume after onCreate.
     */
    public boolean paused = false;
    public String outputPath;
    // Video length in seconds; the template's "d" entries override it.
    public int videoSeconds = 17;
    public ImageView backButton;
    public VerticalSlidingPanel slidingPanel;
    public View selectionLayout;
    public RecyclerView folderRecycler;
    public RecyclerView photoRecycler;
    public EmptyRecyclerView selectedRecycler;
    public PhotoAddAdapter photoAddAdapter;
    public MyApp1 app;
    public Button clearButton;
    public ExpandIconView expandIcon;
    public AlbumAdapter albumAdapter;
    public SelectedPhotoAdapter selectedPhotoAdapter;
    public TextView countText;
    public Dialog saveDialog;
    /**
     * Starts as temp.mp3, a copy of the bundled raw sound; a music pick points it at audio.mp3,
     * which goes into the command only while app.customMusic is true.
     */
    public File audioFile;
    public RecyclerView thumbRecycler;
    public TextView totalText;
    /**
     * Index of the first empty slot seen since openCrop last reset it to null; later scans do not
     * overwrite it.
     */
    public Integer firstEmptyIndex;
    /**
     * The chosen export quality: 0 is HIGH, 1 MEDIUM and 2 LOW, matching the dialog items. It also
     * preselects the dialog the next time it opens.
     */
    public int quality = 0;

    /**
     * Removes each selected image from the end of app.slideList down to index 0, so no removal
     * shifts an index still to be visited. It then resets the counter to 0 and redraws both photo
     * grids.
     */
    public final void clearSelectedImages() {
        int i = this.app.slideList.size() - 1;
        while (i >= 0) {
            this.app.removeSelectedImage(i);
            i--;
        }
        this.countText.setText("0");
        this.photoAddAdapter.notifyDataSetChanged();
        this.selectedPhotoAdapter.notifyDataSetChanged();
    }

    /**
     * Requests one native ad for the given dialog, whose layout must contain fl_adplaceholder. On
     * success the ad replaces whatever that placeholder holds; on failure only a toast is shown.
     */
    public final void loadNativeAd(Dialog dialog) {
        k5.d_2.a_2 adLoaderBuilder = new k5.d_2.a_2(this, this.getResources().getString(com.renvomex.birthdayvideo.slideshow.R.string.ads_native1));
        adLoaderBuilder.b(new b.c_2() {
            @Override
            public final void b(b loadedAd) {
                // An ad that arrives after the activity has begun to close or change configuration
                // is passed to a() and never attached to the dialog.
                if (MagicExport.this.isDestroyed() || MagicExport.this.isFinishing() || MagicExport.this.isChangingConfigurations()) {
                    loadedAd.a();
                    return;
                }
                // Only one native ad is held at a time: the previous one is passed to a() before
                // the field is replaced.
                if (MagicExport.this.nativeAd != null)
                    MagicExport.this.nativeAd.a();
                MagicExport.this.nativeAd = loadedAd;
                FrameLayout frameLayout = (FrameLayout) dialog.findViewById(com.renvomex.birthdayvideo.slideshow.R.id.fl_adplaceholder);
                NativeAdView nativeAdView = (NativeAdView) MagicExport.this.getLayoutInflater().inflate(com.renvomex.birthdayvideo.slideshow.R.layout.ad_unified_big_d, null);
                nativeAdView.setMediaView((MediaView) nativeAdView.findViewById(com.renvomex.birthdayvideo.slideshow.R.id.ad_media));
                nativeAdView.setHeadlineView(nativeAdView.findViewById(com.renvomex.birthdayvideo.slideshow.R.id.ad_headline));
                nativeAdView.setBodyView(nativeAdView.findViewById(com.renvomex.birthdayvideo.slideshow.R.id.ad_body));
                nativeAdView.setCallToActionView(nativeAdView.findViewById(com.renvomex.birthdayvideo.slideshow.R.id.ad_call_to_action));
                nativeAdView.setIconView(nativeAdView.findViewById(com.renvomex.birthdayvideo.slideshow.R.id.ad_app_icon));
                nativeAdView.setPriceView(nativeAdView.findViewById(com.renvomex.birthdayvideo.slideshow.R.id.ad_price));
                nativeAdView.setStarRatingView(nativeAdView.findViewById(com.renvomex.birthdayvideo.slideshow.R.id.ad_stars));
                nativeAdView.setStoreView(nativeAdView.findViewById(com.renvomex.birthdayvideo.slideshow.R.id.ad_store));
                nativeAdView.setAdvertiserView(nativeAdView.findViewById(com.renvomex.birthdayvideo.slideshow.R.id.ad_advertiser));
                ((TextView) nativeAdView.getHeadlineView()).setText(loadedAd.e());
                nativeAdView.getMediaView().setMediaContent(loadedAd.f());
                // Each optional asset is hidden when its getter returns null. INVISIBLE keeps the
                // view's space in the layout, while the icon below uses GONE and so collapses.
                if (loadedAd.c() == null) {
                    nativeAdView.getBodyView().setVisibility(View.INVISIBLE);
                } else {
                    nativeAdView.getBodyView().setVisibility(View.VISIBLE);
                    ((TextView) nativeAdView.getBodyView()).setText(loadedAd.c());
                }

                if (loadedAd.d() == null) {
                    nativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
                } else {
                    nativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
                    ((Button) nativeAdView.getCallToActionView()).setText(loadedAd.d());
                }

                // The icon drawable is reached through field c of the yw type the ad is cast to; a
                // null c hides the icon view.
                yw adImpl = (yw) loadedAd;
                if (adImpl.c == null) {
                    nativeAdView.getIconView().setVisibility(View.GONE);
                } else {
                    ((ImageView) nativeAdView.getIconView()).setImageDrawable(adImpl.c.b_3);
                    nativeAdView.getIconView().setVisibility(View.VISIBLE);
                }

                if (loadedAd.g() == null) {
                    nativeAdView.getPriceView().setVisibility(View.INVISIBLE);
                } else {
                    nativeAdView.getPriceView().setVisibility(View.VISIBLE);
                    ((TextView) nativeAdView.getPriceView()).setText(loadedAd.g());
                }
                if (loadedAd.j() == null) {
                    nativeAdView.getStoreView().setVisibility(View.INVISIBLE);
                } else {
                    nativeAdView.getStoreView().setVisibility(View.VISIBLE);
                    ((TextView) nativeAdView.getStoreView()).setText(loadedAd.j());
                }
                if (loadedAd.i() == null) {
                    nativeAdView.getStarRatingView().setVisibility(View.INVISIBLE);
                } else {
                    ((RatingBar) nativeAdView.getStarRatingView()).setRating(loadedAd.i().floatValue());
                    nativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
                }
                if (loadedAd.b() == null) {
                    nativeAdView.getAdvertiserView().setVisibility(View.INVISIBLE);
                } else {
                    ((TextView) nativeAdView.getAdvertiserView()).setText(loadedAd.b());
                    nativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
                }

                // The filled view is registered with the ad only after every asset view has been
                // bound and shown or hidden.
                nativeAdView.setNativeAd(loadedAd);

                // When videoController.a() returns true, an EmptyAdCallback is handed to
                // videoController.b.
                q videoController = ((y2_2) loadedAd.f()).a();
                if (videoController.a()) {
                    videoController.b(new EmptyAdCallback());
                }
                // Clearing the placeholder first keeps a single ad view in it, even when this
                // callback runs more than once.
                frameLayout.removeAllViews();
                frameLayout.addView(nativeAdView);
            }
        });
        // These video options are stored as field d of the native options, which are handed to the
        // loader before the request is made.
        r_2.a_2 videoOptionsBuilder = new r_2.a_2();
        videoOptionsBuilder.a = true;
        r_2 videoOptions = videoOptionsBuilder.a();
        y5.c_2.a_2 nativeOptionsBuilder = new y5.c_2.a_2();
        nativeOptionsBuilder.d = videoOptions;
        adLoaderBuilder.d(nativeOptionsBuilder.a());
        adLoaderBuilder.c(new k5.c_2() {
            @Override
            public final void b(k5.j_2 error) {
                // For example, domain "x", code 3 and message "No fill" become "domain: x, code:
                // 3, message: No fill".
                String str = String.format("domain: %s, code: %d, message: %s", error.c, Integer.valueOf(error.a), error.b);
                Toast.makeText(MagicExport.this, "Failed to load native ad: " + str, Toast.LENGTH_SHORT).show();
            }
        });
        // Builds the loader and starts one request made from a new a_2.a_3 builder.
        adLoaderBuilder.a().a(new a_2.a_3().b().a);
    }

    /**
     * Starts the looping Lottie animation and shows the save dialog. If MyApp1.canShowAds allows,
     * it then calls MobileAds.a, fills the dialog's ad slot and passes the ads_init unit, a
     * request and an ExportAdLoadCallback to c_2.f. Exceptions from these ad calls are swallowed,
     * so the dialog stays up either way.
     */
    public final void showSaveProgress() {
        saveAnimation.playAnimation();
        saveAnimation.setRepeatCount(LottieDrawable.INFINITE);
        saveDialog.show();
        try {
            if (MyApp1.canShowAds(this.getApplicationContext())) {
                MobileAds.a(MagicExport.this, new InitListener());
                loadNativeAd(saveDialog);
                a_2.a_3 requestBuilder = new a_2.a_3();
                a_2 request = new a_2(requestBuilder);
                c_2.f(this, this.getResources().getString(com.renvomex.birthdayvideo.slideshow.R.string.ads_init), request, new ExportAdLoadCallback(this));
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Replaces the container's content with a new banner view for the ads_banner unit, applies the
     * given size, then passes a new request to e.
     */
    public final void loadBanner(k5.f_2 bannerSize) {
        this.bannerView = new l5.b(this);
        this.bannerView.setAdUnitId(getResources().getString(com.renvomex.birthdayvideo.slideshow.R.string.ads_banner));
        this.bannerView.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_light));
        this.adContainer.removeAllViews();
        this.adContainer.addView(this.bannerView);
        this.bannerView.setAdSizes(bannerSize);

        a_2.a_3 requestBuilder = new a_2.a_3();
        a_2 request = new a_2(requestBuilder);
        this.bannerView.e(request);
    }

    // Maps the template's placeholder tokens to ffmpeg arguments and filter names.
    public final String decodeFilter(String command) {
        // Every occurrence of each token is replaced, and several tokens map to the same word; for
        // example, both {pythonf} and {scancode} become fade. "{system}" yields "-filter_complex",
        // while "{pythoncomplex}" yields "filter_complex" without the dash, and
        // "[0]{alphaversion}=z=1.1" becomes "[0]zoompan=z=1.1".
        return command.replace("{pythoncomplex}", "filter_complex")
                .replace("{pythonmerge}", "alphamerge")
                .replace("{pythono}", "overlay")
                .replace("{pythonz}", "zoom")
                .replace("{pythonf}", "fade")
                .replace("{system}", "-filter_complex")
                .replace("{systembeta}", "alphamerge")
                .replace("{sarlog}", "setsar")
                .replace("{alphaversion}", "zoompan")
                .replace("{scancode}", "fade")
                .replace("{syscon}", "concat")
                .replace("{logdash}", "overlay")
                .replace("{dashcode}", "-map");
    }

    /**
     * Handles three request codes: 101 after a music pick, 102 after a gallery image pick, and 100
     * after MagicCrop returns.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled result and any code other than OK are ignored.
        if (resultCode != RESULT_CANCELED) {
            if (resultCode != RESULT_OK)
                return;
            // Rebuilds audio.mp3 from the chosen track. customMusic is set to true here and stays
            // true only if the ffmpeg join below exits with 0.
            if (requestCode == 101) {
                this.app.customMusic = true;
                MusicTrack musicTrack = this.app.musicTrack;

                audioFile = new File(musicTrack.path);

                this.audioListFile = new File(AppFiles.getListDir(this), "audio.txt");

                this.audioFile = new File(AppFiles.getAudioDir(this), "audio.mp3");

                // The list is appended to below, so an old list would repeat old lines. An
                // existing output would also stand in the way of ffmpeg, which is run without -y.
                this.audioFile.delete();
                this.audioListFile.delete();
                int i = 0;

                // Lists the track repeatedly until it covers the video length.
                do {
                    // Each pass appends one line, and the check runs afterwards with i counting
                    // the earlier passes, so one line more than the repeats needed is written.
                    // With videoSeconds 17 and a 5000 ms track, 17000 <= 5000*i first holds at i =
                    // 4, after five lines. A zero duration never satisfies the check and stops at
                    // the ++i <= 101 cap, after 102 lines.
                    String str = String.format("file '%s'", new Object[]{this.app.musicTrack.path});
                    if (!AppFiles.getListDir(this).exists()) {
                        AppFiles.getListDir(this).mkdirs();
                    }
                    File file = new File(AppFiles.getListDir(this), "audio.txt");
                    if (!file.exists()) {
                        try {
                            file.createNewFile();
                        } catch (IOException iOException) {
                        }
                    }
                    try {
                        // Opening the file in append mode and closing it on each pass keeps the
                        // earlier lines, so after n passes the file holds n identical lines.
                        BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file, true));
                        bufferedWriter.append(str);
                        bufferedWriter.newLine();
                        bufferedWriter.close();
                    } catch (IOException iOException) {
                    }
                } while (!(this.videoSeconds * 1000.0F <= this.app.musicTrack.duration * i) && ++i <= 101);

                try {
                    // The concat demuxer reads the list, "-safe 0" allows absolute paths in it,
                    // and "-c copy" joins the repeats without re-encoding into audio.mp3 in the
                    // audio directory.
                    Process process = Runtime.getRuntime().exec(new String[]{AppFiles.getFfmpegPath(this), "-f", "concat", "-safe", "0", "-i", this.audioListFile.getAbsolutePath(), "-c", "copy", "-preset", "ultrafast", "-ac", "2", this.audioFile.getAbsolutePath()});
                    // stderr is read to its end before waitFor, so the process cannot stall on a
                    // full pipe; the lines themselves are discarded.
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
                    while (true) {
                        String str = bufferedReader.readLine();
                        if (str != null) {
                            continue;
                        }
                        break;
                    }
                    bufferedReader.close();
                    // A failed join leaves the template's own audio in use.
                    this.app.customMusic = process.waitFor() == 0;
                } catch (IOException | InterruptedException iOException) {
                    this.app.customMusic = false;
                }
                return;
            }
            if (requestCode == 102) {
                // The picked image arrives as a string extra and goes straight to the crop screen
                // for the current slot.
                String str = data.getStringExtra("imgUrl");
                Uri uri = Uri.parse(str);
                if (uri != null) {
                    openCrop(uri);
                } else {
                    Toast.makeText(this, "can not retrieve selected image", Toast.LENGTH_LONG).show();
                }
                return;
            }
            if (requestCode == 100) {
                // The cropped file's path replaces slot currentIndex in both path lists, and a
                // media-scan broadcast is sent for that file.
                Uri uri = Uri.parse(data.getStringExtra("cropUrl"));
                if (uri != null) {
                    String str = uri.getPath();
                    File file = new File(str);
                    Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    intent.setData(Uri.fromFile(file));
                    sendBroadcast(intent);
                    inputPaths.remove(currentIndex);
                    inputPaths.add(currentIndex, str);
                    int i;
                    selectedPaths.remove(currentIndex);
                    selectedPaths.add(currentIndex, str);
                    boolean firstEmpty = true;
                    // Chooses the next slot to fill, which is the first "" left after this crop;
                    // for example, slots [a, "", b, ""] make currentIndex 1. firstEmptyIndex is
                    // set only if openCrop has cleared it.
                    for (i = 0; i < selectedPaths.size(); i++) {
                        if (selectedPaths.get(i) == "") {
                            if (this.firstEmptyIndex == null)
                                this.firstEmptyIndex = Integer.valueOf(i);
                            if (firstEmpty) {
                                currentIndex = i;
                                firstEmpty = false;
                            }
                        }
                    }
                    // From the first crop on, the thumbnail strip shows selectedPaths instead of
                    // the placeholder thumbSlots list.
                    thumbAdapter.paths = selectedPaths;
                    thumbAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // The flag is set on every Back, including one that only moves the panel.
        MagicPreview2.backFromExport = true;
        // An expanded, unlocked panel is slid to offset 1.0 and the activity stays open; while the
        // panel is locked, Back does nothing here.
        if (this.slidingPanel.slideState == VerticalSlidingPanel.SlideState.EXPANDED) {
            if (!this.slidingPanel.slideLocked)
                this.slidingPanel.smoothSlideTo(1.0F);
        } else if (fromPreview) {
            // Returning to the preview leaves the slot lists and the app state untouched.
            setResult(RESULT_OK);
            finish();
        } else {
            // Any other exit discards the app's albums and selection, replaces the static lists
            // with new empty ones and resets currentIndex, so the next visit starts from scratch.
            this.app.albumMap.clear();
            this.app.reset();
            try {
                this.app.albumMap.clear();
                this.app.reset();
                thumbSlots.clear();
                selectedPaths.clear();
                inputPaths.clear();
                thumbSlots = new ArrayList();
                selectedPaths = new ArrayList();
                inputPaths = new ArrayList();
                currentIndex = 0;
            } catch (Exception exception) {
            }
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Sets up ads, the submit button, the bundled default sound, the save dialog and the three
        // photo lists, then starts LoadImagesTask. Ad and sound failures are swallowed, so the
        // screen still opens.
        super.onCreate(savedInstanceState);
        setContentView(com.renvomex.birthdayvideo.slideshow.R.layout.vid_magic_album1);
        this.app = MyApp1.instance;
        fromPreview = getIntent().hasExtra("extra_from_preview");

        try {
            if (MyApp1.canShowAds(getApplicationContext())) {
                MobileAds.a(MagicExport.this, new InitListener());

                ArrayList testDeviceIds = new ArrayList<>();
                MobileAds.b(new n_2(testDeviceIds, 1));
                adContainer = (FrameLayout) this.findViewById(com.renvomex.birthdayvideo.slideshow.R.id.ad_view_container);
                Display display = getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);
                float density = outMetrics.density;
                // Before layout the container's width is 0, so the screen width is used instead.
                // Dividing by density gives dp; for example, 1080 px at density 2.75 gives 392,
                // which k5.f_2.a turns into the banner size.
                float widthPixels = adContainer.getWidth();

                if (widthPixels == 0.0f) {
                    widthPixels = outMetrics.widthPixels;
                }
                k5.f_2 adSize = k5.f_2.a(this, (int) (widthPixels / density));
                loadBanner(adSize);
            } else {
                // Without ads, the container is collapsed by setting its height to 0.
                adContainer = (FrameLayout) this.findViewById(com.renvomex.birthdayvideo.slideshow.R.id.ad_view_container);
                adContainer.getLayoutParams().height = 0;

            }
        } catch (Exception exception) {
        }

        this.totalText = (TextView) findViewById(com.renvomex.birthdayvideo.slideshow.R.id.total_status_gallery);
        // The export starts without custom music, so only the template's own audio is used until a
        // music pick succeeds.
        this.app.customMusic = false;
        findViewById(com.renvomex.birthdayvideo.slideshow.R.id.submit_status_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scans all slots: any "" blocks the export, and the first empty index seen is
                // recorded if none is stored yet.
                boolean allFilled = true;
                for (int i = 0; i < selectedPaths.size(); i++) {
                    if (selectedPaths.get(i) == "") {
                        if (MagicExport.this.firstEmptyIndex == null)
                            MagicExport.this.firstEmptyIndex = Integer.valueOf(i);
                        allFilled = false;
                    }
                }
                if (allFilled) {
                    MagicExport.this.qualityDialogBuilder = new AlertDialog.Builder(MagicExport.this, android.R.style.Theme_DeviceDefault_Light_Dialog);
                    MagicExport.this.qualityDialogBuilder.setTitle("Save video quality");
                    String[] items = {"HIGH", "MEDIUM", "LOW"};
                    // Preselects the last chosen quality. Tapping an item only stores its index;
                    // the command is built when OK is pressed.
                    MagicExport.this.qualityDialogBuilder.setSingleChoiceItems(items, quality,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    switch (which) {
                                        case 0:
                                            quality = 0;
                                            break;
                                        case 1:
                                            quality = 1;
                                            break;
                                        case 2:
                                            quality = 2;
                                            break;
                                    }
                                }
                            });

                    MagicExport.this.qualityDialogBuilder.setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    int selectedQuality = quality;
                                    AppFiles.ensureDir(AppFiles.videoDir.getAbsolutePath());
                                    // The name uses the pattern yyyy_MMM_dd_HH_mm_ss with English
                                    // month names, so each save to the second gets its own file in
                                    // videoDir.
                                    MagicExport.this.outputPath = new File(AppFiles.videoDir.getAbsolutePath(), "BirthdayMagic_" +
                                            new SimpleDateFormat("yyyy_MMM_dd_HH_mm_ss", Locale.ENGLISH).format(new Date()) + ".mp4").getAbsolutePath();

                                    ArrayList<String> command = new ArrayList();
                                    // The token order follows the template: the image inputs with
                                    // their prefix and postfix options, then the template's own
                                    // inputs, the optional music input, the filter arrays a to d,
                                    // the quality and finally the output path.
                                    command.add("ffmpeg");
                                    try {
                                        JSONArray images = MagicExport.this.templateJson.getJSONArray("images");
                                        // The images array is walked by index and paired with
                                        // inputPaths at the same index. If it has more entries
                                        // than there are slots, the lookup throws, which is caught
                                        // below and ends in the toast.
                                        for (int i = 0; i < images.length(); i++) {
                                            JSONObject image = images.getJSONObject(i);
                                            JSONArray prefix = image.getJSONArray("prefix");
                                            if (prefix.length() > 0)
                                                for (int n = 0; n < prefix.length(); n++)
                                                    command.add(prefix.getString(n));
                                            command.add(MagicExport.inputPaths.get(i));

                                            JSONArray postfix = image.getJSONArray("postfix");
                                            if (postfix.length() > 0)
                                                for (int n = 0; n < postfix.length(); n++)
                                                    command.add(postfix.getString(n));
                                        }
                                        JSONArray initialInputs = MagicExport.this.templateJson.getJSONArray("initial_inputs");
                                        for (int i = 0; i < initialInputs.length(); i++) {
                                            JSONObject input = initialInputs.getJSONObject(i);
                                            JSONArray prefix = input.getJSONArray("prefix");
                                            if (prefix.length() > 0)
                                                for (int n = 0; n < prefix.length(); n++)
                                                    command.add(prefix.getString(n));
                                            // Inputs owned by the template are named relative to
                                            // app.templatePath.
                                            String templatePath = "" + MagicExport.this.app.templatePath;
                                            command.add(templatePath + File.separator + input.getString("name"));
                                            JSONArray postfix = input.getJSONArray("postfix");
                                            if (postfix.length() > 0)
                                                for (int n = 0; n < postfix.length(); n++)
                                                    command.add(postfix.getString(n));
                                        }

                                        // The music input is added after all template inputs.
                                        if (MagicExport.this.app.customMusic) {
                                            command.add("-i");
                                            command.add(MagicExport.this.audioFile.getAbsolutePath());
                                        }
                                        JSONArray filtersA = MagicExport.this.templateJson.getJSONArray("a");
                                        if (filtersA.length() > 0)
                                            for (int i = 0; i < filtersA.length(); i++)
                                                command.add(MagicExport.this.decodeFilter(filtersA.getString(i)));
                                        JSONArray filtersB = MagicExport.this.templateJson.getJSONArray("b");
                                        if (filtersB.length() > 0)
                                            for (int i = 0; i < filtersB.length(); i++)
                                                command.add(MagicExport.this.decodeFilter(filtersB.getString(i)));
                                        JSONArray filtersC = MagicExport.this.templateJson.getJSONArray("c");
                                        if (filtersC.length() > 0)
                                            for (int i = 0; i < filtersC.length(); i++) {
                                                if (MagicExport.this.app.customMusic) {
                                                    command.add(MagicExport.this.decodeFilter(filtersC.getString(i).replace(filtersC.getString(3), filtersC.getString(4))));
                                                } else {
                                                    command.add(MagicExport.this.decodeFilter(filtersC.getString(i)));
                                                }

                                                // Entry 4 is skipped; it only serves as the replacement for entry 3.
                                                if (i == 3)
                                                    i++;

                                            }
                                        JSONArray filtersD = MagicExport.this.templateJson.getJSONArray("d");
                                        if (filtersD.length() > 0)
                                            for (int i = 0; i < filtersD.length(); i++) {
                                                command.add(MagicExport.this.decodeFilter(filtersD.getString(i)));
                                                MagicExport.this.videoSeconds = Integer.valueOf(MagicExport.this.decodeFilter(filtersD.getString(1))).intValue();
                                            }

                                        // A lower CRF means higher quality and larger files: HIGH
                                        // uses 12, MEDIUM uses 18, and LOW adds no -crf, so the
                                        // encoder's default applies.
                                        if (selectedQuality == 0) {

                                            command.add("-crf");
                                            command.add("12");

                                        } else if (selectedQuality == 1) {
                                            command.add("-crf");
                                            command.add("18");
                                        }


                                        command.add("-flags");
                                        command.add("+global_header");
                                        command.add(MagicExport.this.outputPath);

                                        // Tokens are joined with ", ", that separator is turned
                                        // into a space, "; " is closed up to ";", and the result
                                        // is split on spaces, so entries containing spaces become
                                        // separate arguments. For example, "[0]fade=t=in;
                                        // [1]fade=t=out" ends up as the single token
                                        // "[0]fade=t=in;[1]fade=t=out".
                                        String[] commandArray = TextUtils.join(", ", (String[]) command.toArray(new String[0])).replace(", ", " ").replace("; ", ";").split(" ");
                                        // The run is asynchronous: ExportSubscriber receives its
                                        // events, while showSaveProgress opens the dialog right
                                        // after the command is submitted.
                                        RxFFmpegInvoke.getInstance().runCommandRxJava(commandArray).subscribe(new ExportSubscriber(MagicExport.this));

                                        MagicExport.this.showSaveProgress();
                                    } catch (Throwable throwable) {
                                        Toast.makeText(MagicExport.this, "Video could not be saved", Toast.LENGTH_LONG).show();
                                    }

                                    // The quality dialog is closed whether the command started or
                                    // the toast was shown.
                                    MagicExport.this.qualityDialog.cancel();
                                }
                            });
                    MagicExport.this.qualityDialog = MagicExport.this.qualityDialogBuilder.create();
                    MagicExport.this.qualityDialog.setCanceledOnTouchOutside(true);
                    MagicExport.this.qualityDialog.setCancelable(true);
                    MagicExport.this.qualityDialog.show();
                } else {
                    Toast.makeText(MagicExport.this.getApplicationContext(), "Please select all image first!", Toast.LENGTH_LONG).show();
                }
            }
        });
        try {
            // Copies the raw sound_use resource to temp.mp3 in the temp directory in 1 KB chunks,
            // then registers it with the app as a MusicTrack. Any failure skips this silently.
            AppFiles.getTempDir(this).mkdirs();
            File file = AppFiles.getTempDir(this);
            this.audioFile = new File(file, "temp.mp3");
            if (this.audioFile.exists())
                AppFiles.deleteFile(this.audioFile);
            InputStream inputStream = getResources().openRawResource(com.renvomex.birthdayvideo.slideshow.R.raw.sound_use);
            FileOutputStream fileOutputStream = new FileOutputStream(this.audioFile);
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                // read returns -1 at the end of the stream, and any value not above 0 ends the
                // copy.
                if (read > 0) {
                    fileOutputStream.write(buffer, 0, read);
                    continue;
                }
                inputStream.close();
                fileOutputStream.close();
                MusicTrack musicTrack = new MusicTrack();
                musicTrack.path = this.audioFile.getAbsolutePath();
                this.app.addMusicTrack(musicTrack);
                break;
            }
        } catch (Exception exception) {
        }

        // Back cannot dismiss the full-screen save dialog. Its percentage text starts at 0%, and
        // its animation is loaded here and started by showSaveProgress.
        this.saveDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.saveDialog.setContentView(com.renvomex.birthdayvideo.slideshow.R.layout.vid_dialog_save);
        this.saveDialog.setCancelable(false);
        this.progressText = (TextView) this.saveDialog.findViewById(com.renvomex.birthdayvideo.slideshow.R.id.txt_dwn_percentage);
        this.progressText.setText("0%");
        saveAnimation = (LottieAnimationView) this.saveDialog.findViewById(com.renvomex.birthdayvideo.slideshow.R.id.lottie_no_wifi);
        saveAnimation.setAnimation(com.renvomex.birthdayvideo.slideshow.R.raw.lottie_anim);
        saveAnimation.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        saveAnimation.setVisibility(View.VISIBLE);
        (new LoadImagesTask()).execute(new Void[0]);
        // LoadImagesTask, started just above, delivers onPostExecute on the main thread, so it
        // runs only after onCreate returns and the views found here exist.
        this.countText = (TextView) findViewById(com.renvomex.birthdayvideo.slideshow.R.id.hide_status_gallery5);
        this.expandIcon = (ExpandIconView) findViewById(com.renvomex.birthdayvideo.slideshow.R.id.hide_status_gallery4);
        this.folderRecycler = (RecyclerView) findViewById(com.renvomex.birthdayvideo.slideshow.R.id.recy_folder_status_gallery);
        this.photoRecycler = (RecyclerView) findViewById(com.renvomex.birthdayvideo.slideshow.R.id.recy_right_status_gallery);
        this.selectedRecycler = (EmptyRecyclerView) findViewById(com.renvomex.birthdayvideo.slideshow.R.id.hide_status_gallery6);
        this.slidingPanel = (VerticalSlidingPanel) findViewById(com.renvomex.birthdayvideo.slideshow.R.id.incude_status_gallery);
        this.slidingPanel.setEnableDragViewTouchEvents(true);
        this.slidingPanel.setDragView(findViewById(com.renvomex.birthdayvideo.slideshow.R.id.hide_status_gallery2));
        this.slidingPanel.setPanelSlideListener(this);
        this.selectionLayout = findViewById(com.renvomex.birthdayvideo.slideshow.R.id.lin_status_gallery);
        this.clearButton = (Button) findViewById(com.renvomex.birthdayvideo.slideshow.R.id.btn1_muti_gallery);
        this.backButton = (ImageView) findViewById(com.renvomex.birthdayvideo.slideshow.R.id.back_status_gallery);
        // The albums are read again after a Back that cleared them.
        if (this.app.albumMap.isEmpty()) {
            this.app.initialize();
        }
        // albumAdapter fills the vertical folder list, selectedPhotoAdapter fills a three-column
        // grid, and photoAddAdapter fills a four-column grid that shows hide_status_gallery7 while
        // empty.
        this.albumAdapter = new AlbumAdapter(this);
        this.selectedPhotoAdapter = new SelectedPhotoAdapter(this);
        this.photoAddAdapter = new PhotoAddAdapter(this);
        this.folderRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        this.folderRecycler.setItemAnimator(new DefaultItemAnimator());
        this.folderRecycler.setAdapter(this.albumAdapter);
        this.photoRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        this.photoRecycler.setItemAnimator(new DefaultItemAnimator());
        this.photoRecycler.setAdapter(this.selectedPhotoAdapter);
        this.selectedRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), 4));
        this.selectedRecycler.setItemAnimator(new DefaultItemAnimator());
        this.selectedRecycler.setAdapter(this.photoAddAdapter);
        this.selectedRecycler.setEmptyView(findViewById(com.renvomex.birthdayvideo.slideshow.R.id.hide_status_gallery7));
        this.countText.setText(String.valueOf(this.app.slideList.size()));
        // The listeners tie the adapters back to this screen: a folder change refreshes the photo
        // grid, a photo pick goes to crop, and a change in the picked list updates the counter.
        this.clearButton.setOnClickListener(new ClearClickListener());
        this.albumAdapter.listener = new RefreshListener();
        this.selectedPhotoAdapter.listener = new ItemSelectListener();
        this.photoAddAdapter.listener = new CountListener();
        this.backButton.setOnClickListener(new BackClickListener());
    }

    @Override
    public final View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public final View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public final void onDestroy() {
        // Calls a() on the banner and on the native ad when present, ignoring errors, before the
        // superclass teardown.
        try {
            if (this.bannerView != null)
                this.bannerView.a();

            if (this.nativeAd != null)
                this.nativeAd.a();
        } catch (Exception exception) {
        }
        super.onDestroy();
    }

    @Override
    public void onPanelAnchored(View view) {
    }

    @Override
    public void onPanelCollapsed(View view) {
        // Collapsing shows the selection layout again and tells photoAddAdapter it is no longer
        // expanded; onPanelExpanded does the reverse.
        View layout = this.selectionLayout;
        if (layout != null)
            layout.setVisibility(View.VISIBLE);
        PhotoAddAdapter photoAddAdapter = this.photoAddAdapter;
        photoAddAdapter.expanded = false;
        photoAddAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPanelExpanded(View view) {
        View layout = this.selectionLayout;
        if (layout != null)
            layout.setVisibility(View.GONE);
        PhotoAddAdapter photoAddAdapter = this.photoAddAdapter;
        photoAddAdapter.expanded = true;
        photoAddAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPanelShown(View view) {
    }

    @Override
    public final void onPause() {
        // The banner's c() runs before the superclass pause, and the flag is set after it.
        try {
            if (this.bannerView != null)
                this.bannerView.c();
        } catch (Exception exception) {
        }
        super.onPause();
        this.paused = true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Only a resume that follows onPause redraws the counter and both grids, picking up any
        // change made to app.slideList while paused.
        if (this.paused) {
            this.paused = false;
            this.countText.setText(String.valueOf(this.app.slideList.size()));
            this.selectedPhotoAdapter.notifyDataSetChanged();
            this.photoAddAdapter.notifyDataSetChanged();
        }

        try {
            if (this.bannerView != null)
                this.bannerView.d();
        } catch (Exception exception) {
        }
    }

    public final class ClearClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            MagicExport.this.clearSelectedImages();
        }
    }

    public final class RefreshListener implements ChangeListener<Object> {
        @Override
        public final void notifyChanged() {
            MagicExport.this.selectedPhotoAdapter.notifyDataSetChanged();
        }
    }

    public final class ItemSelectListener implements ChangeListener<Object> {
        @Override
        public final void notifyChanged() {
            // Runs when a photo is picked outside preview mode. It takes the first selected slide,
            // clears the whole selection and sends that image to crop for the current slot, so
            // picks are not kept in the selection list.
            if (MagicExport.this.app.slideList.size() > 0 && !fromPreview) {
                Slide slide;
                ArrayList<Slide> selectedImages = MagicExport.this.app.slideList;
                if (selectedImages.size() <= 0) {
                    slide = new Slide();
                } else {
                    slide = selectedImages.get(0);
                }
                MagicExport.this.clearSelectedImages();
                Uri uri = Uri.parse(slide.imageUri);
                if (uri != null) {
                    MagicExport.this.openCrop(uri);
                    return;
                }
                Toast.makeText(MagicExport.this, "can not retrieve selected image", Toast.LENGTH_LONG).show();
            }
        }
    }

    public final class CountListener implements ChangeListener<Object> {
        @Override
        public final void notifyChanged() {
            // The counter shows the size of app.slideList.
            MagicExport.this.countText.setText(String.valueOf(MagicExport.this.app.slideList.size()));
            MagicExport.this.selectedPhotoAdapter.notifyDataSetChanged();
        }
    }

    public final class BackClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            MagicExport.this.onBackPressed();
        }
    }

    public final class LoadImagesTask extends AsyncTask<Void, Void, Void> {
        @Override
        public final Void doInBackground(Void... params) {
            // Reads system_log.json off the main thread. A missing or malformed file leaves
            // templateJson null; the d lookup then fails silently and the default of 17 seconds is
            // kept.
            try {
                String str = JsonFetcher.readText(MagicExport.this.app.templatePath + "/system_log.json");
                MagicExport.this.templateJson = new JSONObject(str);
            } catch (Throwable throwable) {
            }

            try {
                JSONArray filtersD = MagicExport.this.templateJson.getJSONArray("d");
                if (filtersD.length() > 0)
                    MagicExport.this.videoSeconds = Integer.valueOf(MagicExport.this.decodeFilter(filtersD.getString(1))).intValue();
            } catch (Exception exception) {
            }

            // Adds one "" placeholder per template image, using the count in app.imageCount.
            for (int i = 0; i < MagicExport.this.app.imageCount; i++)
                MagicExport.inputPaths.add("");
            return null;
        }

        @Override
        public final void onPostExecute(Void result) {
            int i;
            // thumbSlots and selectedPaths each get one "" per inputPaths entry; for example, an
            // imageCount of 5 gives five slots and "This requires 5 images".
            for (i = 0; i < MagicExport.inputPaths.size(); i++)
                MagicExport.thumbSlots.add("");
            MagicExport.this.thumbRecycler = (RecyclerView) MagicExport.this.findViewById(com.renvomex.birthdayvideo.slideshow.R.id.recy2_status_gallery);
            MagicExport.this.thumbRecycler.setLayoutManager(new LinearLayoutManager(MagicExport.this, LinearLayoutManager.HORIZONTAL, false));
            MagicExport.thumbAdapter = new ExportThumbAdapter(MagicExport.this, MagicExport.thumbSlots);
            MagicExport.this.thumbRecycler.setAdapter(MagicExport.thumbAdapter);
            MagicExport.this.totalText.setText("This requires " + MagicExport.thumbSlots.size() + " images");
            for (i = 0; i < MagicExport.inputPaths.size(); i++)
                MagicExport.selectedPaths.add("");
        }

        @Override
        public final void onPreExecute() {
            super.onPreExecute();
        }
    }

    public final void openCrop(Uri uri) {
        int index = currentIndex;
        // Until the template is read there is no slot size to crop to.
        if (this.templateJson == null) {
            return;
        }
        try {
            // The crop size for the slot comes from the template's w and h strings and is stored
            // on app as outputWidth and outputHeight; a JSONException keeps the previous size.
            JSONObject jsonObject = this.templateJson.getJSONArray("images").getJSONObject(index);
            MagicExport.this.app.outputWidth = Integer.valueOf(jsonObject.getString("w"));
            MagicExport.this.app.outputHeight = Integer.valueOf(jsonObject.getString("h"));
        } catch (JSONException jsonException) {
        }
        currentIndex = index;
        // Cleared so that the scan after the crop result records a fresh first empty slot.
        this.firstEmptyIndex = null;
        // Makes sure this cache subdirectory exists before the crop screen starts.
        File file = new File(getCacheDir().getAbsolutePath() + File.separator + "HpyBirthHeny");
        if (!file.exists())
            file.mkdirs();
        // The crop result comes back as request 100 in onActivityResult, which writes it to slot
        // currentIndex.
        Intent intent = new Intent(this, MagicCrop.class);
        intent.putExtra("mUrl", uri);
        startActivityForResult(intent, 100);
    }
}
