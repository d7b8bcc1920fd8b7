// Stand-in for the Google Mobile Ads SDK's OnInitializationCompleteListener (not served), under
// the name the files use; a is onInitializationComplete.
package p5;

public interface b {
    void a();
}
