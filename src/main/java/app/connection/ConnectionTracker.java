/*
 * Binds and unbinds services through one process-wide instance from getInstance, and remembers
 * which ServiceConnection objects it has bound. bindService refuses targets in a stopped package,
 * records the connection before binding, and drops that record when binding fails or throws.
 * unbindService reads the record and removes it afterwards. Connections of type
 * UntrackedServiceConnection bypass the map in both directions. The map is concurrent, so binds
 * and unbinds may come from different threads.
 */
package app.connection;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import com.google.android.gms.common.internal.Preconditions;
import app.common.UntrackedServiceConnection;

import app.instant.PackageQueryProvider;

public final class ConnectionTracker {
    /**
     * Guards the first creation of the singleton. Because instance is volatile, a thread that sees
     * it non-null also sees a fully built tracker.
     */
    public static final Object LOCK = new Object();
    public static volatile ConnectionTracker instance = null;
    /**
     * Maps each tracked connection to itself. A key is present from the start of a bind until its
     * unbind, or until that bind fails.
     */
    public final ConcurrentHashMap<ServiceConnection, ServiceConnection> bindings = new ConcurrentHashMap<>();

    public static final boolean bindServiceCompat(Context context, Intent intent, ServiceConnection conn, int flags, Executor executor) {
        // API 29 added a bindService overload that takes an Executor on which connection callbacks
        // run. Below API 29, or with a null executor, the plain overload is used.
        if (Build.VERSION.SDK_INT >= 29 && executor != null) {
            return context.bindService(intent, flags, executor, conn);
        }
        return context.bindService(intent, conn, flags);
    }

    public static ConnectionTracker getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new ConnectionTracker();
                }
            }
        }
        Preconditions.checkNotNull(instance);
        return instance;
    }

    public final boolean bindService(Context context, String callerName, Intent intent, ServiceConnection serviceConnection, int flags, Executor executor) {
        ComponentName component = intent.getComponent();
        if (component != null) {
            String packageName = component.getPackageName();
            try {
                // A package whose flags include FLAG_STOPPED is not bound, and the method returns
                // false. An unknown package falls through, and binding is still attempted.
                if ((PackageQueryProvider.get(context).getApplicationInfo(packageName, 0).flags & ApplicationInfo.FLAG_STOPPED) != 0) {
                    Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
                    return false;
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        if (!(serviceConnection instanceof UntrackedServiceConnection)) {
            // putIfAbsent keeps the first entry. A second bind with the same connection only logs
            // a warning and still binds.
            ServiceConnection previous = this.bindings.putIfAbsent(serviceConnection, serviceConnection);
            if (!(previous == null || serviceConnection == previous)) {
                Log.w("ConnectionTracker", String.format("Duplicate binding with the same ServiceConnection: %s, %s, %s.", new Object[]{serviceConnection, callerName, intent.getAction()}));
            }
            try {
                boolean bound = bindServiceCompat(context, intent, serviceConnection, flags, executor);
                if (!bound) {
                    // The two-argument remove drops the entry only while it still maps to this
                    // same connection.
                    this.bindings.remove(serviceConnection, serviceConnection);
                    return false;
                }
                return bound;
            } catch (Throwable th) {
                this.bindings.remove(serviceConnection, serviceConnection);
                throw th;
            }
        } else {
            return bindServiceCompat(context, intent, serviceConnection, flags, executor);
        }
    }

    public final void unbindService(Context context, ServiceConnection serviceConnection) {
        if (serviceConnection instanceof UntrackedServiceConnection) {
            try {
                context.unbindService(serviceConnection);
            } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException e) {
            }
        } else if (this.bindings.containsKey(serviceConnection)) {
            try {
                ServiceConnection connection = this.bindings.get(serviceConnection);
                try {
                    context.unbindService(connection);
                } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException e2) {
                }
            } finally {
                // This runs in finally, so the record is cleared even when unbinding throws an
                // exception not caught above.
                this.bindings.remove(serviceConnection);
            }
        } else {
            try {
                context.unbindService(serviceConnection);
            } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException e3) {
            }
        }
    }
}
