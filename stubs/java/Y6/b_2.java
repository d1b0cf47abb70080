// Stand-in for the FaceUnity SDK: the base of its props (stickers, AR effects, backgrounds). A prop
// is a model with its bundle and parameters (see com.faceunity.core.model.c_2).
package Y6;

import bundle.BeautyDataPath;

public class b_2 extends com.faceunity.core.model.c_2 {
    public b_2(BeautyDataPath bundle) {
        super(bundle);
    }

    /** Sets one of the prop's parameters. */
    public void setParam(String key, Object value) {
        f(key, value);
    }
}
