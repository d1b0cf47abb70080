package session

import android.graphics.Bitmap
import android.graphics.RectF
import app.blend.BlendTask
import app.blend.BlendType
import app.filter.params.FilterParams
import app.model.CropState
import options.ApplyOptions

/**
 * The edit steps recorded on the photo being edited, in order: the tools read the current step
 * or the last step of their own type to pick up where the user left off, and add their own.
 */
class EditSession : host.FilterHandler {
    @JvmField val tasks = ArrayList<BlendTask>()

    /** The last step; an empty one is started when there is none. */
    fun currentTask(): BlendTask {
        if (tasks.isEmpty()) tasks.add(BlendTask())
        return tasks[tasks.size - 1]
    }

    /** The last step of the type, or a new empty one of it when there is none. */
    fun taskFor(type: BlendType): BlendTask =
        tasks.lastOrNull { it.type == type || it.blendType == type } ?: BlendTask().also { it.type = type }

    /** The photo as first loaded, before any step, and its bounds. */
    @JvmField var originalBitmap: Bitmap? = null
    @JvmField val originalBounds = RectF()

    /** The crop the photo is shown with now. */
    @JvmField var cropState = CropState(0)

    fun getStep(type: BlendType): BlendTask = taskFor(type)

    fun currentStep(): BlendTask = currentTask()

    fun getProcessItem(): BlendTask = currentTask()

    fun currentFilters(): MutableList<FilterParams> = currentTask().filters

    fun addTask(task: BlendTask) {
        tasks.add(task)
    }

    fun setFilters(list: List<FilterParams>?) {
        currentTask().setFilters(list)
    }

    fun setItems(list: List<*>?) {
        currentTask().setItems(list)
    }

    /** The current step's items. */
    fun items(): List<Any?> = currentTask().items

    /**
     * A tool's tune records applied to the current step, each replacing the one of its filter; the
     * step's filters come back. A scrub (a slider still moving) applies them the same way.
     */
    fun applyItems(list: List<*>, options: ApplyOptions): List<FilterParams> {
        val filters = currentTask().filters
        for (record in list) {
            if (record is FilterParams) {
                filters.removeAll { it.filterId == record.filterId }
                filters.add(record)
            }
        }
        return filters
    }

    /** The current step's items, the layers the editor redraws after a crop. */
    fun layers(): List<Any?> = currentTask().items

    /** The current step's items as recorded, which a cancelled tool puts back. */
    fun restoreItems(): List<Any?> = currentTask().items

    /** Records the tool's steps that are not recorded yet; the current step's items come back. */
    fun appendItems(list: List<*>, replace: Boolean): List<Any?> {
        for (task in list) if (task is BlendTask && !tasks.contains(task)) tasks.add(task)
        return currentTask().items
    }

    fun addTasks(list: List<*>, replace: Boolean): List<Any?> = appendItems(list, replace)

    fun applyTasks(list: List<*>, replace: Boolean): List<Any?> = appendItems(list, replace)

    /** The skin smooth and vignette tools' names for applyItems and appendItems; the vignette's images are the current step's filters. */
    override fun applyFilters(list: List<*>, options: ApplyOptions): List<FilterParams> = applyItems(list, options)

    override fun getImageInfoList(): List<FilterParams> = currentTask().filters

    fun applyBlends(list: List<*>, replace: Boolean): List<Any?> = appendItems(list, replace)

    /** The compare touch (ui.touch.TouchHandler): the photo as first loaded, and the current step's filters it shows again on release. */
    val bitmap: Bitmap? get() = originalBitmap
    val entries: List<FilterParams> get() = currentTask().filters

    /** The session keeps no preview of its own to drop: what a touch shows comes from createResult. */
    fun reset() {}

    fun createResult(list: List<*>, options: ApplyOptions): List<FilterParams> = applyItems(list, options)
}
