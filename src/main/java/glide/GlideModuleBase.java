package glide;

import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module: options come from this class alone, not from modules named in
 * manifests.
 */
public class GlideModuleBase extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
