package com.fenvaro.lib.photos.editor.brush;

import android.graphics.Path;

/** The path a brush builds while the finger moves, one per kind of brush. */
public class BrushPathBuffer extends Path {
}
