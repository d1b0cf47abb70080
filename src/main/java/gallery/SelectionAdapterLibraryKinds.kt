package gallery

import androidx.media3.ui.PlayerControlView
import androidx.recyclerview.widget.Y_2

/**
 * The library copy that the minifier merged into SelectionAdapter: mode 0, media3's playback speed
 * list (PlayerControlView's speed adapter).
 * Nothing in the tree constructs SelectionAdapter with these kinds; they read the library's private
 * or internal members, so this file stays out of the build.
 * Their lines stand as in the first commit, inside the members and branches that dispatch them; the
 * kinds that the program uses stay in SelectionAdapter.
 */
/**
 * Two modes set by viewType. In 0, owner is a PlayerControlView, source the titles and items a
 * FloatArray. In 1, source is a LayoutInflater, items the selected list and owner a
 * MultiDispatcher. The fields are untyped, so every cast depends on the mode.
 */
class SelectionAdapterLibraryKinds : Y_2<y0_2> {

    override fun l(): Int {
        if (viewType == 0) {
            // In mode 0 the row count comes from the titles, not from the float array.
            return (source as Array<String>).size
        } else {
        }
    }

    override fun w(holder: y0_2, position: Int) {
        if (viewType == 0) {
            val presenter: Presenter = holder as Presenter
            val titles: Array<String> = source as Array<String>

            // A row past the titles keeps its old text but still gets the selection highlight.
            if (position < titles.size) {
                presenter.textView.text = titles[position]
            }

            val currentSelected = selectedPosition
            val mask = presenter.checkView
            val cellView = presenter.c
            if (position == currentSelected) {
                cellView.isSelected = true
                mask.visibility = View.VISIBLE
            } else {
                cellView.isSelected = false
                mask.visibility = View.INVISIBLE
            }

            // A click repaints only the old and new rows. Clicking the current row does nothing.
            cellView.setOnClickListener {
                if (position != selectedPosition) {
                    val previous = selectedPosition
                    selectedPosition = position
                    p(previous)
                    p(position)
                }
            }
        } else {

        }
    }

    override fun y(parent: ViewGroup, viewType: Int): y0_2 {
        // The mode field decides the layout; the viewType parameter is ignored.
        if (this.viewType == 0) {
            val inflater: LayoutInflater = LayoutInflater.from((owner as PlayerControlView).context)
            val root: View = inflater.inflate(0x7F0D00F2, parent, false)
            return Presenter(root)
        } else {
        }
    }

    @JvmField
    val viewType: Int

    constructor(inflater: LayoutInflater, mSelectedItems: ArrayList<SelectedItem>, mCallback: MultiDispatcher) : super() {
        this.viewType = 1
    }

    constructor(owner: PlayerControlView, titles: Array<String>, secondaryValues: FloatArray) : super() {
        this.viewType = 0
        this.owner = owner
        this.source = titles
        this.items = secondaryValues
    }

}
