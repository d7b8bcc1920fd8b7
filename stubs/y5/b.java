// Stand-in for the Google Mobile Ads SDK (not served), under the name the files use: NativeAd (a destroy,
// b advertiser, c body, d call to action, e headline, f media content, g price, i star rating,
// j store) and its OnNativeAdLoadedListener c_2. No native ad is ever loaded.
package y5;

public abstract class b {
    public abstract void a();

    public abstract String b();

    public abstract String c();

    public abstract String d();

    public abstract String e();

    public abstract r5.y2_2 f();

    public abstract String g();

    public abstract Double i();

    public abstract String j();

    public interface c_2 {
        void b(b ad);
    }
}
