// Stand-in for the FaceUnity SDK: the effect prop that draws a line, with the line's size,
// gap and colour; a prop model with its bundle (see Y6.b_2).
package hand;

import bundle.BeautyDataPath;
import bundle.ColorValue;

public class HandProcessorResult extends effect.Effect {
    // Number: the camera's line styles set them as doubles, the makeup editor's outline params as ints.
    public Number lineSize = 0.0;
    public Number lineGap = 0.0;
    public ColorValue lineColor = new ColorValue(0.0, 0.0, 0.0);

    public HandProcessorResult(BeautyDataPath bundle) {
        super(bundle);
    }
}
