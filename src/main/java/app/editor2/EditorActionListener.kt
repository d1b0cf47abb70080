/*
 * Handles soft-keyboard editor actions for one of three owners chosen by kind: the photo editor's
 * text input, the doodle tool's text field, and the search box. For the editor, it hides the input
 * panel and keyboard, then passes the typed text to the layer that matches the current edit mode.
 * For the doodle tool, it only hides the keyboard. For search, it either opens a
 * SearchResultFragment or gives new keywords to the one it already made. The target is cast to the
 * type that kind implies, so a mismatched pair throws ClassCastException on the first matching
 * action.
 */
package app.editor2

import com.fenvaro.lib.photos.editor.R
import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import app.dispatch.StringHelpers
import app.editor.EditMode
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.view.DoodleToolFragment
import com.fenvaro.photos.gallery.common.lib.ui.search.SearchFragment
import com.fenvaro.photos.gallery.common.lib.ui.search.SearchResultFragment

/**
 * kind fixes the target type: 0 PhotoEditorActivity, 2 DoodleToolFragment, any other value
 * SearchFragment.
 */
class EditorActionListener(
    val target: Any,
    val kind: Int
) : TextView.OnEditorActionListener {

    /**
     * The return value tells the TextView whether the action was consumed. Kind 0 always returns
     * false, which leaves every action to the default handling. Kind 2 always returns true. The
     * search branch returns true only for action id 3.
     */
    override fun onEditorAction(
        v: TextView?,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        when (kind) {
            0 -> {
                // 当点击软键盘完成键时 6
                if (actionId == 6) {
                    // In every edit mode, the panel is hidden and the keyboard is dismissed before
                    // the text is passed on, even when no layer ends up taking it.
                    val activity = target as PhotoEditorActivity
                    val mode = activity.editMode
                    activity.textInputLayout.alpha = 0f
                    activity.textInputLayout.visibility = View.GONE
                    activity.inputMethodManager.hideSoftInputFromWindow(activity.textInputEdit.windowToken, 0)
                    // s is the field's live Editable, so each branch converts it with toString()
                    // before the field is cleared at the end.
                    val s = activity.textInputEdit.text
                    // Poster and Splicing differ only in which layer gets the text; in the other
                    // modes the text tool's selected text on the photo gets it.
                    if (mode == EditMode.Poster) {
                        val posterLayer = activity.posterBackgroundLayer
                        // posterBackgroundLayer may be null; the safe call then drops the text and
                        // nothing else changes.
                        posterLayer?.updateSelectedText(s.toString())
                    } else if (mode == EditMode.Splicing) {
                        val splicingLayer = activity.splicingCoverLayer
                        splicingLayer?.updateElementText(s.toString())
                    } else {
                        // Only a current layer that is a TextLayer with a selected text receives
                        // the input. Any other layer, or no selection, leaves the input unused and
                        // toolUsed unchanged.
                        val text = (activity.editorView.currentLayer as? layer.TextLayer)?.getSelectedText()
                        if (text != null) {
                            // Replacing the range 0..length swaps out the whole old content rather
                            // than appending, so "Hello" becomes "Hi", not "HelloHi".
                            text.text.replace(0, text.text.length, s.toString())
                            text.updateLayout()
                            activity.toolUsed = true
                        }
                    }
                    // Clearing the field afterwards makes the next edit start from an empty input.
                    activity.textInputEdit.setText("")
                }
                return false
            }
            2 -> {
                // Both action ids 6 and 0 hide the keyboard. Because the branch returns true for
                // every id, the default handling never runs for this target.
                if (actionId == 6 || actionId == 0) {
                    val fragment = target as DoodleToolFragment
                    val activity = fragment.activity
                    if (activity != null) {
                        // If the fragment is detached, its activity is null and nothing happens.
                        // Otherwise the InputMethodManager comes from the application context.
                        val inputMethodManager = activity.application.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        inputMethodManager.hideSoftInputFromWindow(fragment.textInput.windowToken, 0)
                    }
                }
                return true
            }
            else -> {
                StringHelpers.logDebugInt(actionId, "onEditorAction actionId=", "editortag")
                if (actionId == 3) {
                    // An empty query does nothing but is still reported as handled.
                    if (v != null && v.text.isNotEmpty()) {
                        val fragment = target as SearchFragment
                        fragment.onSearchAction()
                        // Keywords are trimmed, so "  cat " searches for "cat".
                        val keywords = v.text.toString().trim()
                        // showResult chooses between creating the result fragment and reusing it.
                        // A new result fragment shares the search fragment's arguments bundle.
                        if (!fragment.showResult) {
                            val bundle: Bundle? = fragment.arguments
                            val searchResultFragment = SearchResultFragment()
                            searchResultFragment.arguments = bundle
                            searchResultFragment.setSearchText(keywords)
                            // The new fragment is kept on the search fragment so the reuse branch
                            // can reach it later.
                            fragment.resultFragment = searchResultFragment

                            val fragmentManager = fragment.parentFragmentManager
                            val transaction = fragmentManager.beginTransaction()
                            transaction.add(
                                R.id.fl_result,
                                fragment.resultFragment!!,
                                SearchResultFragment::class.simpleName
                            )
                            // The back stack entry lets Back remove the results.
                            // commitAllowingStateLoss lets the commit run even after state was
                            // saved, at the cost of losing it on restore.
                            transaction.addToBackStack(null)
                            transaction.commitAllowingStateLoss()
                        } else {
                            // If resultFragment is null, the new keywords are dropped.
                            fragment.resultFragment?.setSearchText(keywords)
                        }
                    }
                    return true
                } else {
                    return false
                }
            }
        }
    }
}
