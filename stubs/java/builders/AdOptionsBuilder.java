// Stand-in for Google Mobile Ads (not served: the SDK newer than the 19.x on Maven Central),
// under the name the app's native ad loader gives the builder of its video options (its flags).
package builders;

public class AdOptionsBuilder {
    public final int flags;

    public AdOptionsBuilder(int flags) {
        this.flags = flags;
    }
}
