// Stand-in for the Google Mobile Ads SDK (not served), under the name the files use: LoadAdError
// with a = code, b = message, c = domain.
package k5;

public class j_2 {
    public final int a;
    public final String b;
    public final String c;

    public j_2(int code, String message, String domain) {
        this.a = code;
        this.b = message;
        this.c = domain;
    }
}
