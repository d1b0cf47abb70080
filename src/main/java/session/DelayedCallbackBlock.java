/*
 * A session block that schedules the screen's callback on the main thread after delayMillis;
 * invoke returns null at once, before the callback has run.
 */
package session;

import android.os.Handler;
import android.os.Looper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Calls the screen's callback on the main thread after the given delay. */
public class DelayedCallbackBlock implements CameraSession.Block {
    private final long delayMillis;
    private final Function0<Unit> callback;

    public DelayedCallbackBlock(long delayMillis, Function0<Unit> callback, Object continuation) {
        this.delayMillis = delayMillis;
        this.callback = callback;
    }

    @Override
    public Object invoke(CameraSession session) {
        // The callback runs on the main looper whichever thread launched the block.
        new Handler(Looper.getMainLooper()).postDelayed(callback::invoke, delayMillis);
        return null;
    }
}
