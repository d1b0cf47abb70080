package bundle;

import java.io.File;

import pixels.PixelsRequestExecutor;

/** Prepares one of the photo editor's sticker bundles on the editor's executor: its folder under files/bundle. */
public abstract class BundleTask implements Runnable {
    private final PixelsRequestExecutor executor;
    public final String name;

    protected BundleTask(PixelsRequestExecutor executor, String name) {
        this.executor = executor;
        this.name = name;
    }

    public void execute() {
        executor.submit(this);
    }

    @Override
    public void run() {
        new File(PixelsRequestExecutor.context.getFilesDir(), "bundle/" + name).mkdirs();
    }
}
