package hd.selfie.camera;

/**
 * The path of the photo that the preview shows, which the editors show as the original.
 */
public class Mango {
    private static String path;

    public static String getPath() {
        return path;
    }

    public static void setPath(String path) {
        Mango.path = path;
    }
}
