package app.recorder;

import adloading.AdsInitializer;

import com.renvomex.birthdayvideo.slideshow.voice.recorder.files.DwnSongAct;

/**
 * Stores the loaded ad in the activity's adManager, or null on failure. PlayClickListener shows it
 * only when non-null.
 */
public final class DwnSongLoadCallback extends adloading.LoadCallback {
  public final DwnSongAct activity;

  @Override
  public final void onLoadFailed(ads.LoadFailure adError) {
    activity.adManager = null;
  }

  @Override
  public final void onLoaded(Object object) {
    // The loaded object must be an AdsInitializer, or this cast throws.
    AdsInitializer adManager = (AdsInitializer) object;
    activity.adManager = adManager;

    adManager.setDisplayCallback(new ClearInterstitialCallback(this));

  }

  public DwnSongLoadCallback(DwnSongAct activity) {
    super();
    this.activity = activity;
  }

}
