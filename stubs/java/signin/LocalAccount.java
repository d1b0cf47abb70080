// Stand-in for Google sign-in, which can't be had here: signing in signs in the one local account
// of this device, kept in the app's preferences, with no Google account behind it.
package signin;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.UUID;

public final class LocalAccount {
   private static SharedPreferences prefs(Context context) {
      return context.getSharedPreferences("local_account", Context.MODE_PRIVATE);
   }

   public static boolean isSignedIn(Context context) {
      return prefs(context).getString("user_id", null) != null;
   }

   /** Signs the local account in and answers its user id. */
   public static String signIn(Context context) {
      String id = prefs(context).getString("user_id", null);
      if (id == null) {
         id = UUID.randomUUID().toString();
         prefs(context).edit().putString("user_id", id).apply();
      }
      return id;
   }
}
