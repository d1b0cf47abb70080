package layout

import android.graphics.Canvas
import android.graphics.Paint
import item.EditableItem

/**
 * The canvas with its selection: the selected item is framed; while cropping, all but the
 * selected item is covered with the crop colour, so that its photo is placed alone.
 */
open class LayoutContainer(width: Int, height: Int, backgroundColor: Int) : CanvasLayout(width, height, backgroundColor) {
    var selected: EditableItem? = null
    val selectedLayer: EditableItem? get() = selected
    private var cropColor: Int? = null

    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 4f
        color = 0xFFFF4081.toInt()
    }

    fun remove(item: EditableItem) {
        items.remove(item)
        if (selected === item) selected = null
    }

    fun isCropping() = cropColor != null

    fun startCrop(color: Int) {
        if (selected != null) cropColor = color
    }

    fun cancelCrop() {
        cropColor = null
    }

    /** The canvas as it is exported: no frame and no crop cover. */
    fun drawContent(canvas: Canvas) = super.draw(canvas)

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        val item = selected ?: return
        cropColor?.let { color ->
            canvas.save()
            canvas.clipOutRect(item.bounds)
            canvas.drawColor(color)
            canvas.restore()
        }
        canvas.drawRect(item.bounds, framePaint)
    }
}
