/*
 * Abstract multi-edit fragment that stores a group type, a title string resource id and a public
 * helper component, leaving subclasses to present themselves from a given Activity.
 */
package hd.selfie.camera;

import android.app.Activity;

import org.lasque.tusdk.impl.components.edit.TuEditMultipleFragment;
import org.lasque.tusdk.modules.components.TuSdkHelperComponent;

public abstract class SampleEdit extends TuEditMultipleFragment {
    public SampleGroup.GroupType groupId;
    public int titleResId;
    public TuSdkHelperComponent componentHelper;

    public SampleEdit(SampleGroup.GroupType groupType, int resId) {
        this.groupId = groupType;
        this.titleResId = resId;
    }

    abstract public void showSample(Activity activity);
}
