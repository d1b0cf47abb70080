// Stand-in for the FaceUnity SDK: its music filter model, which the render kit keeps (i_2.d).
package X6;

import bundle.BeautyDataPath;

public class b_2 extends com.faceunity.core.model.c_2 {
    public b_2(BeautyDataPath bundle) {
        super(bundle);
    }
}
