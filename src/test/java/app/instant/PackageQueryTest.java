/*
 * Checks, for the test application itself, that InstantAppChecker reports it is not an instant
 * app. It also checks that PackageQueryProvider returns the same PackageQuery on repeated calls
 * with the same context, and that this query's answers match this package: not an instant caller,
 * the manifest label, and its own PackageInfo.
 */
package app.instant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PackageQueryTest {

    @Test
    public void instantAppCheckAndPackageWrapperAnswerForThisApp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(InstantAppChecker.isInstantApp(context));
        PackageQuery query = PackageQueryProvider.get(context);
        assertSame(query, PackageQueryProvider.get(context));
        assertFalse(query.isCallerInstantApp());
        assertEquals("Birthday Video Maker", query.getAppLabel(context.getPackageName()).toString());
        assertEquals(context.getPackageName(), query.getPackageInfo(context.getPackageName(), 0).packageName);
    }
}
