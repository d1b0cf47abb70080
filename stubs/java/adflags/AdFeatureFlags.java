// Stand-in for Google Mobile Ads (not served): its access to the feature flags; each flag answers
// its default value, as with no flag server.
package adflags;

import com.google.android.gms.internal.ads.Y6_2;

public final class AdFeatureFlags {
    public static final AdFeatureFlags INSTANCE = new AdFeatureFlags();
    public final FlagReader flagReader = new FlagReader();

    public static final class FlagReader {
        public Object read(Y6_2 flag) {
            return flag.defaultValue;
        }
    }
}
