package bundle;

import pixels.PixelsRequestExecutor;

/** Prepares the photo editor's googly eyes bundle. */
public class GooglyEyesBundleTask extends BundleTask {
    public GooglyEyesBundleTask(PixelsRequestExecutor executor) {
        super(executor, "googly_eyes");
    }
}
