// Stand-in for Google Mobile Ads (not served: the SDK newer than the 19.x on Maven Central),
// under the name the app's native ad loader gives the ad request's builder: its test devices.
package adclient;

import java.util.HashSet;

public class AdRequestBuilder {
    public final HashSet<String> testDevices = new HashSet<>();
}
