package androidx.work.impl.utils

import o5.Observer

/**
 * The picker grid that a media list's holders report to, as a dispatcher: `target` is the screen,
 * `kind` its branch (11: MediaPickerFragment). Its holders call nothing on it.
 */
class CallbackDelegate(@JvmField val target: Any?, @JvmField val kind: Int) : Observer
