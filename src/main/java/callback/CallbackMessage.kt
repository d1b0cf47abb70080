package callback

import app.editor.listener.ResultListener

/** A message for TypedHandler's type 8: its listener hears the value on the handler's thread. */
class CallbackMessage(@JvmField val callback: ResultListener?, @JvmField val value: String?)
