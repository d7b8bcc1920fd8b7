package app.recorder;

/**
 * Clears the activity's adManager once the ad is dismissed or fails to show, so later null checks
 * skip it.
 */
public final class ClearInterstitialCallback extends adshow.DisplayCallback {
  public final DwnSongLoadCallback owner;

  @Override
  public final void onDismissed() {
    owner.activity.adManager = null;
  }
  @Override
  public final void onShown() {

  }

  @Override
  public final void onShowFailed() {
    owner.activity.adManager = null;
  }

  public ClearInterstitialCallback(DwnSongLoadCallback owner) {
    super();
    this.owner = owner;
  }

}
