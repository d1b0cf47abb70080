// Stand-in for Google Mobile Ads (not served: the SDK newer than the 19.x on Maven Central),
// under the name the app's native ad loader gives its ad listener: told when a load fails (here
// every load, with "no fill") or an ad is loaded (never here).
package admob;

public abstract class AdLoadListener {
    public void onLoadFailed(AdError2 error) {
    }

    public void onComplete() {
    }
}
