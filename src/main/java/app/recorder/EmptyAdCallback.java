/*
 * Callback whose end notification does nothing; it only fills the callback type.
 */
package app.recorder;

public final class EmptyAdCallback extends k5.q.Callbacks {
  @Override
  public final void onEnded() {}
}
