/*
 * Turns the album screen into the private media screen, with its own layout and title, private
 * mode on the bottom bar, and a private loader in place of the album query. When the config check
 * passes, a non-empty selection shows a privacy hint. On resume a guide dialog appears until the
 * key_privacy_tips preference is true. selectionHandler serves the bottom bar, and
 * DeleteMediaItemsAction hands privacyCallback to the delete coroutine.
 */
package com.fenvaro.photos.gallery.common.lib.ui.child

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.viewModelScope
import androidx.work.impl.utils.MultiCallback
import com.fenvaro.photos.gallery.common.lib.R
import com.fenvaro.photos.gallery.common.lib.listener.SelectBottomCallback
import com.fenvaro.photos.gallery.common.lib.viewmodel.LoadPrivateMediaCoroutine
import config.ConfigChecker
import app.media.dispatch.MultiDispatcher
import guide.GuideClickListener
import guide.GuideDialog
import kotlinx.coroutines.launch
import settings.SettingsHolder
import app.core2.TaggedHolder
import androidx.appcompat.view.ContextThemeWrapper
import java.lang.ref.WeakReference

open class PrivateMediaFragment : AlbumFragment() {
    lateinit var mPrivacyHint: AppCompatTextView

    final override fun getLayoutId(): Int {
        return 2131558684
    }

    final override fun onViewReady(view: View) {
        super.onViewReady(view)

        mTitle.setText(2131951800)
        mPrivacyHint = view.findViewById(R.id.tv_privacy_hint)
        mSelectBottomControlBar.setPrivate(true)
    }

    /**
     * Ignores albumItem and always loads with type 1 and no animation.
     */
    final override fun refreshData() {
        val viewModel = mediaViewModel
        viewModel.viewModelScope.launch(
            block = LoadPrivateMediaCoroutine(viewModel, 1, false, spanSpacing, columnCount)
        )
    }

    final override fun getSelectCallback(): SelectBottomCallback {
        return selectionHandler
    }

    /**
     * The hint needs both a passing config check and a non-empty selection; an empty list hides
     * it.
     */
    final override fun onSelectionChanged(selection: List<Long>) {
        super.onSelectionChanged(selection)

        if (ConfigChecker.isEnabled() && selection.isNotEmpty()) {
            mPrivacyHint.visibility = View.VISIBLE
        } else {
            mPrivacyHint.visibility = View.GONE
        }
    }

    final override fun onResume() {
        super.onResume()

        val context = this.context
        // Runs on every resume, so the dialog comes back each time until key_privacy_tips is true;
        // nothing in this method sets that flag.
        if (context != null && ConfigChecker.isEnabled()) {
            val settings = SettingsHolder.Companion
            if (!settings.getInstance(context).preferences.getBoolean("key_privacy_tips", false)) {
                val dialog = GuideDialog(context, 0)
                // Same holder setup as AlbumFragment.onCreateView, so the dialog content is
                // inflated with a day or night theme.
                val holder = TaggedHolder.instance
                if (holder == null) {
                    val newHolder = TaggedHolder('\u0000', 22)
                    newHolder.themeMode = settings.getInstance(context).preferences.getInt("key_theme", -1)
                    newHolder.contextRef = WeakReference(context)
                    TaggedHolder.instance = newHolder
                } else {
                    holder.contextRef = WeakReference(context)
                }
                val themeRes = if (TaggedHolder.instance!!.isNightMode()) 2132017455 else 2132017456
                val themedContext = ContextThemeWrapper(context, themeRes)
                val contentView = dialog.layoutInflater
                    .cloneInContext(themedContext)
                    .inflate(2131558520, null)
                dialog.setContentView(contentView)
                contentView.findViewById<View>(R.id.btn_confirm).setOnClickListener(
                    GuideClickListener(
                        0, context, dialog
                    )
                )
                // Touching outside cannot close the dialog; the confirm button's listener receives
                // the dialog instead.
                dialog.setCanceledOnTouchOutside(false)
                dialog.show()
            }
        }
    }

    /**
     * Built at construction with this fragment; DeleteMediaItemsAction passes privacyCallback on,
     * and getSelectCallback returns selectionHandler.
     */
    val privacyCallback = MultiDispatcher(this, 19)
    val selectionHandler = MultiCallback(this, 9)
}
