// Stand-in for the promotion SDK's ad loader helper, which a rule's preloadAd is handed; no
// registry serves the SDK and no ad network answers here, so it carries nothing.
package com.fenvaro.promotion.ads.helper;

public interface AdLoaderHelper {
}
