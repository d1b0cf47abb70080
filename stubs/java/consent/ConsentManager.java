// Stand-in for the consent information request of Google's User Messaging Platform (UMP), which no
// registry serves and no consent service answers here: consent is never required, so each request
// reports an update at once and never fails.
package consent;

import android.app.Activity;

public final class ConsentManager {
   /** Told that the consent information is up to date. */
   public interface OnConsentUpdated {
      void onConsentUpdated();
   }

   public void requestConsent(Activity activity, ConsentSettings settings, OnConsentUpdated onUpdated, Object onError) {
      onUpdated.onConsentUpdated();
   }
}
