// Stand-in for the promotion SDK's callback of its ads helper's loads, which a native rule's
// helper-based load is handed; no registry serves the SDK and nothing loads here.
package com.fenvaro.promotion.ads.helper;

public interface AdsHelperCallback {
}
