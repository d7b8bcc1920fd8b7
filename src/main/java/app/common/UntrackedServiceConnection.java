package app.common;

import android.content.ServiceConnection;

/**
 * Marks a connection that ConnectionTracker binds and unbinds without recording it.
 */
public interface UntrackedServiceConnection extends ServiceConnection {
}
