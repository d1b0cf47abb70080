package media;

/** Opens a media module's screens. */
public interface MediaLauncher {
}
