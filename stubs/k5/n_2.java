// Stand-in for the Google Mobile Ads SDK's RequestConfiguration (not served), under the name the
// files use: the test device ids and one flag.
package k5;

import java.util.List;

public final class n_2 {
    public final List<String> testDeviceIds;
    public final int flag;

    public n_2(List<String> testDeviceIds, int flag) {
        this.testDeviceIds = testDeviceIds;
        this.flag = flag;
    }
}
