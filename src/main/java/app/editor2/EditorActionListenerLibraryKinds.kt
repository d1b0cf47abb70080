package app.editor2

import androidx.appcompat.widget.SearchView

/**
 * The library copy that the minifier merged into EditorActionListener: kind 1, AppCompat
 * SearchView's own editor-action listener.
 * Nothing in the tree constructs EditorActionListener with these kinds; they read the library's
 * private or internal members, so this file stays out of the build.
 * Their lines stand as in the first commit, inside the members and branches that dispatch them; the
 * kinds that the program uses stay in EditorActionListener.
 */
class EditorActionListenerLibraryKinds(
    val target: Any,
    val kind: Int
) : TextView.OnEditorActionListener {

    override fun onEditorAction(
        v: TextView?,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        when (kind) {
            1 -> {
                val searchView = target as SearchView
                // Submits for every actionId and always consumes it.
                searchView.onSubmitQuery()
                return true
            }

        }
        return false
    }
}
