package recordfeature;

import com.fenvaro.tucamera.views.record.RecordView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Feature mode 32: the camera opens with its panel on the group of the given tag. */
public class FeatureMode32Task implements Function0<Unit> {
    private final RecordView recordView;
    private final int tag;

    public FeatureMode32Task(RecordView recordView, int tag) {
        this.recordView = recordView;
        this.tag = tag;
    }

    @Override
    public Unit invoke() {
        recordView.currentGroupId = tag;
        recordView.overlayView.setVisibility(android.view.View.VISIBLE);
        return Unit.INSTANCE;
    }
}
