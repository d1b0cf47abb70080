// Stand-in for the FaceUnity SDK: the photo editor's cartoon effect, a prop on its bundle with the style it draws.
package effect;

import bundle.BeautyDataPath;

public class CartoonEffect extends Effect {
    public CartoonEffect(int style) {
        super(new BeautyDataPath("effect/cartoon.bundle"));
        setParam("style", style);
    }

    public CartoonEffect() {
        this(0);
    }
}
