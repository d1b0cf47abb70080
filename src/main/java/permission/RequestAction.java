package permission;

/** The action run once a permission request is granted: the screen's callback. */
public class RequestAction implements PermissionUtils.Callback {
    private final PermissionUtils.Callback callback;

    public RequestAction(PermissionUtils.Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onGranted() {
        callback.onGranted();
    }
}
