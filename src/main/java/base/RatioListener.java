package base;

import app.editor.AspectRatio;

/** Told of the ratio picked in RatioFragment's strip: its slot and the ratio. */
public interface RatioListener {
    void onRatioSelected(int position, AspectRatio ratio);
}
