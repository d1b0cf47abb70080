/*
 * Makes the record view's overlay visible when invoked, as a Function0 task that returns Unit.
 */
package recordfeature;

import com.fenvaro.tucamera.views.record.RecordView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Feature mode 3: the camera opens with its panel shown. */
public class FeatureMode3Task implements Function0<Unit> {
    private final RecordView recordView;
    public FeatureMode3Task(RecordView recordView) {
        this.recordView = recordView;
    }

    @Override
    public Unit invoke() {
        // Unlike modes 31 to 34, no group id is set, so the view's current group stays as it was.
        recordView.overlayView.setVisibility(android.view.View.VISIBLE);
        return Unit.INSTANCE;
    }
}
