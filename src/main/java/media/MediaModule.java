package media;

/** An optional media module of the app: it hands out its launcher. */
public interface MediaModule {
    MediaLauncher getLauncher();
}
