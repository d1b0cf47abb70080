package music

/** A music the camera was asked to play with the next resume (FuCameraPresenter.pendingMusic). */
class MusicItem
