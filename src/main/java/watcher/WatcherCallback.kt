package watcher

/** The callback that FuCameraPresenter hands its device watcher: target and kind, as made (8). */
class WatcherCallback(val target: Any, val kind: Int)
