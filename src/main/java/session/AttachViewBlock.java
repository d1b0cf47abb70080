package session;

/** Puts the preview surface into the container; the session is then ready. */
public class AttachViewBlock implements CameraSession.Block {
    private final android.view.ViewGroup container;

    public AttachViewBlock(android.view.ViewGroup container, Object continuation) {
        this.container = container;
    }

    @Override
    public Object invoke(CameraSession session) {
        container.addView(session.surfaceView);
        session.ready = true;
        return null;
    }
}
