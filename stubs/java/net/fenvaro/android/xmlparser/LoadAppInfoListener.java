// Stand-in for the promotion SDK (net.fenvaro.android.xmlparser: cross-promotion of other apps, ads, rating),
// which no registry serves: no app list, no ad; only the members that the hd.selfie.camera code calls.
package net.fenvaro.android.xmlparser;

import java.util.ArrayList;

public interface LoadAppInfoListener {
    void onAppInfoLoaded(ArrayList<GiftEntity> entities);
}
