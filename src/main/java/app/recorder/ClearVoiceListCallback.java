package app.recorder;

/**
 * Clears interstitialAd after the ad is dismissed or fails to show, dropping the used ad.
 */
public final class ClearVoiceListCallback extends callbacks.SharedCallback {
  public final VoiceSongListLoadCallback owner;

  @Override
  public final void onAdDismissed() {
    owner.songList.interstitialAd = null;
  }
  @Override
  public final void onAdShowed() {

  }

  @Override
  public final void onAdFailedToShow() {
    owner.songList.interstitialAd = null;
  }

  public ClearVoiceListCallback(VoiceSongListLoadCallback owner) {
    super();
    this.owner = owner;
  }

}
