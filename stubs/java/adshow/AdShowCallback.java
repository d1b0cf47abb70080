// Stand-in for Google Mobile Ads (not served: the SDK newer than the 19.x on Maven Central),
// under the name the app's native ad provider gives the callback of an ad it shows; never told here.
package adshow;

public interface AdShowCallback {
}
