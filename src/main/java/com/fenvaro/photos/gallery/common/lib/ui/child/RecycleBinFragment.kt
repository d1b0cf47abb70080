/*
 * Turns the album screen into the recycle bin, with its own layout, title and bottom bar mode, a
 * recycle-bin loader, and a permanent-delete hint shown while something is selected.
 * deleteCallback handles the bottom bar's actions. When an activity result with request code 7 or
 * 2 returns RESULT_OK and the config check passes, the items in operationItems are restored or
 * deleted through view model coroutines, and select mode is left.
 */
package com.fenvaro.photos.gallery.common.lib.ui.child

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.appcompat.app.MultiScreenCallback
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.viewModelScope
import com.fenvaro.photos.gallery.common.lib.R
import com.fenvaro.photos.gallery.common.lib.listener.SelectBottomCallback
import com.fenvaro.photos.gallery.common.lib.viewmodel.ApplyDeleteResultCoroutine
import com.fenvaro.photos.gallery.common.lib.viewmodel.ApplyRestoreResultCoroutine
import com.fenvaro.photos.gallery.common.lib.viewmodel.LoadRecycleBinMediaCoroutine
import com.fenvaro.photos.gallery.common.lib.viewmodel.UpdateRestoreRecordsCoroutine
import config.ConfigChecker
import kotlinx.coroutines.launch

open class RecycleBinFragment : AlbumFragment() {
    lateinit var mPermanentlyDeleteHint: AppCompatTextView
    final override fun getLayoutId(): Int {
        return 2131558685
    }

    final override fun onViewReady(view: View) {
        super.onViewReady(view)
        mPermanentlyDeleteHint = view.findViewById(R.id.tv_permanently_delete_hint)
        // The hint's day argument is "30" when the config check passes and "15" otherwise.
        mPermanentlyDeleteHint.text = getString(
            2131952857,
            if (ConfigChecker.isEnabled()) "30" else "15"
        )
        mSelectBottomControlBar.setRecycler(true)

        mTitle.setText(2131952995)
    }

    final override fun refreshData() {
        val viewModel = mediaViewModel
        viewModel.viewModelScope.launch(
            block = LoadRecycleBinMediaCoroutine(viewModel, 1, false, spanSpacing, columnCount)
        )
    }

    val deleteCallback = MultiScreenCallback(this, 18)
    final override fun getSelectCallback(): SelectBottomCallback {
        return deleteCallback
    }

    final override fun onSelectionChanged(selection: List<Long>) {
        super.onSelectionChanged(selection)

        if (selection.isNotEmpty()) {
            mPermanentlyDeleteHint.visibility = View.VISIBLE
        } else {
            mPermanentlyDeleteHint.visibility = View.GONE
        }
    }

    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // Uses operationItems, as last filled by the restore or remove action, not the current
            // selection.
            val mediaItems = operationItems
            when (requestCode) {
                // Code 7 launches both the restore and the record update without waiting for
                // either, then leaves select mode at once.
                7 -> {
                    if (ConfigChecker.isEnabled()) {
                        val viewModel = mediaViewModel
                        viewModel.viewModelScope.launch(
                            block = ApplyRestoreResultCoroutine(mediaItems, viewModel)
                        )

                        val recordViewModel = mediaViewModel
                        recordViewModel.viewModelScope.launch(
                            block = UpdateRestoreRecordsCoroutine(recordViewModel, mediaItems)
                        )

                        exitSelectMode()
                    }
                }

                // Code 2 applies the delete result; any other code, or a failed config check, does
                // nothing.
                2 -> {
                    if (ConfigChecker.isEnabled()) {
                        val viewModel = mediaViewModel
                        viewModel.viewModelScope.launch(
                            block = ApplyDeleteResultCoroutine(viewModel, mediaItems)
                        )

                        exitSelectMode()
                    }
                }
            }
        }
    }
}
