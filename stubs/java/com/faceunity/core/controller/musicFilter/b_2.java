// Stand-in for the FaceUnity SDK: the music filter's controller; it loads the filter's bundle
// with its parameters.
package com.faceunity.core.controller.musicFilter;

import beauty.ParamsSnapshot;
import com.faceunity.core.controller.i_2;

public class b_2 extends i_2 {
    @Override
    public void a(ParamsSnapshot data) {
        b(data.resource, data.params, null);
    }
}
