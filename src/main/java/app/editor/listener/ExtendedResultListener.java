/*
 * A ResultListener whose canHandle defaults to true and whose onReady does nothing.
 */
package app.editor.listener;

public interface ExtendedResultListener extends ResultListener {

    default boolean canHandle() {
        return true;
    }

    default void onReady() {
    }
}
