// Stand-in for the FaceUnity SDK: a bundle file that a model or prop loads, named by its path.
package bundle;

public class BeautyDataPath {
    public final String path;

    public BeautyDataPath(String path) {
        this.path = path;
    }

    public String getBeautyDataPath() {
        return path;
    }
}
