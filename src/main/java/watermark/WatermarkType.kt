package watermark

/** NONE is the entry without a watermark, which needs VIP; NORMAL are the watermarks. */
enum class WatermarkType {
    NONE,
    NORMAL,
}

/** The watermark list's holder names the type LockType. */
typealias LockType = WatermarkType
