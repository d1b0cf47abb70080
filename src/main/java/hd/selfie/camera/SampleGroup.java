/*
 * Defines six group categories and a header that pairs one category and a title resource id with a
 * list of SampleBase entries.
 */
package hd.selfie.camera;

import java.util.ArrayList;
import java.util.List;

public class SampleGroup {
    public static enum GroupType {
        GeeTheme,
        SuiteSample,
        ComponentSample,
        FeatureSample,
        UISample,
        APISample
    }

    public static class GroupHeader {
        public List<SampleBase> datas;
        public GroupType groupId;
        public int titleResId;

        public GroupHeader(GroupType id, int resId) {
            // The list starts empty and mutable so callers can add entries to it.
            datas = new ArrayList<SampleBase>();

            this.groupId = id;
            this.titleResId = resId;

        }
    }

}
