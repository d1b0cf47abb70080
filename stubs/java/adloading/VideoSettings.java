// Stand-in for Google Mobile Ads (not served: the SDK newer than the 19.x on Maven Central),
// under the name the app's native ad loader gives the video options of its native ads.
package adloading;

import builders.AdOptionsBuilder;

public class VideoSettings {
    public final AdOptionsBuilder options;

    public VideoSettings(AdOptionsBuilder options) {
        this.options = options;
    }
}
