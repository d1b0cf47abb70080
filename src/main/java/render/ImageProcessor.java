package render;

import com.fenvaro.photos.imageprocs.ProcessingService;

import app.media.pipeline.FilterResult;

/**
 * The photo editor's processor for the shape tool's pictures, on the editor's ProcessingService:
 * enabled from its start until it is released, and busy with the service's task while it has one
 * (the activity shows its progress view then).
 */
public class ImageProcessor {
    public final ProcessingService service;
    public boolean enabled;

    public ImageProcessor(ProcessingService service, boolean enabled) {
        this.service = service;
        this.enabled = enabled;
    }

    /** Whether there is a task for it to work on: the service's current one. */
    public boolean canProcess(FilterResult task) {
        return task != null;
    }

    public void release() {
        enabled = false;
    }
}
