package app.editor.listener;

/**
 * Generic screen lifecycle callback.
 */
public interface ScreenCallback {
    /**
     * Both methods are abstract, so every implementer must supply each one.
     */
    void onShow();

    void onHide();
}
