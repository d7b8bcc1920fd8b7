/*
 * Wraps one Context's PackageManager for package lookups by name and for deciding whether the
 * process behind the current Binder call is an instant app. The lookups by name return the
 * PackageManager result directly and throw NameNotFoundException for unknown packages. The caller
 * check uses the cached self-check from InstantAppChecker when the caller is this process.
 * Otherwise it asks the platform by the caller's package name on Android O and later, and answers
 * false in every other case.
 */
package app.instant;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;


import com.google.android.gms.common.util.PlatformVersion;

/**
 * Queries the package manager of one context for package details and for whether the calling
 * process is an instant app.
 */
public final class PackageQuery {

  public final Context context;

  public PackageQuery(Context context) {
    this.context = context;
  }

  public CharSequence getAppLabel(String packageName)
          throws PackageManager.NameNotFoundException {
    return context.getPackageManager()
            .getApplicationLabel(context.getPackageManager()
                    .getApplicationInfo(packageName, 0));
  }

  public boolean isCallerInstantApp() {
    // Outside an incoming Binder call, getCallingUid returns this process's own UID, so local
    // calls also take this branch.
    if (Binder.getCallingUid() == android.os.Process.myUid()) {
      return InstantAppChecker.isInstantApp(context);
    }
    if (PlatformVersion.isAtLeastO()) {
      String callerPackageName = context.getPackageManager().getNameForUid(Binder.getCallingUid());
      // getNameForUid returns null for a UID with no package, and the check then falls through to
      // false.
      if (callerPackageName != null) {
        return context.getPackageManager().isInstantApp(callerPackageName);
      }
    }
    // Before Android O, a caller in another process is reported as not an instant app.
    return false;
  }

  public ApplicationInfo getApplicationInfo(String packageName, int flags)
          throws PackageManager.NameNotFoundException {

    return context
            .getPackageManager()
            .getApplicationInfo(packageName, flags);
  }

  public PackageInfo getPackageInfo(String packageName, int flags)
          throws PackageManager.NameNotFoundException {
    return context
            .getPackageManager()
            .getPackageInfo(packageName,flags);
  }

}
