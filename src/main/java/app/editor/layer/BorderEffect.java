package app.editor.layer;

import app.editor.panel.BorderParams;

/** A layer of texts (layer.TextLayer): getBorderParams is the text selected in it, or null. */
public interface BorderEffect {
    BorderParams getBorderParams();
}
