package dispatch;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * A touch listener that keeps a view's touches from its parents. kind 1: the doodle tool's text
 * field; while the finger is down its parents do not intercept, so the field scrolls its own lines.
 * The field's own handling still runs.
 */
public final class TouchInterceptor implements View.OnTouchListener {

    public final int kind;

    public TouchInterceptor(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        ViewParent parent = view.getParent();
        if (kind == 1 && parent != null) {
            int action = event.getActionMasked();
            parent.requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        return false;
    }
}
