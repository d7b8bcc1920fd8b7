/*
 * Lists the slideshow videos already saved in the app's video folder, newest first, and can show a
 * native ad above them. onCreate does the work in one pass. It sends a MEDIA_MOUNTED broadcast for
 * the folder, decides whether ads may show, and sets up the toolbar and its title. It then queries
 * the media store for rows whose path contains that folder, keeps those whose file still exists,
 * and hands them to a one-column RecyclerView. loadNativeAd runs only when ads are allowed; its
 * callback keeps the latest ad in nativeAd, and onDestroy calls a() on whatever is held.
 */
package com.video.with.animation.act;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import adapter.VideoListAdapter;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;

import app.recorder.EmptyAdCallback;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.renvomex.birthdayvideo.slideshow.MyApp1;
import com.renvomex.birthdayvideo.slideshow.R;
import com.video.with.magic.view.EmptyRecyclerView;

import decoration.SpacingDecoration;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;

import k5.q;

import model.VideoItem;

import r5.k2_2;
import r5.l2_2;
import r5.r3_2;
import r5.y2_2;

import s6.h30;
import s6.yw;
import s6.zm;

import storage.AppFiles;

public class VideoCreation extends AppCompatActivity {
    /**
     * Rows that passed the file-exists check, in query order (newest datetaken first); built once
     * in onCreate and given to VideoListAdapter.
     */
    public ArrayList<VideoItem> items;
    /**
     * Latest ad delivered to the load callback; null until one arrives, and it stays null when ads
     * are not allowed.
     */
    public y5.b nativeAd;
    public EmptyRecyclerView recyclerView;

    @Override
    public final View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        try {
            // Sent before super.onCreate with the video folder as its data; any exception from it
            // is printed and ignored, so the screen still opens.
            sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED", Uri.fromFile(AppFiles.videoDir)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vid_video_edit_image);
        try {
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rel_export_dialog);
            // When ads are not allowed, the export dialog row is collapsed to zero height and no
            // ad is loaded. Any exception in this block is swallowed, so the video list below is
            // still built.
            if (MyApp1.canShowAds(getApplicationContext())) {
                MobileAds.a(this, new VideoCreationInitListener());
                loadNativeAd();
            } else {
                relativeLayout.getLayoutParams().height = 0;
            }
        } catch (Exception e2) {
            // Ad setup failures are ignored
        }
        setSupportActionBar((Toolbar) findViewById(R.id.main_toolbar1));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayUseLogoEnabled(false);
        }
        // On recreation the title saved by onSaveInstanceState is restored; on a first launch the
        // fixed title is used instead.
        if (savedInstanceState != null) {
            String savedParentTitle = (String) savedInstanceState.getCharSequence("actionBarTitle");
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(savedParentTitle);
            }
        } else if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Video Creation");
        }
        this.recyclerView = (EmptyRecyclerView) findViewById(R.id.recy_edit_pic);
        this.items = new ArrayList<>();
        // Of these columns only duration, _data, title and datetaken are read below.
        String[] projection = new String[]{"_data", "_id", "bucket_display_name", "duration", "title", "datetaken", "_display_name"};
        String path = AppFiles.videoDir.getAbsolutePath();
        // The selection is a substring match, so any row whose _data contains the folder path
        // anywhere is returned, including files in its subfolders; rows come newest first by
        // datetaken.
        Cursor query = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, "_data like '%" + path + "%'", null, "datetaken DESC");
        // An empty result skips the loop, leaving items empty, and the adapter gets an empty list.
        if (query.moveToFirst()) {
            // Column positions are looked up once, outside the loop, and reused for every row.
            int columnindexDuration = query.getColumnIndex("duration");
            int columnindexData = query.getColumnIndex("_data");
            int columnindexTitle = query.getColumnIndex("title");
            int columnindexdatetaken = query.getColumnIndex("datetaken");
            do {
                VideoItem audiofiles = new VideoItem();
                audiofiles.duration = query.getLong(columnindexDuration);
                audiofiles.path = query.getString(columnindexData);
                audiofiles.title = query.getString(columnindexTitle);
                audiofiles.dateTaken = query.getLong(columnindexdatetaken);
                // The media store can still list files that are gone from disk, so each row is
                // kept only if its file exists; for example, three rows with one missing file give
                // two items.
                File file = new File(audiofiles.path);
                if (file.exists()) {
                    this.items.add(audiofiles);
                }
            } while (query.moveToNext());
        }
        query.close();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A span count of 1 makes the grid a single-column list.
        this.recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
        this.recyclerView.setEmptyView(findViewById(R.id.llin_muti_gallery));
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The gap between rows comes from the file_size11 dimension, converted to pixels for this
        // screen.
        this.recyclerView.addItemDecoration(new SpacingDecoration(getResources().getDimensionPixelSize(R.dimen.file_size11)));
        this.recyclerView.setAdapter(new VideoListAdapter(this, this.items));
    }

    /**
     * Builds a loader for the ads_native1 unit and registers the callback that fills the small ad
     * layout. It then sets options and a listener and starts one request. Called only from
     * onCreate when ads are allowed.
     */
    public final void loadNativeAd() {
        String string = getResources().getString(R.string.ads_native1);
        k5.d_2.a_2 builder = new k5.d_2.a_2(this, string);
        builder.b(new y5.b.c_2() {
            @Override
            public final void b(y5.b ad) {
                // An ad that arrives after the screen is finishing, destroyed or being recreated
                // is not shown; it falls through to a() below.
                if (!VideoCreation.this.isDestroyed() && !VideoCreation.this.isFinishing()
                        && !VideoCreation.this.isChangingConfigurations()) {
                    // a() is called on the ad already held before the new one replaces it, so the
                    // field holds one ad at a time.
                    y5.b previousAd = VideoCreation.this.nativeAd;
                    if (previousAd != null) {
                        previousAd.a();
                    }
                    VideoCreation.this.nativeAd = ad;
                    ViewGroup container = (FrameLayout) VideoCreation.this.findViewById(R.id.fl_adplaceholder);
                    // Asset views are looked up inside the inflated ad_unified_small layout and
                    // registered on the NativeAdView; the views filled below are read back through
                    // these getters.
                    NativeAdView adView = (NativeAdView) VideoCreation.this.getLayoutInflater()
                            .inflate(R.layout.ad_unified_small, null);
                    adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
                    adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                    adView.setBodyView(adView.findViewById(R.id.ad_body));
                    adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                    adView.setIconView(adView.findViewById(R.id.ad_app_icon));
                    adView.setPriceView(adView.findViewById(R.id.ad_price));
                    adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
                    adView.setStoreView(adView.findViewById(R.id.ad_store));
                    adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
                    ((TextView) adView.getHeadlineView()).setText(ad.e());
                    adView.getMediaView().setMediaContent(ad.f());
                    // Headline and media are set without a null check, while each optional asset
                    // below hides its view when its getter returns null. INVISIBLE keeps the
                    // view's space in the layout, while the icon uses GONE and frees it.
                    if (ad.c() == null) {
                        adView.getBodyView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getBodyView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getBodyView()).setText(ad.c());
                    }
                    if (ad.d() == null) {
                        adView.getCallToActionView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getCallToActionView().setVisibility(View.VISIBLE);
                        ((Button) adView.getCallToActionView()).setText(ad.d());
                    }
                    // The cast requires the delivered ad to be a yw; its c field, when set,
                    // supplies the icon drawable through b_3.
                    yw adImpl = (yw) ad;
                    if (adImpl.c == null) {
                        adView.getIconView().setVisibility(View.GONE);
                    } else {
                        ((ImageView) adView.getIconView()).setImageDrawable(adImpl.c.b_3);
                        adView.getIconView().setVisibility(View.VISIBLE);
                    }
                    if (ad.g() == null) {
                        adView.getPriceView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getPriceView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getPriceView()).setText(ad.g());
                    }
                    if (ad.j() == null) {
                        adView.getStoreView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getStoreView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getStoreView()).setText(ad.j());
                    }
                    if (ad.i() == null) {
                        adView.getStarRatingView().setVisibility(View.INVISIBLE);
                    } else {
                        ((RatingBar) adView.getStarRatingView()).setRating(ad.i().floatValue());
                        adView.getStarRatingView().setVisibility(View.VISIBLE);
                    }
                    if (ad.b() == null) {
                        adView.getAdvertiserView().setVisibility(View.INVISIBLE);
                    } else {
                        ((TextView) adView.getAdvertiserView()).setText(ad.b());
                        adView.getAdvertiserView().setVisibility(View.VISIBLE);
                    }
                    // Called only after all asset views have been filled in.
                    adView.setNativeAd(ad);
                    // When the media's controller returns true from a(), an EmptyAdCallback is
                    // attached to it.
                    q videoController = ((y2_2) ad.f()).a();
                    if (videoController.a()) {
                        videoController.b(new EmptyAdCallback());
                    }
                    // Clearing the placeholder first keeps a single ad view in it when a later ad
                    // replaces this one.
                    container.removeAllViews();
                    container.addView(adView);
                    return;
                }
                // The screen is gone, so the loaded ad is released
                ad.a();
            }
        });
        // The options builder's flag a is set to true and wrapped into the options object passed
        // through P0; a RemoteException there is logged and the load still goes ahead.
        k5.r_2.a_2 builder1 = new k5.r_2.a_2();
        builder1.a = true;
        try {
            builder.b.P0(new zm(4, false, -1, false, 1, new r3_2(new k5.r_2(builder1)), false, 0, 0, false));
        } catch (RemoteException e) {
            h30.h("Failed to specify native ad options", e);
        }

        // VideoCreationAdListener is passed to builder.c; its b(error) override is empty, so
        // nothing reacts to an error reported there.
        builder.c(new VideoCreationAdListener());
        k5.d_2 adLoader = builder.a();
        k2_2 builder2 = new k2_2();

        // The string is added to builder2.d before the request is built from builder2 and handed
        // to the loader.
        builder2.d.add("YOUR_TEST_DEVICE_ID");
        adLoader.a(new l2_2(builder2));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The home button is consumed and returns true without finishing the screen; every other
        // item goes to the superclass.
        int itemId = item.getItemId();
        if (itemId != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public final View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Falls back to app_name when getSupportActionBar() is null. onCreate reads this value back under the same
        // key.
        outState.putCharSequence("actionBarTitle", getSupportActionBar() == null ? getString(R.string.app_name) : (String) getSupportActionBar().getTitle());
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onDestroy() {
        // a() is called on the held ad, if any, before the activity is torn down.
        y5.b nativeAd = this.nativeAd;
        if (nativeAd != null) {
            nativeAd.a();
        }
        super.onDestroy();
    }
}
