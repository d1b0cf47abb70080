package session;

/** Answers whether the preview surface is in place. */
public class ReadyStateBlock implements CameraSession.Block {
    private final CameraSession session;

    public ReadyStateBlock(CameraSession session, Object continuation) {
        this.session = session;
    }

    @Override
    public Object invoke(CameraSession session) {
        return this.session.ready;
    }
}
