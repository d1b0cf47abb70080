/*
 * Creates the preview SurfaceView with the session's context and stores the view and its holder on
 * the session given at construction.
 */
package session;

/** Makes the preview surface. */
public class InitBlock implements CameraSession.Block {
    private final CameraSession session;

    public InitBlock(CameraSession session, Object continuation) {
        this.session = session;
    }

    @Override
    public Object invoke(CameraSession session) {
        // The session passed to invoke is ignored in favour of that one.
        session = this.session;
        session.surfaceView = new android.view.SurfaceView(session.context);
        session.surfaceHolder = session.surfaceView.getHolder();
        return null;
    }
}
