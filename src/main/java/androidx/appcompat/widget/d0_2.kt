package androidx.appcompat.widget

/** Told when a choice popup closes without a choice. */
interface d0_2 {
    fun onDismiss()
}
