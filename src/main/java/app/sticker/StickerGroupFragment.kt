/*
 * Shows one sticker group's page and lets the user download the group and then confirm it.
 * newInstance packs the arguments, onCreate reads back the background type and group name, and
 * onCreateView picks the portrait or landscape layout. onViewCreated observes the group's
 * StickerGroup row twice, through two daos, and also watches WorkManager jobs tagged with the
 * group name. The download button enqueues a DownLoadGroupWork tagged the same way. The confirm
 * button either opens a media picker, whose first returned Uri starts an ExportLauncher, or
 * returns the group name to the calling activity. onAttach must run first, because it supplies the
 * WorkManager and registers the connectivity receiver that onDestroy unregisters.
 */
package app.sticker

import com.fenvaro.lib.photos.stickershop.R
import androidx.lifecycle.ViewModelProvider
import androidx.room.RoomSQLiteQuery
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import app.notch.AppHelper

import util.ShopUtils

import com.fenvaro.lib.photos.download.remote.DownLoadGroupWork
import com.fenvaro.lib.photos.editor.view.ChangeObserver
import com.fenvaro.lib.photos.editor.view.DownloadStateObserver
import com.fenvaro.lib.photos.stickershop.activity.StickerShowActivity
import com.fenvaro.lib.photos.stickershop.view.DownLoadProgressView

import app.editor2.ExportLauncher

import entry.EditorEntry

import mediapicker.MediaPicker

import app.download.DownloadDatabaseHolder
import app.download.MosaicQuery
import app.download.StickerViewModel

import x4.CloseListener

class StickerGroupFragment : Fragment(), View.OnClickListener {

    /**
     * Used as the Room query parameter, the work tag, the work input and the result extra. When it
     * is null the query binds SQL NULL, which `fileName = ?` never matches, while the tag goes
     * through orEmpty().
     */
    @JvmField
    var groupName: String? = null

    /**
     * A value of 0 inflates the portrait layout and 1 the landscape one. Any other value makes
     * onCreateView return null, leaving the fragment with no view.
     */
    var backgroundType: Int = 0
    /**
     * onClick starts a download only from state 0 or 3 and then sets the state to 1, so taps made
     * while it is 1 enqueue nothing.
     */
    @JvmField
    var downloadState: Int = 0   // 1 while a download is running

    @JvmField
    var lastState: Int = 0

    /** Download progress shows only while the page's views are there (the work's observer outlives them). */
    fun canShowProgress() = isAdded && view != null

    /**
     * These are assigned in onViewCreated; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var downloadButton: AppCompatTextView
    lateinit var progressView: DownLoadProgressView
    lateinit var confirmButton: AppCompatTextView

    /**
     * Set only when the context is a CloseListener; otherwise the close button does nothing.
     */
    var callback: CloseListener? = null
    /**
     * Set in onAttach. The tag observers dereference it with `!!`, so they throw if it is still
     * null.
     */
    var workManager: WorkManager? = null
    /**
     * Registered in onAttach and unregistered in onDestroy.
     */
    lateinit var networkReceiver: com.facebook.internal.ShopNetworkReceiver
    companion object {
        /**
         * The argument keys here must match the ones onCreate reads back.
         */
        @JvmStatic
        fun newInstance(
             backgroundType: Int,
             groupName: String?,
             isFromEditor: Boolean,
             isImmersiveStatusBar: Boolean
        ): StickerGroupFragment {
            val result = StickerGroupFragment()
            val args = Bundle()
            args.putInt("key-background-type",backgroundType)
            args.putString("key-group-name",groupName)
            args.putBoolean("key_is_from_editor",isFromEditor)
            args.putBoolean("isImmersiveStatusBar",isImmersiveStatusBar)
            result.arguments = args
            return result
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {     // finds the views, sets the listeners and observes the group
        // Being offline at this point only shows a toast; the page is still built and observed.
        if (!isNetworkAvailable()) {
            Toast.makeText(view.context,R.string.AIEditor_Wipe_Localized_String_Hint,Toast.LENGTH_SHORT).show()
        }
        val titleTv = view.findViewById<AppCompatTextView>(R.id.title_tv)    // name
        val descTv = view.findViewById<AppCompatTextView>(R.id.desc_tv)      // description
        val cover1V = view.findViewById<ImageView>(R.id.cover1_iv)
        val cover2V = view.findViewById<ImageView>(R.id.cover2_iv)
        downloadButton = view.findViewById(R.id.download_tv)
        progressView = view.findViewById(R.id.download_view)
        downloadButton.setOnClickListener(this)

        val closeButton = view.findViewById<AppCompatImageView>(R.id.close_iv)  // close
        closeButton.setOnClickListener(this)

        confirmButton = view.findViewById(R.id.confirm_tv)   // confirm
        confirmButton.setOnClickListener(this)

        val context = getContext()
        if (context != null) {                                           // show title, description and cover images
            val drawableReqBuilder = com.bumptech.glide.Glide.with(context).`as`(Drawable::class.java)
            if (context is CloseListener) {
                callback = context
            }
            val searchHelper = com.google.android.material.search.AppInitManager.getInstance(context, AppHelper.instantAppChecked)
            val dao = DownloadDatabaseHolder.getInstance(context).dao
            val name = groupName
            // A Room query with one bound argument. createLiveData re-runs the MosaicQuery
            // whenever the StickerGroup table is invalidated. Because the result is observed with
            // viewLifecycleOwner, updates stop when the view is destroyed.
            val query = RoomSQLiteQuery.acquire("SELECT * FROM StickerGroup WHERE fileName = ?", 1)
            if (name == null) {
                query.bindNull(1)
            } else {
                query.bindString(1, name)
            }
            val vm = dao.database.invalidationTracker.createLiveData(arrayOf("StickerGroup"), false, MosaicQuery(dao, query, 0))
            vm.observe(viewLifecycleOwner, InfoBindingObserver(this, searchHelper, titleTv, descTv, drawableReqBuilder, cover1V, cover2V))
        } else {
            // Without a context, only the title is filled in, with the raw group name; the
            // description and covers stay empty.
            titleTv.text = groupName
        }
        // This is a second lookup of the same group, this time through StickerViewModel's dao. Its
        // results go to ChangeObserver instead of InfoBindingObserver.
        val activity = getActivity()
        if (activity != null) {
            // The factory's create builds the StickerViewModel directly, so the instance is not
            // kept in the activity's ViewModelStore.
            val stickerVM = ViewModelProvider.AndroidViewModelFactory.getInstance(activity.application).create(StickerViewModel::class.java)
            val name = groupName
            val dao = stickerVM.getStickerDao()
            val query = RoomSQLiteQuery.acquire("SELECT * FROM StickerGroup WHERE fileName = ?", 1)
            if (name == null) {
                query.bindNull(1)
            } else {
                query.bindString(1, name)
            }
            val vm = dao.database.invalidationTracker.createLiveData(arrayOf("StickerGroup"), false, MosaicQuery(dao, query, 1))
            vm.observe(viewLifecycleOwner, ChangeObserver(this, 14))
        }

        // Watching work by tag lets DownloadStateObserver receive WorkInfo for a download enqueued
        // before this view existed.
        workManager?.getWorkInfosByTagLiveData(groupName.orEmpty())!!.observe(viewLifecycleOwner, DownloadStateObserver(this, 4))
    }

    /**
     * Returns true when there is no context and false when there is no ConnectivityManager.
     * Otherwise it returns whether an active network exists and reports itself available.
     */
    fun isNetworkAvailable() : Boolean {
        val context = getContext() ?: return true
        val connManager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return false
        val networkInfo = connManager.getActiveNetworkInfo()
        return networkInfo != null && networkInfo.isAvailable()
    }
    override fun onClick(view: View) {
        val id = view.id
        if (id == R.id.close_iv) {
            val callback = this.callback
            if (callback != null) {
                callback.onClose()
            }
        }
        else if (id == R.id.download_tv) {
            // Clicks for which ShopUtils.isFastClick(500L) returns true are ignored.
            if(!ShopUtils.isFastClick(500L)) {
                val context = getContext()
                if (context != null) {
                    val isNetworkAvailable = isNetworkAvailable()
                    if (isNetworkAvailable) {
                        if (downloadState == 0 || downloadState == 3) {
                            downloadState = 1
                            // The button is hidden and 0% is shown before the work is queued, so
                            // the UI changes immediately.
                            downloadButton.visibility = View.GONE
                            progressView.visibility = View.VISIBLE
                            progressView.setText("0%")
                            val str = groupName
                            val appContext = context.applicationContext
                            val networkType = NetworkType.CONNECTED
                            // Only a connected network is required. The four false flags and the
                            // empty trigger set add no further requirement.
                            val workConstraints = Constraints(
                                networkType,
                                false,
                                false,
                                false,
                                false,
                                -1L,
                                -1L,
                                linkedSetOf<Constraints.ContentUriTrigger>().toSet()
                            )
                            val downloadWork = OneTimeWorkRequest.Builder(
                                DownLoadGroupWork::class.java
                            )
                            downloadWork.setConstraints(workConstraints)
                            // This tag is how onViewCreated and the observer below find the work,
                            // so it must equal groupName.orEmpty() in every place it is used.
                            val taggedWork = downloadWork.addTag(str.orEmpty())
                            // The group is passed under the "groupName" input key, which
                            // DownLoadGroupWork reads with the same key, as a "sticker" download.
                            val itemData = Data(
                                linkedMapOf<String, Any?>("groupName" to str, "downloadType" to "sticker")
                            )
                            Data.toByteArrayInternal(itemData)
                            taggedWork.setInputData(itemData)
                            val downloadRequest = taggedWork.build()
                            // The work is enqueued on the application context's WorkManager, so it
                            // can outlive this fragment.
                            WorkManager.getInstance(appContext)
                                .enqueue(downloadRequest)
                            // Registers another DownloadStateObserver on the same tag; the one
                            // from onViewCreated stays registered.
                            workManager?.getWorkInfosByTagLiveData(groupName.orEmpty())!!.observe(viewLifecycleOwner, DownloadStateObserver(this, 4))
                        }
                    } else {
                        // A tap while offline only shows a toast, and downloadState is left
                        // unchanged.
                        Toast.makeText(context,R.string.AIEditor_Wipe_Localized_String_Hint,Toast.LENGTH_SHORT).show()
                    }

                }
            }
        }
        else if (id == R.id.confirm_tv) {
            if(!ShopUtils.isFastClick(500L)) {
                val activity = getActivity()
                if (activity != null) {
                    // Inside StickerShowActivity, the picker opens only when EditorEntry has an
                    // instance; otherwise the tap does nothing.
                    if (activity is StickerShowActivity) {
                        if (EditorEntry.getInstance() != null) {
                            val hostActivity = activity
                            if (hostActivity != null) {
                                MediaPicker.open(hostActivity,this,1)
                            }
                        }
                    }
                    else {
                        // Any other host activity receives the group name under "key-group-name"
                        // with RESULT_OK, and is then finished.
                        val intent = Intent()
                        intent.putExtra("key-group-name", groupName)
                        activity.setResult(Activity.RESULT_OK, intent)
                        activity.finish()
                    }
                }
            }
        }
    }
    /**
     * requestCode is not checked, so any OK result that carries "key-select-uris" is handled here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val list = ArrayList<Uri>()
        // Cancelled picks and null data launch nothing.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (EditorEntry.getInstance() != null) {
                val activity = getActivity()
                if (activity != null) {
                    val groupName = groupName
                    if (data.hasExtra("key-select-uris")) {
                        val list2 = data.getParcelableArrayListExtra<Uri>("key-select-uris")
                        if (list2 != null) {
                            list.addAll(list2)
                        }
                    }
                    // Only the first Uri is used. For example, if the picker returns three URIs,
                    // only the first goes to ExportLauncher, and a missing or empty list launches
                    // nothing.
                    if (list.isNotEmpty()) {
                        val uri = list[0]
                        val launcher = ExportLauncher(activity)
                        launcher.uri = uri
                        launcher.groupName = groupName
                        launcher.isFrom = true
                        launcher.uiStyle = "default"
                        launcher.useStyle = "single"
                        launcher.fromSticker = true
                        launcher.build().start()
                    }
                }

            }
        }
    }

    /**
     * Builds a receiver around this fragment and registers it for CONNECTIVITY_ACTION broadcasts.
     * The WorkManager is fetched here, before any view exists.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        workManager = WorkManager.getInstance(context)
        networkReceiver = com.facebook.internal.ShopNetworkReceiver(this, 17)
        val networkChangeFilter = IntentFilter()
        networkChangeFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        context.registerReceiver(networkReceiver, networkChangeFilter)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            // With no stored value the background type defaults to 0, which gives the portrait
            // layout.
            backgroundType = arguments.getInt("key-background-type", 0)
            groupName = arguments.getString("key-group-name")
            arguments.getBoolean("key_is_from_editor", false)
            arguments.getBoolean("isImmersiveStatusBar")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View? = when (backgroundType) {
            0 -> inflater.inflate(R.layout.fragment_sticker_group, container, false)
            1 -> inflater.inflate(R.layout.fragment_sticker_group_land, container, false)
            else -> null
        }
        if (view != null) {
            // The root view also routes its clicks to onClick, where only the close, download and
            // confirm ids are handled.
            view.setOnClickListener(this)
        }
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        val context = getContext()
        if (context != null) {
            // onDestroy runs before onDetach, so the context is normally still present here to
            // unregister the receiver from onAttach.
            context.unregisterReceiver(networkReceiver)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
    }
}
