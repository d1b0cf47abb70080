// Stand-in for Google Mobile Ads (not served: the SDK newer than the 19.x on Maven Central),
// under the name the app gives the SDK's listener of loaded native ads; never told here.
package ads.listener;

import com.google.android.gms.internal.ads.Qa_2;

public interface NativeAdLoadListener {
    void onAdLoaded(Qa_2 nativeAd);
}
