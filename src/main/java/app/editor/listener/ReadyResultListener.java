/*
 * A ResultListener whose shouldHandle defaults to true, with empty start, finish and ready hooks.
 */
package app.editor.listener;

public interface ReadyResultListener extends ResultListener {

    default boolean shouldHandle() {
        return true;
    }

    default void onStart() {
    }

    default void onFinish() {
    }

    default void onReady() { }
}
