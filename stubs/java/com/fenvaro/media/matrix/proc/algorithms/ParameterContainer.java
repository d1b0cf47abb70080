// Stand-in for the image-processing library's parameter block of one algorithm, which the
// native code reads by handle.
package com.fenvaro.media.matrix.proc.algorithms;

import com.fenvaro.media.matrix.proc.GpuImageProcNativeBridge;

import java.util.HashMap;
import java.util.Map;

public final class ParameterContainer {
    public final long handle;
    public final Map<String, Float> floats = new HashMap<>();
    public final Map<String, Boolean> booleans = new HashMap<>();

    public ParameterContainer() {
        handle = GpuImageProcNativeBridge.register(this);
    }

    public void setFloat(String name, float value) {
        floats.put(name, value);
    }

    public float getFloat(String name, float fallback) {
        Float value = floats.get(name);
        return value == null ? fallback : value;
    }

    public boolean getBoolean(String name) {
        Boolean value = booleans.get(name);
        return value != null && value;
    }
}
