/*
 * Exercises the ConnectionTracker singleton's bind and unbind path on Robolectric's shadow
 * application, which records the ServiceConnections it was asked to bind and unbind. A successful
 * bind must return true and add the connection to the tracker's bindings map. Unbinding must
 * remove it and reach the platform. A bind aimed at a package flagged as stopped must return false
 * and leave the map untouched.
 */
package app.connection;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnectionTrackerTest {

    /**
     * Returns a new no-op connection on each call. Because bindings are keyed by connection
     * object, every call gives a distinct key.
     */
    private static ServiceConnection connection() {
        return new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
    }

    @Test
    public void bindsRecordsAndUnbinds() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectionTracker tracker = ConnectionTracker.getInstance();
        ServiceConnection connection = connection();
        Intent intent = new Intent().setComponent(new ComponentName(app, "some.Service"));
        assertTrue(tracker.bindService(app, "test", intent, connection, Context.BIND_AUTO_CREATE, null));
        assertTrue(tracker.bindings.containsKey(connection));
        // Both sides are checked: the tracker's own record and the shadow's list of bound
        // connections.
        assertTrue(shadowOf(app).getBoundServiceConnections().contains(connection));

        tracker.unbindService(app, connection);
        assertFalse(tracker.bindings.containsKey(connection));
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(connection));
        // Unbinding a connection that was never bound must return without throwing. An exception
        // here would fail the test.
        tracker.unbindService(app, connection());
    }

    @Test
    public void refusesAStoppedPackage() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "stopped.app";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "stopped.app";
        // The FLAG_STOPPED flag is the only thing that sets this package apart. The bind with
        // flags 0 must return false and record nothing.
        info.applicationInfo.flags = ApplicationInfo.FLAG_STOPPED;
        shadowOf(app.getPackageManager()).installPackage(info);
        ServiceConnection connection = connection();
        Intent intent = new Intent().setComponent(new ComponentName("stopped.app", "stopped.app.Service"));
        assertFalse(ConnectionTracker.getInstance().bindService(app, "test", intent, connection, 0, null));
        assertFalse(ConnectionTracker.getInstance().bindings.containsKey(connection));
    }
}
