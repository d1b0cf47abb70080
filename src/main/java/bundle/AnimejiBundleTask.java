package bundle;

import pixels.PixelsRequestExecutor;

/** Prepares the photo editor's animeji bundle. */
public class AnimejiBundleTask extends BundleTask {
    public AnimejiBundleTask(PixelsRequestExecutor executor) {
        super(executor, "animeji");
    }
}
