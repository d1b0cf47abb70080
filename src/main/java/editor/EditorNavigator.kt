package editor

/**
 * The editor that the sticker shop returns to, as the shop's settings name it; the item page
 * hands a downloaded item on only when one is set.
 */
interface EditorNavigator
