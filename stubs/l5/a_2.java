// Stand-in for the Google Mobile Ads SDK's AdManagerAdRequest and its Builder a_3 (not served),
// under the names the files use: a is the request data, b() builds.
package l5;

import com.google.android.gms.ads.AdRequest;

public class a_2 extends AdRequest {
    public final r5.l2_2 a;

    public a_2(a_3 builder) {
        super(builder);
        this.a = new r5.l2_2(new r5.k2_2());
    }

    public static class a_3 extends AdRequest.Builder {
        public a_2 b() {
            return new a_2(this);
        }
    }
}
