package promotion;

import android.app.Activity;
import android.os.MessageQueue;

import java.io.File;
import java.util.HashMap;

/** Once the camera screen is idle, sets up the promoted apps' icon cache from the icon folder, once. */
public class PromotionIdleHandler implements MessageQueue.IdleHandler {
    private final Activity activity;

    public PromotionIdleHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean queueIdle() {
        if (PromotionManager.iconCache == null) PromotionManager.iconCache = new HashMap<>();
        if (PromotionManager.iconDir != null) new File(PromotionManager.iconDir).mkdirs();
        return false;
    }
}
