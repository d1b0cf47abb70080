package com.fenvaro.lib.photos.editor.view;

import android.view.View;

/** One tab of the text tool's tab strip: its index, its custom view and the indicator under it. */
public final class TabItem {
    public int index;
    public View view;
    public View indicator;
}
