// Stand-in for the FaceUnity SDK: the data a model hands its controller (bundle, parameters, on or
// off, remark, id).
package beauty;

import bundle.BeautyDataPath;
import java.util.LinkedHashMap;

public class ParamsSnapshot {
    public final BeautyDataPath resource;
    public final LinkedHashMap params;
    public final boolean enable;
    public final Object remark;
    public final long id;

    public ParamsSnapshot(BeautyDataPath resource, LinkedHashMap params, boolean enable, Object remark, long id) {
        this.resource = resource;
        this.params = params;
        this.enable = enable;
        this.remark = remark;
        this.id = id;
    }
}
