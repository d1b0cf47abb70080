// Stand-in for the FaceUnity SDK: the effect prop that draws a line, with the line's size,
// gap and colour; a prop model with its bundle (see Y6.b_2).
package hand;

import bundle.BeautyDataPath;
import bundle.ColorValue;

public class HandProcessorResult extends effect.Effect {
    public double lineSize;
    public double lineGap;
    public ColorValue lineColor = new ColorValue(0.0, 0.0, 0.0);

    public HandProcessorResult(BeautyDataPath bundle) {
        super(bundle);
    }
}
