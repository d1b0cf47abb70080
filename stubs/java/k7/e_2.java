// Stand-in for the FaceUnity SDK's log helper: c writes a debug line under the given tag.
package k7;

import android.util.Log;

public final class e_2 {
    public static void c(String tag, String message) {
        Log.d(tag, message);
    }
}
