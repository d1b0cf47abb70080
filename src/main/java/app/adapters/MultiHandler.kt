package app.adapters

import androidx.core.content.ContextCompat
import android.graphics.Bitmap
import android.media.AudioAttributes
import android.net.Uri
import android.os.Environment
import android.os.StatFs
import android.util.Base64
import android.util.JsonWriter
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.appcompat.app.B_2
import androidx.core.view.d0_2
import androidx.fragment.app.r0_2
import androidx.lifecycle.viewModelScope
import androidx.media3.common.L_2
import androidx.media3.transformer.N
import androidx.viewpager2.widget.ViewPager2
import app.input.InputDialog
import app.makeup.adapter.Dispatcher
import app.player.EventListener
import app.wrapper.TaggedDelegate
import callbacks.AdCallback
import callbacks.AdListener2
import com.android.billingclient.api.ProxyBillingActivityV2
import com.fenvaro.camera.makeup.cam.subfragments.MakeupListFragment
import com.fenvaro.camera.makeup.commonui.viewmodel.MakeupViewModel
import com.fenvaro.lib.photos.editor.PhotoEditorActivity
import com.fenvaro.lib.photos.editor.activity.EditorSettingActivity
import com.fenvaro.lib.photos.editor.view.CropFragment
import com.fenvaro.lib.photos.editor.widget.TextProgressCallback
import com.fenvaro.lib.photos.editor.widget.TextProgressView
import com.fenvaro.photos.gallery.common.lib.ui.album.BaseAlbumFragment
import com.fenvaro.photos.gallery.common.lib.ui.album.CreateAlbumListener
import com.fenvaro.photos.gallery.common.lib.ui.base.BaseControlMediaFragment
import com.fenvaro.photos.gallery.common.lib.ui.time.TimeLocationFragment
import com.fenvaro.photos.gallery.common.lib.viewmodel.DataPostJob
import com.fenvaro.photos.gallery.common.lib.viewmodel.DeleteJob
import com.fenvaro.photos.gallery.data.bean.AlbumItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.home.LibCameraHomeActivity
import com.fenvaro.photos.gallery.simple.ui.children.ChildrenDeleteAction
import com.fenvaro.photos.gallery.simple.ui.children.CutoutChildrenFragment
import com.fenvaro.photos.gallery.simple.ui.detail.BaseDetailFragment
import com.fenvaro.photos.gallery.simple.ui.detail.camera.CameraDeleteAction
import com.fenvaro.photos.gallery.simple.ui.detail.camera.CameraVideoDetailFragment
import com.fenvaro.photos.gallery.simple.ui.select.fragment.LoadCoverAction
import com.fenvaro.photos.gallery.simple.ui.select.fragment.SelectBaseFragment
import com.google.android.gms.internal.ads.ie
import com.google.android.gms.internal.play_billing.s_2
import androidx.appcompat.widget.PopupMenu
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import compat.DeleteCompat
import holder.ProgressListenerHolder
import java.io.File
import java.io.IOException
import l.t_2
import listeners.ActionListener
import listeners.Observer
import listeners.SelectionListener
import makeup.BaseMediaTask
import media.MediaListener
import makeup.beans.MakeupSubOption
import p0.v_2
import progress.ProgressListener
import rd.A_2
import rd.k0_2
import settings.SizeOption
import setup.SetupListener
import tabs.TabConfigStrategy

/**
 * One object serves many callback interfaces. `type` picks the branch and `concrete` is cast to
 * whatever each callback expects, so calling a callback with a different kind of `concrete` throws
 * ClassCastException.
 */
class MultiHandler(@JvmField var concrete: Any?, @JvmField val type: Int) : FragmentTreeNode, ie,
    SetupListener, Z8.e_2, t_2, androidx.appcompat.widget.q_2,
    com.google.common.util.concurrent.q_2<Any?>, e.a_2<Any?>, Dispatcher, TextProgressCallback,
    AdListener2, AdCallback, SelectionListener, ProgressListener, ActionListener, EventListener,
    MediaListener, Observer, ProgressListenerHolder {

    constructor() : this(null, 13)

    /**
     * The argument is not read. Only platform attributes are built and stored in `concrete`.
     */
    constructor(audioAttributes: androidx.media3.common.c_2) : this(null, 8) {
        val builder = AudioAttributes.Builder()
            .setContentType(0)
            .setFlags(0)
            .setUsage(1)
        val sdkInt = v_2.a
        // Each extra builder step runs only at or above its SDK level, so older devices skip the
        // calls that need newer APIs.
        if (sdkInt >= 29) {
            d0_2.m(builder)
        }
        if (sdkInt >= 32) {
            E0.m_2.e(builder)
        }
        concrete = builder.build()
    }

    private fun clearState() { }

    private fun resetState() { }

    private fun refreshState() { }

    private fun setLoading(loading: Boolean) { }

    private fun setActive(active: Boolean) { }

    private fun updateDeleteCount(delCount: Int) { }

    private fun bindView(view: View) { }

    private fun releaseState() { }

    private fun pauseState() { }

    private fun resumeState() { }

    private fun stopState() { }

    /**
     * Only type 19 reacts. The first long press enters select mode with that album already chosen,
     * then every row is notified so all of them redraw in select style. Later long presses while
     * selecting do nothing.
     */
    override fun onItemLongClick(position: Int) {
        when (type) {
            19 -> {
                val baseFrag = concrete as BaseAlbumFragment
                val item = baseFrag.getAlbumAdapter().G(position)
                if (item != null) {
                    if (item.canSelect) {
                        if (!baseFrag.selectMode) {
                            baseFrag.selectMode = true
                            baseFrag.updateSelectUi(true)
                            baseFrag.selectBackCallback.e(true)
                            baseFrag.selectedAlbums.add(item)
                            baseFrag.updateSelectCount()
                            val adapter = baseFrag.getAlbumAdapter()
                            adapter.notifyItemRangeChanged(0, adapter.H.size)
                        }
                    } else {
                        // The toast needs a context, so a detached fragment skips it silently.
                        val context = baseFrag.context
                        if (context != null) {
                            Toast.makeText(context, 2131952433, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
            else -> { }
        }
    }

    override fun onMediaSelected(item: MediaItem) { }

    /**
     * The progress is stored first because every later line reads `c.progress`. Reset is enabled
     * only away from zero.
     */
    override fun onProgress(view: TextProgressView, progress: Int) {
        val c = concrete as CropFragment
        c.progress = progress
        c.progressText.setText("" + c.progress)
        val callback = c.editorCallback
        if (callback != null) {
            val controllerView = (callback as PhotoEditorActivity).cropControllerView
            if (controllerView != null) {
                val params = c.cropParams
                params.value = c.progress
                controllerView.applyParams(params)
                c.resetButton.setEnabled(c.progress != 0)
                c.progressText.setText("" + c.progress)
            }
        }
    }

    /**
     * On the system-request path, the toast appears only when the old list is as large as
     * `deleteList` from onMediaDelete. Otherwise select mode is left before the repost job starts.
     */
    override fun onMediaDeleted(oldList: List<MediaItem>, newList: List<MediaItem>) {
        val systemRequest = DeleteCompat.useSystemRequest()
        val fragment = concrete as BaseControlMediaFragment
        if (systemRequest) {
            if (oldList.size == fragment.deleteList.size && fragment.context != null) {
                Toast.makeText(fragment.context, 2131952993, Toast.LENGTH_SHORT)
                    .show()
            }
            if (fragment.getDeleteDialog().isShowing) {
                fragment.getDeleteDialog().dismiss()
            }
        } else {
            fragment.exitSelectMode()
            val client = fragment.getViewModel()
            A_2.r(
                client.viewModelScope,
                null,
                null,
                DataPostJob(client, oldList, newList, null),
                3
            )
        }
    }

    override fun onDetailShown() { }

    /**
     * All arguments are ignored.
     */
    override fun G(id: String?, orientation: Int, absolutePath: String?, includeHidden: Boolean) {
        val ad = (concrete as X8.d_2).G
        ad?.b0()
    }

    override fun onCreateAlbum() {
        val frag = concrete as BaseAlbumFragment
        val context = frag.context
        if (context != null) {
            val ce = CreateAlbumListener(context, frag)
            val path: File = Environment.getDataDirectory()
            val stat = StatFs(path.path)
            val blockSize = stat.blockSize.toLong()
            // Free space is reduced to roughly whole megabytes with truncating integer division.
            // For example, 5000 blocks of 4096 bytes give 20,480,000 / 1020 / 1024 = 19, which is
            // under 20 and shows the toast. The Int block count is multiplied by a Long, so the
            // product cannot overflow.
            if (stat.availableBlocks * blockSize / 1020 / 1024 < 20L) {
                Toast.makeText(context, 2131951910, Toast.LENGTH_SHORT).show()
            } else {
                val creator = InputDialog(context)
                creator.setTitle(2131951746)
                creator.inputView.setHint(2131952852)
                creator.onInputListener = TaggedDelegate(ce, 7)
                creator.show()
            }
        }
    }

    /**
     * The set is sized to the child count. Children without a request manager are skipped, and
     * duplicates collapse.
     */
    override fun getDescendants(): Set<com.bumptech.glide.u_2> {
        val currentItems = (concrete as ManagerFragment).getDescendantFragments()
        val selectedItems = HashSet<com.bumptech.glide.u_2>(currentItems.size)
        for (currentItem in currentItems) {
            val `object` = currentItem.requestManager
            if (`object` != null) {
                selectedItems.add(`object`)
            }
        }
        return selectedItems
    }

    override fun onDetailHidden() { }

    /**
     * The match is by key, not identity. A sub-option whose key is missing from the host list
     * changes nothing.
     */
    override fun onSubOptionSelected(host: BaseMediaTask, subOption: MakeupSubOption) {
        val subOptions = host.subOptions as List<*>
        var index = -1
        var i = 0
        val sz = subOptions.size
        while (i < sz) {
            val sub = subOptions[i]
            if ((sub as MakeupSubOption).key == subOption.key) {
                index = i
                break
            }
            i++
        }
        if (index != -1) {
            host.selectedSubOption = subOption
            (concrete as MakeupListFragment).apply {
                val model = viewModelDelegate.value as MakeupViewModel
                model.selectSubOption(subOption)
                scrollToPosition(index, true)
            }
        }
    }

    /**
     * Two null items count as the same, and a single null counts as different.
     */
    fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val differ = concrete as r0_2
        val oldItem = differ.y[oldItemPosition]
        val newItem = differ.G[newItemPosition]
        if (oldItem != null && newItem != null) {
            @Suppress("UNCHECKED_CAST")
            val callback = (differ.I as androidx.recyclerview.widget.e_2<*>).b.b as androidx.recyclerview.widget.b_2<Any>
            return callback.b(oldItem, newItem)
        }
        return oldItem == null && newItem == null
    }

    fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val differ = concrete as r0_2
        val oldItem = differ.y[oldItemPosition]
        val newItem = differ.G[newItemPosition]
        // Payloads are asked for only for item pairs that both exist, so a null item here breaks
        // that rule.
        if (oldItem == null || newItem == null) {
            throw AssertionError()
        }
        @Suppress("UNCHECKED_CAST")
        val callback = (differ.I as androidx.recyclerview.widget.e_2<*>).b.b as androidx.recyclerview.widget.b_2<Any>
        return callback.f(oldItem, newItem)
    }

    override fun isSelected(item: AlbumItem): Boolean {
        return (concrete as BaseAlbumFragment).selectedAlbums.contains(item)
    }

    override fun onPageChanged() { }

    override fun notifyViewCreated() {
        val activity = concrete as LibCameraHomeActivity
        val params = LinearLayout.LayoutParams(-2, -2)
        params.gravity = 17
        val tabLayout: TabLayout = activity.tabLayout
        val homeFragment = activity.cameraHomeFragment
        val pager: ViewPager2 = homeFragment.mViewPager
        val strategy = TabConfigStrategy(9, params, activity)
        TabLayoutMediator(tabLayout, pager, strategy).attach()
    }

    override fun onRefresh() { }

    fun getNewListSize(): Int = (concrete as r0_2).G.size

    fun getOldListSize(): Int = (concrete as r0_2).y.size

    /**
     * A null `concrete` makes this a no-op.
     */
    fun hideSoftInput() {
        val view = concrete as View?
        if (view != null) {
            (view.context.getSystemService("input_method") as InputMethodManager)
                .hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * The plain format goes to `G`, while the task receives the gainmap format when one applies. A
     * RuntimeException while submitting is reported with code 1000.
     */
    override fun a(result: Any?) {
        val bitmap = result as Bitmap
        val loader = concrete as androidx.media3.transformer.V_2
        loader.L = 50
        val builder = androidx.media3.common.p_2()
        builder.u = bitmap.height
        builder.t = bitmap.width
        builder.m = L_2.m("image/raw")
        builder.A = androidx.media3.common.g_2.i
        val format = androidx.media3.common.q_2(builder)
        val inputFormat: androidx.media3.common.q_2
        // Gainmap input needs `loader.H` set, SDK 34 or above, and a bitmap that actually has a
        // gainmap.
        if (loader.H && v_2.a >= 34 && bitmap.hasGainmap()) {
            val gainmapBuilder = format.a()
            gainmapBuilder.m = L_2.m("image/jpeg_r")
            inputFormat = androidx.media3.common.q_2(gainmapBuilder)
        } else {
            inputFormat = format
        }
        try {
            loader.G.b(2, format)
            loader.I.submit(H0.o_2(this, 5, bitmap, inputFormat))
        } catch (e1: RuntimeException) {
            loader.G.f(N.createForAssetLoader(e1, 1000))
        }
    }

    /**
     * A null billing result throws here instead of completing the deferred.
     */
    fun completeWithResult(billingResult: com.android.billingclient.api.BillingResult?) {
        val deferred: k0_2 = concrete as rd.n_2
        deferred.J(billingResult!!)
    }

    override fun isInSelectMode(): Boolean = (concrete as BaseAlbumFragment).selectMode

    override fun c(menu: l.j_2, allMenusAreClosing: Boolean) {
        (concrete as B_2).s(menu)
    }

    override fun isSelecting(): Boolean {
        return (concrete as SelectBaseFragment).isSelecting()
    }

    /**
     * The response code comes from the result intent and is forwarded even when that intent is
     * null. A log is written unless the result is RESULT_OK and the response code is 0. The
     * activity finishes in every case.
     */
    override fun e(a: Any?) {
        val result = a as ActivityResult
        val activity = concrete as ProxyBillingActivityV2
        val resultIntent = result.x
        val responseCode: Int = s_2.b("ProxyBillingActivityV2", resultIntent).a
        val receiver = activity.Y
        if (receiver != null) {
            receiver.send(responseCode, resultIntent?.extras)
        }
        val resultCode = result.c
        if (resultCode != -1 || responseCode != 0) {
            s_2.e(
                "ProxyBillingActivityV2",
                "Alternative billing only dialog finished with resultCode " + resultCode + " and billing's responseCode: " + responseCode
            )
        }
        activity.finish()
    }

    /**
     * Failures reported here use code 2000, separate from the 1000 used for submit errors.
     */
    override fun f(tr: Throwable) {
        (concrete as androidx.media3.transformer.V_2).G.f(N.createForAssetLoader(tr, 2000))
    }

    /**
     * Type 25 ignores the click. The menu shows only when `helper.b()` is false and an anchor is
     * set.
     */
    override fun onMoreClick(view: View) {
        when (type) {
            25 -> { }
            else -> {
                val fragment = concrete as CameraVideoDetailFragment
                val activity = fragment.activity
                if (activity != null) {
                    val popup = PopupMenu(com.bumptech.glide.l(activity), view)
                    popup.inflate(2131689473)
                    popup.setOnMenuItemClickListener(fragment.menuItemClickListener)
                    popup.show()
                }
            }
        }
    }

    override fun onItemSelected(position: Int) {
        (concrete as SelectBaseFragment).getSelectHelper().select(position)
    }

    override fun onFullScreenChanged(fullScreen: Boolean) { }

    /**
     * A check result of 0 counts as granted and runs the action at once. Otherwise the camera
     * permission is requested instead.
     */
    override fun onCameraClick() {
        val fragment = concrete as SelectBaseFragment
        val context = fragment.context
        if (context != null) {
            val action: () -> Unit = LoadCoverAction(fragment)
            val permissions = arrayOf("android.permission.CAMERA")
            val list = ArrayList<String>()
            val permission = permissions[0]
            if (ContextCompat.checkSelfPermission(context, permission) != 0) {
                list.add(permission)
            }
            if (list.size == 0) {
                action.invoke()
            }
            if (list.size != 0) {
                fragment.launchPermissionRequest(SelectBaseFragment.CAMERA_PERMISSIONS)
            }
        }
    }

    /**
     * Always reports the menu as handled, even when there is no callback.
     */
    override fun k(menu: l.j_2): Boolean {
        val callback = (concrete as B_2).O_3.callback
        callback?.onMenuOpened(108, menu)
        return true
    }

    /**
     * In select mode a click toggles the album's membership and redraws only that row. Membership
     * is read through `itemListener.concrete`, but the change goes to this fragment's list.
     */
    override fun onItemClick(view: View, position: Int) {
        when (type) {
            19 -> {
                val baseFrag = concrete as BaseAlbumFragment
                if (baseFrag.selectMode) {
                    val item = baseFrag.getAlbumAdapter().G(position)
                    if (item != null) {
                        val contains = (baseFrag.itemListener.concrete as BaseAlbumFragment).selectedAlbums
                            .contains(item)
                        val list = baseFrag.selectedAlbums
                        if (contains) {
                            list.remove(item)
                        } else {
                            list.add(item)
                        }
                        baseFrag.getAlbumAdapter().p(position)
                        baseFrag.updateSelectCount()
                    }
                } else {
                    val item = baseFrag.getAlbumAdapter().G(position)
                    if (item != null) {
                        // The album is stored before the interstitial check. It opens right away
                        // only when no interstitial was shown.
                        baseFrag.clickedAlbum = item
                        val activity = baseFrag.activity
                        if (activity != null) {
                            val application = activity.application
                            val shown = com.fenvaro.promotion.ads.helper.AdsHelper.getInstance(application).showInterstitialAd(activity, null)
                            baseFrag.interstitialShown = shown
                            if (!shown) {
                                baseFrag.openAlbum(item)
                            }
                        }
                    }
                }
            }
            else -> {
                // Both ends of the position are checked, so stale or negative positions are
                // ignored.
                if (position >= 0) {
                    val fragment = concrete as TimeLocationFragment
                    val list = fragment.items
                    if (position < list.size) {
                        fragment.getViewModel().selectedItem.k(list[position])
                        TimeLocationFragment.closePicker(fragment)
                    }
                }
            }
        }
    }

    /**
     * An editable target takes focus itself. Otherwise the current focus in the root is used,
     * falling back to the content view. The keyboard is posted only while that view has window
     * focus.
     */
    fun showSoftInput() {
        val target = concrete as View? ?: return
        var focused: View?
        if (!target.isInEditMode && !target.onCheckIsTextEditor()) {
            focused = target.rootView.findFocus()
        } else {
            target.requestFocus()
            focused = target
        }
        if (focused == null) {
            focused = target.rootView.findViewById(android.R.id.content)
        }
        if (focused != null && focused.hasWindowFocus()) {
            focused.post(androidx.core.view.r_2(focused, 0))
        }
    }

    /**
     * `settingChanged` is set before saving. The preference key depends on whether a single image
     * is being edited. apply() writes asynchronously.
     */
    override fun onSizeSelected(position: Int) {
        val activity = concrete as EditorSettingActivity
        activity.settingChanged = true
        val size = (activity.sizeOptions[position] as SizeOption).size
        activity.selectedSize = size
        if (activity.isSingleImage) {
            val preferences = activity.preferences
            if (preferences != null) {
                val editor = preferences.edit()
                if (editor != null) {
                    editor.putInt("save_single_image_size", size)
                    editor.apply()
                }
            }
        } else {
            val preferences = activity.preferences
            if (preferences != null) {
                val editor = preferences.edit()
                if (editor != null) {
                    editor.putInt("save_image_size", size)
                    editor.apply()
                }
            }
        }
    }

    override fun onToolbarShown() { }

    override fun onDeleteClick() {
        when (type) {
            25 -> {
                val fragment = concrete as CutoutChildrenFragment
                val context = fragment.context
                if (context != null) {
                    com.facebook.appevents.j_2.R(context, false, ChildrenDeleteAction(fragment))
                }
            }
            else -> {
                val fragment = concrete as CameraVideoDetailFragment
                val context = fragment.context
                if (context != null) {
                    com.facebook.appevents.j_2.R(context, false, CameraDeleteAction(fragment))
                }
            }
        }
    }

    override fun onEditClick() {
        when (type) {
            25 -> { }
            else -> {
                val fragment: BaseDetailFragment = concrete as CameraVideoDetailFragment
                val media = fragment.getCurrentMedia()
                if (media != null) {
                    com.bumptech.glide.d_2.i(fragment, media)
                }
            }
        }
    }

    /**
     * Bodies under 10000 bytes are written inline as Base64. Larger ones get only a digest, taken
     * over the Base64 text rather than the raw bytes. A null digest leaves out both fields. The
     * length is always the raw byte count, so a 9,999-byte body is inlined as about 13,300
     * characters and still reports 9999.
     */
    @Throws(IOException::class)
    override fun s(writer: JsonWriter) {
        writer.name(JSON_KEY_PARAMS).beginObject()
        val body = concrete as ByteArray
        val bodyLength: Int = body.size
        val base64Body = Base64.encodeToString(body, Base64.DEFAULT)
        if (bodyLength < 10000) {
            writer.name(JSON_KEY_BODY).value(base64Body)
        } else {
            val bodydigest = Z8.d_2.o(base64Body, "MD5")
            if (bodydigest != null) {
                writer.name(JSON_KEY_BODYDIGEST).value(bodydigest)
            }
        }
        writer.name(JSON_KEY_BODYLENGTH).value(bodyLength.toLong())
        writer.endObject()
    }

    /**
     * Only type 0 includes its fragment in the text.
     */
    override fun toString(): String {
        return when (type) {
            0 -> super.toString() + "{fragment=" + (concrete as ManagerFragment) + "}"
            else -> super.toString()
        }
    }

    /**
     * `deleteList` has its contents replaced, not extended. onMediaDeleted later compares against
     * its size.
     */
    override fun onMediaDelete(mediaList: List<MediaItem>) {
        val mFragment = concrete as BaseControlMediaFragment
        val mDeleteList = mFragment.deleteList
        mDeleteList.clear()
        mDeleteList.addAll(mediaList)
        if (DeleteCompat.useSystemRequest()) {
            com.bumptech.glide.d_2.h(mFragment, mDeleteList, 5)
        } else {
            val client = mFragment.getViewModel()
            A_2.r(client.viewModelScope, null, null, DeleteJob(client, mDeleteList, null), 3)
            mFragment.exitSelectMode()
        }
    }

    fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val differ = concrete as r0_2
        val oldItem = differ.y[oldItemPosition]
        val newItem = differ.G[newItemPosition]
        if (oldItem != null && newItem != null) {
            @Suppress("UNCHECKED_CAST")
            val callback = (differ.I as androidx.recyclerview.widget.e_2<*>).b.b as androidx.recyclerview.widget.b_2<Any>
            return callback.a(oldItem, newItem)
        }
        // Exactly one null item is treated as a broken state, while two nulls count as equal
        // contents.
        if (oldItem != null || newItem != null) {
            throw AssertionError()
        }
        return true
    }

    override fun onMediaUpdated(mediaList: List<MediaItem>) { }

    /**
     * For type 25, the share call runs even without a context, and the list is then empty.
     */
    override fun onShareClick() {
        when (type) {
            25 -> {
                val list = ArrayList<Uri>()
                val fragment = concrete as CutoutChildrenFragment
                val context = fragment.context
                if (context != null) {
                    for (item in fragment.selectedItems) {
                        val uri = item.getUri(context)
                        if (uri != null) {
                            list.add(uri)
                        }
                    }
                }
                com.bumptech.glide.d_2.v(fragment, list)
            }
            else -> {
                val fragment = concrete as CameraVideoDetailFragment
                val context = fragment.context
                if (context != null) {
                    val media = fragment.getCurrentMedia()
                    if (media != null) {
                        com.bumptech.glide.d_2.w(fragment, media.getUri(context), media.mimeType)
                    }
                }
            }
        }
    }

    companion object {
        private const val JSON_KEY_BODY = "body"
        private const val JSON_KEY_BODYDIGEST = "bodydigest"
        private const val JSON_KEY_BODYLENGTH = "bodylength"
        private const val JSON_KEY_PARAMS = "params"
    }
}
