/*
 * Hosts the search bar: it inflates the layout, owns the EditText and its soft keyboard, and on
 * first creation puts a TimeLocationFragment into its own child container. Text changes and editor
 * actions go to helper listener objects built around this fragment, while the cancel and clear
 * buttons call back into onClick. The showResult flag is saved across recreation, and when it is
 * set the existing SearchResultFragment is found again in the parent fragment manager rather than
 * created anew. onCreate reads the arguments before onCreateView runs, because the full-screen
 * flag decides fitsSystemWindows there.
 */
package com.fenvaro.photos.gallery.common.lib.ui.search

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import androidx.media3.transformer.MultiRunnable
import com.fenvaro.photos.gallery.common.lib.R
import com.fenvaro.photos.gallery.common.lib.ui.time.TimeLocationFragment
import app.editor2.EditorActionListener
import app.input.MultiTextWatcher

class SearchFragment() : Fragment(), View.OnClickListener {
    var resultFragment: SearchResultFragment? = null
    lateinit var searchEdit: EditText
    lateinit var clearButton: ImageButton
    /**
     * Set while a search result is showing; onClick checks it to decide whether clearing the text
     * also pops the parent back stack.
     */
    var showResult = false
    var fullScreen = false

    val searchWatcher = MultiTextWatcher(this, 5)
    val editorListener = EditorActionListener(this, 3)

    override fun onPause() {
        super.onPause()
        hideKeyboard()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("key-search-show-result", showResult)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The child fragment is added only on first creation; after recreation the fragment
        // manager restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            val bundle = arguments
            val timeLocationFragment = TimeLocationFragment()
            timeLocationFragment.arguments = bundle
            timeLocationFragment.mShowMoreButton = false
            childFragmentManager.beginTransaction()
                .add(
                    R.id.search_container, timeLocationFragment,
                    TimeLocationFragment::class.simpleName
                )
                .addToBackStack(null)
                .commitAllowingStateLoss()
        } else {
            // Defaults to false, so a bundle without the key behaves as if no result was showing.
            showResult = savedInstanceState.getBoolean("key-search-show-result", false)
            if (showResult) {
                // If several SearchResultFragment instances are present, the loop leaves the last
                // one in resultFragment.
                for (it in parentFragmentManager.fragments) {
                    if (it is SearchResultFragment) {
                        resultFragment = it
                    }
                }
            }
        }

        searchEdit.addTextChangedListener(searchWatcher)
        searchEdit.setOnEditorActionListener(editorListener)
        searchEdit.isFocusable = true
        // Posted rather than run inline, so the runnable executes after onViewCreated has
        // returned.
        searchEdit.post(MultiRunnable(this, 10))
    }

    fun hideKeyboard() {
        context?.let {
            (it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(searchEdit.windowToken, 0)
        }
    }

    /** The keyboard's search key was pressed: the keyboard goes before the results show. */
    fun onSearchAction() = hideKeyboard()

    fun showKeyboard() {
        searchEdit.requestFocus()
        activity?.let {
            (it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .showSoftInput(searchEdit, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.cancel -> {
                hideKeyboard()
                searchEdit.text.clear()
                searchEdit.clearFocus()
                // The field is emptied and unfocused first, and then the activity's back handling
                // closes the screen.
                activity?.onBackPressed()
            }
            R.id.clear_search -> {
                // The parent back stack is popped only while a result is showing, so clearing
                // plain text leaves that stack untouched.
                if (showResult) {
                    parentFragmentManager.popBackStack()
                }
                searchEdit.text.clear()
                showKeyboard()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            fullScreen = it.getBoolean("key-full-screen", false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.lib_fragment_search, container, false)
        // An empty listener makes the root clickable, so touches on blank areas do not fall
        // through to views underneath.
        rootView.setOnClickListener { }
        searchEdit = rootView.findViewById(R.id.search_edit_text)
        clearButton = rootView.findViewById(R.id.clear_search)
        clearButton.setOnClickListener(this)
        rootView.findViewById<ImageButton>(R.id.cancel).setOnClickListener(this)
        // In full-screen mode the root ignores system window insets; otherwise it pads itself
        // clear of the system bars.
        rootView.fitsSystemWindows = !fullScreen
        return rootView
    }
}
