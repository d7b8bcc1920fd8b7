/*
 * Hands out one shared PackageQuery per process, built lazily on the first call from the
 * application context, or from the given context when that is null. Later calls ignore their
 * context argument.
 */
package app.instant;

import android.content.Context;

/**
 * Provider class to re-use one {@link PackageQuery}
 */
public final class PackageQueryProvider {
  public static final PackageQueryProvider instance = new PackageQueryProvider();

  public PackageQuery helper = null;

  public static PackageQuery get(Context context) {
    // Locking on the singleton keeps two threads from each building a helper.
    synchronized (instance) {
      if (instance.helper == null) {
        Context appContext =
                (context.getApplicationContext() != null) ?
                        context.getApplicationContext() : context;
        instance.helper = new PackageQuery(appContext);
      }
      return instance.helper;
    }
  }
}
