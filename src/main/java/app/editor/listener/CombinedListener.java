/*
 * A callback type that adds no members to BaseCallback.
 */
package app.editor.listener;

import callback.BaseCallback;

public interface CombinedListener extends BaseCallback {
}
