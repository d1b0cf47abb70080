package session;

/** Takes the preview surface out of its container; the session is no longer ready. */
public class ReleaseBlock implements CameraSession.Block {
    private final CameraSession session;

    public ReleaseBlock(CameraSession session, Object continuation) {
        this.session = session;
    }

    @Override
    public Object invoke(CameraSession session) {
        session = this.session;
        if (session.surfaceView != null && session.surfaceView.getParent() != null) ((android.view.ViewGroup) session.surfaceView.getParent()).removeView(session.surfaceView);
        session.ready = false;
        return null;
    }
}
