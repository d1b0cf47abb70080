package recordfeature;

import com.fenvaro.tucamera.views.record.RecordView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Feature mode 11: the camera takes a picture as it opens. */
public class FeatureMode11Task implements Function0<Unit> {
    private final RecordView recordView;
    public FeatureMode11Task(RecordView recordView) {
        this.recordView = recordView;
    }

    @Override
    public Unit invoke() {
        recordView.takePicture();
        return Unit.INSTANCE;
    }
}
