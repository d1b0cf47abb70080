/*
 * Static int arrays that group attribute ids by the view they serve. The class is abstract with no
 * instance members, so it is used only through these fields.
 */
package com.faceunity.fu_ui;

// Styleable attribute id arrays.
public abstract class StyleableAttrs {
    public static final int[] seekBarValueAttrs = {2130968654, 2130970284};
    /**
     * Ten consecutive ids.
     */
    public static final int[] headLayoutAttrs = {2130968873, 2130968874, 2130968875, 2130968876, 2130968877, 2130968878, 2130968879,
            2130968880, 2130968881, 2130968882};
    public static final int[] maskOffsetAttrs = {2130968897, 2130968905, 2130969630, 2130969743, 2130969917};
    public static final int[] panelAttrs = {2130969262, 2130969263, 2130969264, 2130969265, 2130969266};
    /**
     * The largest group: nineteen consecutive ids.
     */
    public static final int[] controlButtonAttrs = {2130969113, 2130969114, 2130969115, 2130969116, 2130969117, 2130969118, 2130969119,
            2130969120, 2130969121, 2130969122, 2130969123, 2130969124, 2130969125, 2130969126, 2130969127, 2130969128,
            2130969129, 2130969130, 2130969131};
    public static final int[] rotateViewAttrs = {2130968751, 2130970361, 2130970362};
    /** RecordBtn's icons: continuous shot, recording, standby. */
    public static final int[] recordBtn = {R.attr.rb_continuous_shot, R.attr.rb_recording, R.attr.rb_standby};
}
