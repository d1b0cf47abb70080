package com.fenvaro.lib.photos.editor.brush;

/** One touch of the brush: where, how hard, and with what tool (MotionEvent's tool type). */
public class TouchSample {
    public float x;
    public float y;
    public float pressure;
    public int toolType;
}
