/*
 * RelativeLayout that lets a TouchTracker observe each touch heading to its children without
 * taking any, since onInterceptTouchEvent always returns false. The tracker gets its style, panel
 * id and callback strings at construction.
 */
package app.overlay;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import common.TouchTracker;

public final class TouchInterceptLayout extends RelativeLayout {
    public boolean interceptDisabled;
    public final TouchTracker gestureDetector;

    public TouchInterceptLayout(Context context, String style, String panelId, String callback) {
        super(context);
        TouchTracker gestureDetector = new TouchTracker(context);
        gestureDetector.style = style;
        this.gestureDetector = gestureDetector;
        TouchTracker gestureDetector2 = this.gestureDetector;
        gestureDetector2.panelId = panelId;
        gestureDetector2.callback = callback;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Setting interceptDisabled hides events from the tracker; children receive them either
        // way.
        if (!this.interceptDisabled) {
            this.gestureDetector.handleTouch(motionEvent);
        }
        return false;
    }
}
