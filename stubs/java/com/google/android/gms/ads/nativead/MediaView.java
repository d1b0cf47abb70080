package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.google.android.gms.ads.MediaContent;

/**
 * Stand-in for the Google Mobile Ads SDK's media view (not served here): shows the main image of
 * the media content it is given, in the scale type set.
 */
public class MediaView extends FrameLayout {
    private final ImageView image;

    public MediaView(Context context) {
        super(context);
        image = new ImageView(context);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
        image.setScaleType(scaleType);
    }

    public void setMediaContent(MediaContent mediaContent) {
        image.setImageDrawable(mediaContent.getMainImage());
    }
}
