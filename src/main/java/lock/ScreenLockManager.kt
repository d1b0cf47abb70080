package lock

/** Keeps the page of the viewer whose screen orientation was locked, across its recreation. */
object ScreenLockManager {
    private var position = -1

    @JvmStatic
    fun savePosition(index: Int) {
        position = index
    }
}
