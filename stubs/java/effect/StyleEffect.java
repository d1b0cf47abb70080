// Stand-in for the FaceUnity SDK: the photo editor's style effect, a prop on its bundle with the style it draws.
package effect;

import bundle.BeautyDataPath;

public class StyleEffect extends Effect {
    public StyleEffect(int style) {
        super(new BeautyDataPath("effect/style.bundle"));
        setParam("style", style);
    }

    public StyleEffect() {
        this(0);
    }
}
