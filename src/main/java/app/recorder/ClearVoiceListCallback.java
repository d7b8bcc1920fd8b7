package app.recorder;

/**
 * Clears songReadyListener after the ad is dismissed or fails to show, dropping the used ad.
 */
public final class ClearVoiceListCallback extends adshow.DisplayCallback {
  public final VoiceSongListLoadCallback owner;

  @Override
  public final void onDismissed() {
    owner.songList.songReadyListener = null;
  }
  @Override
  public final void onShown() {

  }

  @Override
  public final void onShowFailed() {
    owner.songList.songReadyListener = null;
  }

  public ClearVoiceListCallback(VoiceSongListLoadCallback owner) {
    super();
    this.owner = owner;
  }

}
