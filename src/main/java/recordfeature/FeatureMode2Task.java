/*
 * Switches the record view to video capture when invoked, as a Function0 task that returns Unit.
 */
package recordfeature;

import com.fenvaro.tucamera.views.record.RecordView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Feature mode 2: the camera opens in video mode. */
public class FeatureMode2Task implements Function0<Unit> {
    private final RecordView recordView;
    public FeatureMode2Task(RecordView recordView) {
        this.recordView = recordView;
    }

    @Override
    public Unit invoke() {
        // Only the mode is set; no other call is made.
        recordView.setMode(model.CaptureMode.VIDEO);
        return Unit.INSTANCE;
    }
}
