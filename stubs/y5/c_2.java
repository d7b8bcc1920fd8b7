// Stand-in for the Google Mobile Ads SDK (not served), under the name the files use: NativeAdOptions
// and its Builder a_2 (d = video options, a() builds).
package y5;

public final class c_2 {
    public final k5.r_2 videoOptions;

    public c_2(a_2 builder) {
        this.videoOptions = builder.d;
    }

    public static final class a_2 {
        public k5.r_2 d;

        public c_2 a() {
            return new c_2(this);
        }
    }
}
