// Stand-in for the FaceUnity SDK: an RGBA colour as the SDK's parameters take it.
package bundle;

public class ColorValue {
    public final double red;
    public final double green;
    public final double blue;
    public final double alpha;

    public ColorValue(double red, double green, double blue, double alpha) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.alpha = alpha;
    }

    public ColorValue(double red, double green, double blue) {
        this(red, green, blue, 255.0);
    }

    /** The same colour from whole channel values (the makeup editor's outline params). */
    public ColorValue(int red, int green, int blue) {
        this((double) red, (double) green, (double) blue);
    }

    /** The parameter value: the four channels in order. */
    public double[] toArray() {
        return new double[] {red, green, blue, alpha};
    }
}
