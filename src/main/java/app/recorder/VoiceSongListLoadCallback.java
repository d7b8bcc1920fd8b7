package app.recorder;

import adloading.AdsInitializer;

import com.renvomex.birthdayvideo.slideshow.voice.recorder.files.SCreenVoiceSongList;

/**
 * Keeps the loaded ad in songReadyListener, or null on failure. The loaded object must be an
 * AdsInitializer, or the cast throws.
 */
public final class VoiceSongListLoadCallback extends adloading.LoadCallback {
  public final SCreenVoiceSongList songList;

  @Override
  public final void onLoadFailed(ads.LoadFailure adError) {
    songList.songReadyListener = null;
  }

  @Override
  public final void onLoaded(Object object) {
    AdsInitializer adManager = (AdsInitializer) object;
    songList.songReadyListener = adManager;

    adManager.setDisplayCallback(new ClearVoiceListCallback(this));

  }

  public VoiceSongListLoadCallback(SCreenVoiceSongList songList) {
    super();
    this.songList = songList;
  }

}
