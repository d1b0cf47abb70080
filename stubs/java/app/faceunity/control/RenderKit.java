// Stand-in for the FaceUnity SDK: the render kit's controllers, one kit per process; each
// controller is made on first use.
package app.faceunity.control;

import com.faceunity.core.controller.musicFilter.b_2;
import kotlin.Lazy;
import kotlin.LazyKt;

public class RenderKit {
    private static RenderKit instance;

    public final Lazy<b_2> musicFilterController = LazyKt.lazy(b_2::new);

    public static final class Companion {
        public static synchronized RenderKit getInstance() {
            if (instance == null) {
                instance = new RenderKit();
            }
            return instance;
        }
    }
}
