package com.fenvaro.lib.photos.editor.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import app.editor.EditorHandler;
import app.editor2.EditorToolListener;

/**
 * The scroll view around the editor's canvas. It scrolls only while canScroll is set. When a
 * drag ends, its handler polls the scroll position every 200 ms until it stops changing, then
 * tells the listener's activity that scrolling is over.
 */
public class EditorScrollView extends ScrollView {
    public boolean canScroll;
    public boolean scrollFinished = true;
    public int currentScrollY;
    public int lastScrollY;
    public Handler scrollHandler = new EditorHandler(this);
    public Object listener;

    public EditorScrollView(Context context) {
        super(context);
    }

    public EditorScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        currentScrollY = t;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return canScroll && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canScroll) return false;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && listener != null) {
            ((EditorToolListener) listener).activity.isScrolling = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            lastScrollY = -1;
            scrollHandler.removeMessages(1);
            scrollHandler.sendEmptyMessageDelayed(1, 200);
        }
        return super.onTouchEvent(event);
    }
}
