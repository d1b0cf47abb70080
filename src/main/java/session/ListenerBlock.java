package session;

/** Sets the screen that the session tells of its items. */
public class ListenerBlock implements CameraSession.Block {
    private final ItemListCallback listener;

    public ListenerBlock(ItemListCallback listener, Object continuation) {
        this.listener = listener;
    }

    @Override
    public Object invoke(CameraSession session) {
        session.listener = listener;
        return null;
    }
}
