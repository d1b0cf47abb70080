package setting

import editor.EditorNavigator

/** The sticker shop's settings, as the app gives them: the editor that a downloaded item goes to. */
object ShopSettings {
    class Config(val editorNavigator: EditorNavigator?)

    private var current: Config? = null

    @JvmStatic
    fun getConfig(): Config? = current

    @JvmStatic
    fun setConfig(config: Config?) {
        current = config
    }
}
