package app.recorder;

/**
 * Ignores the end of ad playback; no state changes.
 */
public final class EmptyAdCallback extends ads.PlaybackController.Callbacks {
  @Override
  public final void onEnded() {}
}
