package app.instant;

import android.content.Context;

import com.google.android.gms.common.util.PlatformVersion;

/**
 * Checks whether this app is running as an instant app. The result is cached for the
 * application context it was computed for.
 */
public final class InstantAppChecker {

  public static Boolean cachedInstantApp = null;
  public static Context cachedContext = null;

  /**
   * Cache hits only when the same application context object is passed again; any other context
   * recomputes and replaces both cached fields.
   */
  public static synchronized boolean isInstantApp(Context context) {
    Context appContext = context.getApplicationContext();

    if (cachedContext != null && cachedInstantApp != null && cachedContext == appContext) {
      return cachedInstantApp;
    }
    cachedInstantApp = null;

    // From API 26 the package manager answers directly; older versions probe for the runtime class
    // instead.
    if (PlatformVersion.isAtLeastO()) {
      cachedInstantApp = appContext.getPackageManager().isInstantApp();
    } else {
      try {
        // Without the platform API, the instant apps runtime class being loadable marks an instant app.
        ClassLoader cl = context.getClassLoader();
        cl.loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
        cachedInstantApp = true;
      } catch (ClassNotFoundException e) {
        cachedInstantApp = false;
      }
    }
    cachedContext = appContext;
    return cachedInstantApp;
  }

}
