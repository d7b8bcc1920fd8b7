// Stand-in for the Google Mobile Ads SDK (not served), under the name the files use: VideoOptions and
// its Builder a_2 (a = startMuted, a() builds).
package k5;

public final class r_2 {
    public final boolean startMuted;

    public r_2(a_2 builder) {
        this.startMuted = builder.a;
    }

    public static final class a_2 {
        public boolean a;

        public r_2 a() {
            return new r_2(this);
        }
    }
}
