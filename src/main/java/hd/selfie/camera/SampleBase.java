/*
 * Abstract camera fragment that stores a group type, a title string resource id and a public
 * helper component, leaving subclasses to present themselves from a given Activity.
 */
package hd.selfie.camera;

import android.app.Activity;

import org.lasque.tusdk.impl.components.camera.TuCameraFragment;
import org.lasque.tusdk.modules.components.TuSdkHelperComponent;

public abstract class SampleBase extends TuCameraFragment {
    public SampleGroup.GroupType groupId;
    public int titleResId;
    public TuSdkHelperComponent componentHelper;

    public SampleBase(SampleGroup.GroupType groupType, int resId) {
        this.groupId = groupType;
        this.titleResId = resId;
    }

    abstract public void showSample(Activity activity);
}
