package app.recorder;


import com.renvomex.birthdayvideo.slideshow.voice.recorder.files.SCreenVoiceSongList;

/**
 * Keeps the loaded ad in interstitialAd, or null on failure. The loaded object must be an
 * interstitial, or the cast throws.
 */
public final class VoiceSongListLoadCallback extends interstitial.AdLoadCallback {
  public final SCreenVoiceSongList songList;

  @Override
  public final void onLoadFailed(k5.j_2 adError) {
    songList.interstitialAd = null;
  }

  @Override
  public final void onLoaded(Object object) {
    l5.c_2 interstitialAd = (l5.c_2) object;
    songList.interstitialAd = interstitialAd;

    interstitialAd.setCallback(new ClearVoiceListCallback(this));

  }

  public VoiceSongListLoadCallback(SCreenVoiceSongList songList) {
    super();
    this.songList = songList;
  }

}
