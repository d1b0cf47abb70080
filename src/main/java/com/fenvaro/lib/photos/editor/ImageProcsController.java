package com.fenvaro.lib.photos.editor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The editor's image-process control that the mosaic tool drives: a tool's chain of committed
 * steps becomes one process for the activity to apply, and the process shown is the edit
 * session's current step.
 */
public final class ImageProcsController {
    public final PhotoEditorActivity activity;

    public ImageProcsController(PhotoEditorActivity activity) {
        this.activity = activity;
    }

    /** The steps in their order, as one process; a preview process is not kept by the caller. */
    public List<Object> buildProcess(List<?> steps, boolean preview) {
        return Collections.unmodifiableList(new ArrayList<Object>(steps));
    }

    public Object currentProcess() {
        return activity.currentLayer();
    }
}
