package bundle;

import pixels.PixelsRequestExecutor;

/** Prepares the photo editor's avatar bundle. */
public class AvatarBundleTask extends BundleTask {
    public AvatarBundleTask(PixelsRequestExecutor executor) {
        super(executor, "avatar");
    }
}
