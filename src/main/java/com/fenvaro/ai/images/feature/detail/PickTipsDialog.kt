package com.fenvaro.ai.images.feature.detail

import aiimages.R
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.content.edit
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Tips on the photos that suit a slot. Shown before the first pick (markShown), its OK records in
 * the detail screen's preferences that the tips were seen, so the next pick asks for the photos;
 * the help menu shows it again without that.
 */
class PickTipsDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val markShown = requireArguments().getBoolean(ARG_MARK_SHOWN)
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.ai_images_pick_tips_title)
            .setMessage(R.string.ai_images_pick_tips)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                if (markShown) {
                    requireContext().getSharedPreferences("ai_image_pref", Context.MODE_PRIVATE)
                        .edit { putBoolean("pick_tips_showed", true) }
                }
            }
            .create()
    }

    companion object {
        private const val TAG = "PickTipsDialog"
        private const val ARG_MARK_SHOWN = "mark_shown"

        fun show(fragmentManager: FragmentManager, markShown: Boolean) {
            if (fragmentManager.findFragmentByTag(TAG) != null) return
            PickTipsDialog().apply {
                arguments = Bundle().apply { putBoolean(ARG_MARK_SHOWN, markShown) }
            }.show(fragmentManager, TAG)
        }
    }
}
