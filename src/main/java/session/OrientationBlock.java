/*
 * A session block that stores the given degrees as the launching session's orientation, the field
 * IntStateBlock reads back; invoke returns null.
 */
package session;

/** Sets the device's orientation in degrees. */
public class OrientationBlock implements CameraSession.Block {
    private final int degree;

    public OrientationBlock(int degree, Object continuation) {
        this.degree = degree;
    }

    @Override
    public Object invoke(CameraSession session) {
        session.orientation = degree;
        return null;
    }
}
