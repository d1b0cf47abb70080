// Stand-in for Google Mobile Ads (not served: the SDK newer than the 19.x on Maven Central),
// under the name the app's multi-ad native loader gives its ad listener: told when a load fails
// (here every load, with "no fill") and after each ad that loads (never here).
package adloading;

public abstract class AdLoadListener {
    public void onLoadProgress(AdError2 error) {
    }

    public void checkLoadTimeout() {
    }
}
