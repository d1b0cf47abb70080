// Stand-in for the consent request settings of Google's User Messaging Platform (UMP), which no
// registry serves and no consent service answers here: consent is never required.
package consent;

import android.content.Context;

public final class ConsentSettings {
   public boolean isConsentRequired() {
      return false;
   }

   public static ConsentSettings build(Context context) {
      return new ConsentSettings();
   }
}
