// Stand-in for Google Mobile Ads (not served: the SDK newer than the 19.x on Maven Central),
// under the name the app's native ad loader gives its access to the feature flags; each flag
// answers its default value, as with no flag server.
package adclient;

import com.google.android.gms.internal.ads.Y6_2;

public final class AdFeatureFlags {
    public static final AdFeatureFlags instance = new AdFeatureFlags();
    public final FlagStore flagStore = new FlagStore();

    public static final class FlagStore {
        public Object get(Y6_2 flag) {
            return flag.defaultValue;
        }
    }
}
