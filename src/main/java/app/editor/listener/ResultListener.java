/*
 * Receives a result object or a text message.
 */
package app.editor.listener;

/**
 * Result listener interface.
 */
public interface ResultListener {

    void onResult(Object result);

    void onMessage(String message);

}
