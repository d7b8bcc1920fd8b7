/*
 * Adapter for theme thumbnails. Each row shows a one-based number and the image at its path,
 * loaded by Glide with a placeholder. Tapping a row copies that position's ThemeCatalog entries
 * into the shared MyApp1 instance and opens MagicPreview2, then calls the loaded ad's e if one
 * exists. The constructor hides the themes screen's empty-state views when paths exist. When ads
 * may be shown, it also starts an ad load whose callback fills interstitialAd.
 */
package ui.magic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;


import com.bumptech.glide.Glide;
import com.google.android.gms.ads.MobileAds;
import com.renvomex.birthdayvideo.slideshow.MyApp1;
import com.renvomex.birthdayvideo.slideshow.R;
import com.video.with.magic.activity.MagicPreview2;
import com.video.with.magic.activity.MagicThemes;

import storage.AppFiles;

import java.io.File;
import java.util.ArrayList;

public final class ThemeImageAdapter extends BaseAdapter {
  public Activity activity;
  public int selectedPosition;
  public ArrayList<String> imagePaths;
  public l5.c_2 interstitialAd;
  public MyApp1 app;
  public ImageView imageView;
  public String imagePath;

  @Override
  public final int getCount() {
    // One row per image path. Every ThemeCatalog list is read at the same position, so each must
    // be at least this long.
    return imagePaths.size();
  }

  @Override
  public final long getItemId(int i) {
    // Rows carry no ids or item objects; everything is built from the position alone.
    return 0L;
  }

  @Override
  public final Object getItem(int i) {
    return null;
  }

  public ThemeImageAdapter(Activity activity, ArrayList<String> imagePaths) {
    this.activity = activity;
    this.imagePaths = imagePaths;
    this.app = MyApp1.instance;
    try {
      // Hide the empty-state views once there are images to show
      if (this.imagePaths.size() > 0) {
        for (int i = 0; i < this.imagePaths.size(); i++) {
          MagicThemes.noWifiAnimation.setVisibility(View.GONE);
          MagicThemes.nameText.setVisibility(View.GONE);
        }
      }
      // Any exception in this block, including from ad setup, is caught below, so construction
      // still completes.
      if (MyApp1.canShowAds(this.activity)) {
        MobileAds.a(this.activity, new NoOpAdCallbackC());

        l5.a_2 req = new l5.a_2(
            new l5.a_2.a_3());
        Context context = this.activity;
        // The load result reaches InterstitialLoadCallback, which stores the ad or nulls
        // interstitialAd.
        l5.c_2.f(context, context.getResources().getString(R.string.ads_init), req, new InterstitialLoadCallback(this));
      }

    } catch (Exception unused) {
    }
  }

  @Override
  @SuppressLint({"ViewHolder"})
  public final View getView(int i, View convertView, ViewGroup viewGroup) {

    // A fresh row is inflated on every call instead of reusing convertView, which is why the
    // ViewHolder lint check is suppressed.
    convertView = ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.vid_item_img, viewGroup, false);
    // These fields are reassigned for each row built, so they refer to the latest row.
    this.imageView = (ImageView) convertView.findViewById(R.id.item_imga);
    TextView textView = (TextView) convertView.findViewById(R.id.item_imgb);
    StringBuilder sb = new StringBuilder("");
    // Position 0 is labelled "1", position 1 is labelled "2", and so on.
    sb.append(i + 1);
    textView.setText(sb.toString());

    Glide.with(
            activity.getApplicationContext())
            .load(
                (String) this.imagePaths.get(i)).placeholder(R.drawable.vid_magic_nine).into(this.imageView);
    // Each row computes the same themes directory path and creates the folder if missing, so it
    // exists before a tap publishes the path.
    this.imagePath = AppFiles.themesDir.getAbsolutePath().toString();

    File file =
        new File(this.imagePath);
    if (!file.exists()) {
      file.mkdirs();
    }
    this.imageView.setOnClickListener(new View.OnClickListener() {

        @Override
        public final void onClick(View view) {
          // i is the captured row position. For example, tapping the third row sets
          // selectedPosition to 2 and reads index 2 of every ThemeCatalog list.
          selectedPosition = i;
          MyApp1.themesPath = imagePath;
          app.themeFolder = AppFiles.themesDir.getName();
          app.videoUrl = ThemeCatalog.videos.get(selectedPosition);
          app.themeUrl = ThemeCatalog.zips.get(selectedPosition);
          app.imageCount = Integer.valueOf(ThemeCatalog.photoCounts.get(selectedPosition));
          app.themeSize = ThemeCatalog.sizes.get(selectedPosition);
          app.songName = ThemeCatalog.songs.get(selectedPosition);
          app.songArtist = ThemeCatalog.artists.get(selectedPosition);
          app.songAlbum = ThemeCatalog.albums.get(selectedPosition);
          app.songGrant = ThemeCatalog.credits.get(selectedPosition);
          // The uploader and description are read for the same position but not kept.
          ThemeCatalog.uploaders.get(selectedPosition);
          ThemeCatalog.descriptions.get(selectedPosition);
          MagicPreview2.clickEnabled = true;
          ThemeImageAdapter.this.activity.startActivity(new Intent(ThemeImageAdapter.this.activity, MagicPreview2.class));
          // e is called only when an ad loaded and InterstitialRefClearer has not cleared it
          // since.
          if (ThemeImageAdapter.this.interstitialAd != null) {
            ThemeImageAdapter.this.interstitialAd.e(ThemeImageAdapter.this.activity);
          }
        }
      });
    return convertView;
  }
}
