package app.blend

import app.filter.params.FilterParams
import app.model.CropState
import app.filter.position.FilterPosition

/**
 * One recorded edit step of a tool: its type, the parameters it applied and the layers and lists
 * it needs to be replayed or undone.
 */
class BlendTask {
    @JvmField var type: BlendType? = null
    @JvmField var blendType: BlendType? = null
    @JvmField var index = 0
    @JvmField var offset = 0
    @JvmField var record: FilterParams? = null
    @JvmField var params: FilterParams? = null
    @JvmField var filterParams: FilterParams? = null
    @JvmField var position: FilterPosition? = null
    @JvmField var items: MutableList<Any?> = ArrayList()
    @JvmField var filters: MutableList<FilterParams> = ArrayList()
    @JvmField var points: MutableList<app.filter.params.BaseFilter> = ArrayList()
    @JvmField var smoothList: List<Any?>? = null
    @JvmField var burstLayers: MutableList<Any?> = ArrayList()
    @JvmField var previousLayers: List<Any?>? = null
    @JvmField var baseLayers: List<Any?>? = null
    @JvmField var layers: MutableList<Any?> = ArrayList()
    @JvmField var blurLayer: Any? = null
    @JvmField var effectParams: Any? = null
    @JvmField var blendState: Any? = null
    @JvmField var cropState: CropState? = null
    @JvmField var previousItems: List<Any?>? = null

    /** The history list the step was handed (a mosaic step's earlier mosaics), which the next one takes on. */
    val subItems: List<Any?> get() = previousItems ?: emptyList()

    fun setItems(list: List<*>?) {
        items = ArrayList(list ?: emptyList<Any?>())
    }

    fun setFilters(list: List<FilterParams>?) {
        filters = ArrayList(list ?: emptyList())
    }

    fun getFilters(): MutableList<FilterParams> = filters

    /** The vignette tool's name for setFilters: the step's filters, which the save renders. */
    fun setParamsList(list: List<FilterParams>?) = setFilters(list)
}
