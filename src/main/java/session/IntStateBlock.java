/*
 * Returns the orientation of the session given at construction, boxed as an Integer; the session
 * passed to invoke is not read.
 */
package session;

/** Answers the device's orientation in degrees. */
public class IntStateBlock implements CameraSession.Block {
    private final CameraSession session;

    public IntStateBlock(CameraSession session, Object continuation) {
        this.session = session;
    }

    @Override
    public Object invoke(CameraSession session) {
        return this.session.orientation;
    }
}
