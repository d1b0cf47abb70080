package record

/**
 * What a history entry keeps to restore a tool: the target it applied to, its data and count,
 * and any extra state (for curves: the channel, the tab and the curves themselves).
 */
class HistoryRecord(@JvmField val kind: Int) {
    @JvmField var target: Any? = null
    @JvmField var data: Any? = null
    @JvmField var count = 0
    @JvmField var auxiliary: Any? = null
}
