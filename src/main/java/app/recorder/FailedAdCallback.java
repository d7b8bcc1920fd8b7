package app.recorder;

/**
 * Ignores load failures; the error is neither logged nor handled.
 */
public final class FailedAdCallback extends ads.AdEventListener {
  @Override
  public final void onLoadFailed(ads.LoadFailure adError) {}
}
