/*
 * Ignores the error passed to b; it only fills the callback type.
 */
package app.recorder;

public final class FailedAdCallback extends k5.c_2 {
  @Override
  public final void b(k5.j_2 adError) {}
}
