// Stand-in for the FaceUnity SDK: the photo editor's look effect, a prop on the look's bundle (or
// the default look's) with the look's id.
package effect;

import bundle.BeautyDataPath;

public class LookEffect extends Effect {
    public LookEffect(int id, String path) {
        super(new BeautyDataPath(path));
        setParam("id", id);
    }

    public LookEffect() {
        this(0, "effect/look.bundle");
    }
}
