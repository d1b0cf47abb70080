package prefs

/**
 * The user's data as the makeup editor's sticker view model is handed it: repository provides the
 * sticker data (a provider whose x is the StickerDataHolder).
 */
class AppPreferences(@JvmField val repository: Any?)
