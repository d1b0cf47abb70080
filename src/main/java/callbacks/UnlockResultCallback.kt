package callbacks

import functions.ActionCallback

/**
 * What an unlock dialog runs once the item is unlocked (kind 17: the watermark list's row is
 * selected through its StickerAction).
 */
class UnlockResultCallback(val action: ActionCallback, val kind: Int) : () -> Unit {
    override fun invoke() {
        action()
    }
}
