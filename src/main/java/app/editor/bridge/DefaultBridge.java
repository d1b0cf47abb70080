/*
 * An Effect made from a data path, adding no behavior of its own.
 */
package app.editor.bridge;

import bundle.BeautyDataPath;
import effect.Effect;

public final class DefaultBridge extends Effect {
    public DefaultBridge(BeautyDataPath dataPath) {
        super(dataPath);
    }
}
