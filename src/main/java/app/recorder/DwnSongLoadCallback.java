/*
 * Stores a loaded interstitial in DwnSongAct.adManager, or clears that field on load failure. It
 * attaches a ClearInterstitialCallback so the field is cleared again after the ad is dismissed or
 * fails to show.
 */
package app.recorder;


import com.renvomex.birthdayvideo.slideshow.voice.recorder.files.DwnSongAct;

public final class DwnSongLoadCallback extends interstitial.AdLoadCallback {
  public final DwnSongAct activity;

  @Override
  public final void onLoadFailed(k5.j_2 adError) {
    activity.adManager = null;
  }

  @Override
  public final void onLoaded(Object object) {
    // The loaded object must be an interstitial, or this cast throws.
    l5.c_2 interstitialAd = (l5.c_2) object;
    activity.adManager = interstitialAd;

    interstitialAd.setCallback(new ClearInterstitialCallback(this));

  }

  public DwnSongLoadCallback(DwnSongAct activity) {
    super();
    this.activity = activity;
  }

}
