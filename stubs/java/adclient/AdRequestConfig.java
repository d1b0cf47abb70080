// Stand-in for Google Mobile Ads (not served: the SDK newer than the 19.x on Maven Central),
// under the name the app's native ad loader gives an ad request, made from its builder.
package adclient;

public class AdRequestConfig {
    public final AdRequestBuilder builder;

    public AdRequestConfig(AdRequestBuilder builder) {
        this.builder = builder;
    }
}
