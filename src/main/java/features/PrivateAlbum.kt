package features

import config.ConfigChecker

/** The gallery's private album: it can take media once StorageDirInitializer has made its folder. */
object PrivateAlbum {
    @JvmStatic
    fun isAvailable(): Boolean = ConfigChecker.privateFolderPath.isNotEmpty()
}
