package history

import app.filter.params.FilterParams
import record.HistoryRecord

/**
 * One entry of the editor's history: the parameters before, the filters after, the tool, and
 * what the tool needs to restore itself.
 */
class HistoryItem {
    @JvmField var inputParams: FilterParams? = null
    @JvmField var outputParams: MutableList<Any?> = ArrayList()
    @JvmField var type: EditType? = null
    @JvmField var record: HistoryRecord? = null
}
