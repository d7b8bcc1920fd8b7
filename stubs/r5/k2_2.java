// Stand-in for the Google Mobile Ads SDK (not served), under the name the files use: request data
// builder; d holds the test device ids.
package r5;

import java.util.HashSet;
import java.util.Set;

public final class k2_2 {
    public final Set<String> d = new HashSet<>();
}
