/*
 * Clears the activity's held interstitial once the ad is dismissed or fails to show, so later null
 * checks in the activity find no ad; showing it changes nothing.
 */
package app.recorder;

public final class ClearInterstitialCallback extends callbacks.SharedCallback {
  public final DwnSongLoadCallback owner;

  @Override
  public final void onAdDismissed() {
    owner.activity.adManager = null;
  }
  @Override
  public final void onAdShowed() {

  }

  @Override
  public final void onAdFailedToShow() {
    owner.activity.adManager = null;
  }

  public ClearInterstitialCallback(DwnSongLoadCallback owner) {
    super();
    this.owner = owner;
  }

}
