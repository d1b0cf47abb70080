package download

/**
 * Where a downloadable bundle stands. The order is the one the stored codes follow: 1 local,
 * 2 remote, 3 downloading, 4 downloaded, anything else none.
 */
enum class DownloadState {
    STATE_NONE,
    STATE_LOCAL,
    STATE_REMOTE,
    STATE_DOWNLOADING,
    STATE_DOWNLOADED,
}
