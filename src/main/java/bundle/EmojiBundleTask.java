package bundle;

import pixels.PixelsRequestExecutor;

/** Prepares the photo editor's emoji bundle. */
public class EmojiBundleTask extends BundleTask {
    public EmojiBundleTask(PixelsRequestExecutor executor) {
        super(executor, "emoji");
    }
}
