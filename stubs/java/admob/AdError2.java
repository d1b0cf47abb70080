// Stand-in for Google Mobile Ads (not served: the SDK newer than the 19.x on Maven Central),
// under the name the native ad failure callback gives a load error: the same error as
// adloading.AdError2 (its code and message), under this package's name.
package admob;

public class AdError2 extends adloading.AdError2 {
    public AdError2(int code, String message) {
        super(code, message);
    }
}
