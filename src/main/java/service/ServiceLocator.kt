package service

/** The app's service locator, which the gallery asks for when an item is opened. */
object ServiceLocator {
    fun getInstance(): ServiceLocator? = this
}
