package app.version

import app.versioning.BaseVersion

/**
 * Version number made of integer components (e.g. 1.0.7).
 *
 * Usage:
 *   val current = Version.CURRENT  // Version(1.0.7)
 *   val custom  = Version(2, 1, 0)
 */
class Version(vararg numbers: Int) : BaseVersion(*numbers) {

    companion object {
        @JvmField
        val CURRENT: Version = Version(1, 0, 7)

        init {
            Version()
        }
    }
}
