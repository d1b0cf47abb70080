package androidx.appcompat.widget

/** Told when a choice popup closes without a choice. */
interface PopupDismissListener {
    fun onDismiss()
}
