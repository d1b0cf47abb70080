// Stand-in for the FaceUnity SDK: the base of its models (beauty, makeup, props). It keeps the
// bundle it loads and every parameter set on it, under the SDK's parameter names, and answers
// them back.
package com.faceunity.core.model;

import bundle.BeautyDataPath;
import java.util.LinkedHashMap;

public class c_2 {
    /** The bundle this model loads, and whether it is on. */
    public final BeautyDataPath f;
    public boolean e = true;
    private final LinkedHashMap<String, Object> params = new LinkedHashMap<>();

    public c_2(BeautyDataPath bundle) {
        this.f = bundle;
    }

    /** The data its controller applies: the bundle, the parameters as set, and whether it is on. */
    public beauty.ParamsSnapshot a() {
        return new beauty.ParamsSnapshot(f, b(), e, null, 0L);
    }

    /** The controller that applies it; only the music filter's model has one here. */
    public com.faceunity.core.controller.i_2 c() {
        return null;
    }

    /** The parameters as set, by name. */
    public LinkedHashMap b() {
        return params;
    }

    /** Sets a parameter, value first. */
    public void e(Object value, String key) {
        params.put(key, value);
    }

    /** Sets a parameter, key first. */
    public void f(String key, Object value) {
        params.put(key, value);
    }

    /** Sets a texture bundle parameter; null takes it off. */
    public void i(String key, BeautyDataPath bundle) {
        params.put(key, bundle);
    }
}
