package device

import android.content.Context

/** The camera presenter's device watcher: the context it watches in and the callback it tells. */
class DeviceStateWatcher(val context: Context, val callback: Any)
