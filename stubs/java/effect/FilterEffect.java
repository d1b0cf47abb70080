// Stand-in for the FaceUnity SDK: the photo editor's filter effect, a prop on its bundle with the filter's id.
package effect;

import bundle.BeautyDataPath;

public class FilterEffect extends Effect {
    public FilterEffect(int id) {
        super(new BeautyDataPath("effect/filter.bundle"));
        setParam("id", id);
    }

    public FilterEffect() {
        this(0);
    }
}
