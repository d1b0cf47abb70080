package session;

/** Sets the size that the preview is fitted in. */
public class WrapSizeBlock implements CameraSession.Block {
    private final android.util.Size size;

    public WrapSizeBlock(android.util.Size size, Object continuation) {
        this.size = size;
    }

    @Override
    public Object invoke(CameraSession session) {
        session.wrapSize = size;
        return null;
    }
}
