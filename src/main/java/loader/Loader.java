package loader;

/** The app's image loader: set up once with its configuration as the application starts. */
public class Loader {
    private static final Loader instance = new Loader();
    public LoaderConfiguration configuration;

    public static Loader getInstance() {
        return instance;
    }

    public void init(LoaderConfiguration configuration) {
        this.configuration = configuration;
    }
}
