package listeners

import app.adapters.MultiHandler
import result.ResultHandler

/** A prompt dialog's confirm handler (ActionDialog.resultHandler); the shared MultiHandler implements it. */
interface ActionListener : ResultHandler

/** `ActionListener(action, kind)`: the shared MultiHandler of that kind, under the interface's name. */
fun ActionListener(concrete: Any?, type: Int): ActionListener = MultiHandler(concrete, type)
