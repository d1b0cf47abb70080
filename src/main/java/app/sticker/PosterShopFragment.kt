/*
 * Shows a staggered two-column list of poster items and returns a picked image path to the hosting
 * activity. The items come either from the whole PosterSticker table or from one named group.
 * onCreate takes configuration from newInstance arguments or saved state through restoreState, and
 * onCreateView chooses a layout from backgroundType. onViewCreated builds the StickerAdapter,
 * registers a connectivity receiver and calls either loadHotPosters or loadPosterGroup. Both load
 * methods replace posterLiveData and send every emission to the single stickerObserver instance. A
 * result reaches the activity through onActivityResult or finishWithSelection, and both finish the
 * activity.
 */
package app.sticker

import androidx.lifecycle.ViewModelProvider
import androidx.room.RoomSQLiteQuery
import app.scroll.ScrollDispatcher
import options.ImageOptions
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import model.StickerItem
import app.download.DownloadDatabaseHolder
import app.download.MosaicDao
import app.download.MosaicQuery
import app.download.StickerViewModel
import util.ShopUtils
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.lifecycle.LiveData
import androidx.work.impl.WorkManagerImpl
import com.fenvaro.lib.photos.stickershop.R
import com.fenvaro.lib.photos.stickershop.view.RawYRecyclerView
import app.sticker.ui.StickerAdapter

class PosterShopFragment : Fragment() {

    /**
     * 0 selects the white layout and 1 the other one. On recreation onCreate may overwrite it from
     * ShopUtils.styleType.
     */
    var backgroundType = 0

    /*
     * RecycleView
     */
    lateinit var recyclerView: RawYRecyclerView

    /*
     * Adapter
     */
    @JvmField
    var adapter: StickerAdapter? = null

    /*
     * Glide requests
     */
    lateinit var glideRequests: com.bumptech.glide.RequestManager

    /*
    * backgrounds
    */
    @JvmField
    val items = ArrayList<StickerItem>()

    /*
    * MosaicDao
    */
    var stickerRepository: MosaicDao? = null

    /*
     * Flag has result
     */
    var hasResult = false

    /*
    * selected
    */
    var selectPosition = -1

    /*
     * Network Receiver
     */
    var networkReceiver: com.facebook.internal.ShopNetworkReceiver? = null

    /*
     * Work Manager
     */
    var workManager: WorkManagerImpl? = null

    var autoLoad = true


    @JvmField
    val pendingItems = ArrayList<Any?>()

    var dataVersion = 0

    /**
     * The group shown when hotPoster is false. It is written by loadPosterGroup and read by
     * restoreState without a default, so it can be null; a null or empty name queries nothing.
     */
    var groupName: String? = null

    /*
    * key_is_from_editor
    */
    @JvmField
    var fromEditor = false


    /*
    * key_background_color
    */
    var backgroundColor = 0

    /*
    * imageSize
    */
    @JvmField
    var imageSize = 2

    /*
    * shop_style_type
    */
    @JvmField
    var styleType: String? = null

    /**
     * The request code this fragment answers to; onActivityResult ignores any other. It falls back
     * to -1 when the key is absent.
     */
    @JvmField
    var requestCode = 0

    /**
     * Passed to the recycler view's setSetLocation in onViewCreated; newInstance always writes
     * false.
     */
    var recycleSetLocation = false

    /**
     * Chooses the data source in onViewCreated: true loads the whole PosterSticker table, false
     * loads the group in groupName. Both load methods update it, so saved state records the last
     * source used.
     */
    @JvmField
    var hotPoster = false

    @JvmField
    var immersiveStatusBar = false

    /**
     * Handed to the adapter as showProgress. restoreState keeps the current value when the key is
     * missing.
     */
    var showDownloadIcon = true

    /**
     * Scroll target after refreshes. loadPosterGroup resets it to 0, and restoreState keeps the
     * current value when the key is absent.
     */
    @JvmField
    var position = 0

    /**
     * The live data currently feeding stickerObserver. It is kept so the next load can detach it
     * before observing a new source.
     */
    var posterLiveData: LiveData<*>? = null

    /**
     * One listener instance is reused for every source, so that removeObserver in the load methods
     * can find it and detach it.
     */
    val stickerObserver = PosterStickerListener(this, 0)

    /**
     * Saves every key restoreState reads except selectPosition, which therefore comes back as -1.
     * key_is_follow_system is always written as false and is never read back.
     */
    override fun onSaveInstanceState(bundle: Bundle) {
        bundle.putInt("key-background-type", backgroundType)
        bundle.putString("key-group-name", groupName)
        bundle.putInt("shop_image_size", imageSize)
        bundle.putBoolean("key_is_from_editor", fromEditor)
        bundle.putInt("key_background_color", backgroundColor)
        bundle.putString("shop_style_type", styleType)
        bundle.putInt("shop_request_code", requestCode)
        bundle.putBoolean("isRecycleSetLocation", recycleSetLocation)
        bundle.putBoolean("isHotPoster", hotPoster)
        bundle.putBoolean("isImmersiveStatusBar", immersiveStatusBar)
        bundle.putBoolean("key_is_show_download_icon", showDownloadIcon)
        bundle.putInt("key_position", position)
        bundle.putBoolean("key_is_follow_system", false)
    }

    /**
     * Uses fields restored in onCreate, such as hotPoster, groupName and imageSize. activity!!
     * throws if the fragment is detached.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        recyclerView = view.findViewById<RawYRecyclerView>(2131363616)
        glideRequests = com.bumptech.glide.Glide.with(this)
        view.findViewById<LinearLayout>(2131363379)
        recyclerView.addOnScrollListener(ScrollDispatcher(this, 13))
        // Two vertical columns whose items may have different heights.
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView.setLayoutManager(layoutManager)
        val context = activity!!
        val requests = glideRequests
        val list = items
        val showIcon = showDownloadIcon
        val stickerAdapter = StickerAdapter(1)
        val adapterItems = ArrayList<StickerItem>()
        stickerAdapter.items = adapterItems
        stickerAdapter.showProgress = true
        stickerAdapter.inflater = LayoutInflater.from(context)
        // This replaces the true set two lines above, so the final value is showDownloadIcon.
        stickerAdapter.showProgress = showIcon
        // Items the fragment already holds are copied into the adapter's own list, so they show
        // before the first new emission.
        if (list != null && list.size > 0) {
            adapterItems.clear()
            adapterItems.addAll(list)
        }
        val dimensionPixelOffset = context.resources.getDimensionPixelOffset(2131166300)
        val options = ImageOptions().transform(MultiTransformation(CenterCrop(), RoundedCorners(dimensionPixelOffset)))
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        // Unlike the background grid, no override size is set, so Glide sizes each image from its
        // target view.
        stickerAdapter.glide = requests.`as`(Drawable::class.java)
            .error(2131231702)
            .placeholder(2131231702)
            .apply(options)
        adapter = stickerAdapter
        recyclerView.setAdapter(stickerAdapter)
        adapter!!.fragment = this
        // Applied on every view creation from the restored flag.
        recyclerView.setSetLocation(recycleSetLocation)

        // Nothing is loaded when activity is null. hotPoster decides between the full poster table and
        // a single group.
        if (activity != null) {

            // The DAO, WorkManager, receiver and first data load are all set up only while
            // attached. The receiver registered here is removed in onDestroyView.
            stickerRepository = DownloadDatabaseHolder.getInstance(activity).getDao()
            workManager = WorkManagerImpl.getInstance(activity!!)
            if (activity != null) {
                networkReceiver = com.facebook.internal.ShopNetworkReceiver(this, 14)
                val filter = IntentFilter()
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
                activity!!.registerReceiver(networkReceiver, filter)
            }
            if (hotPoster) {
                loadHotPosters()
            } else {
                loadPosterGroup(imageSize, groupName)
            }
        }
    }

    /**
     * Called from onCreate with the saved state or the arguments; a null bundle changes nothing.
     * showDownloadIcon and position keep their current values when their keys are missing, and
     * groupName becomes null.
     */
    fun restoreState(bundle: Bundle?) {
        if (bundle != null) {
            backgroundType = bundle.getInt("key-background-type", 0)
            selectPosition = bundle.getInt("selectPosition", -1)
            groupName = bundle.getString("key-group-name")
            fromEditor = bundle.getBoolean("key_is_from_editor", true)
            backgroundColor = bundle.getInt("key_background_color", -1)
            imageSize = bundle.getInt("shop_image_size", 2)
            styleType = bundle.getString("shop_style_type", "default")
            requestCode = bundle.getInt("shop_request_code", -1)
            recycleSetLocation = bundle.getBoolean("isRecycleSetLocation", false)
            hotPoster = bundle.getBoolean("isHotPoster", false)
            immersiveStatusBar = bundle.getBoolean("isImmersiveStatusBar", false)
            showDownloadIcon = bundle.getBoolean("key_is_show_download_icon", showDownloadIcon)
            position = bundle.getInt("key_position", position)
        }
    }

    /**
     * Sets selectPath only when no result has been set yet through onActivityResult and the caller
     * reports a local path. Otherwise the activity finishes with its result untouched. Does
     * nothing while detached.
     */
    fun finishWithSelection(localPath: String?, hasLocalPath: Boolean) {
        if (activity != null) {
            val intent = Intent()
            if (hasResult || !hasLocalPath) {

            } else {
                intent.putExtra("selectPath", localPath)
                activity!!.setResult(Activity.RESULT_OK, intent)
            }
            activity!!.finish()
        }
    }

    /**
     * Sets hotPoster before the adapter check, so a call made while adapter is still null records
     * the choice without querying anything.
     */
    fun loadHotPosters() {
        hotPoster = true
        // Scrolls to the top only when there are items shown. The scroll starts before the new
        // list arrives.
        if (items != null && items.size > 0) {
            recyclerView.smoothScrollToPosition(0)
        }
        if (adapter == null) return
        // The previous source is detached first; otherwise the old query would keep delivering
        // lists to stickerObserver alongside the new one.
        val currentLiveData = posterLiveData
        if (currentLiveData != null) {
            currentLiveData.removeObservers(viewLifecycleOwner)
            posterLiveData!!.removeObserver(stickerObserver)
        }
        val repository = ViewModelProvider.AndroidViewModelFactory.getInstance(activity!!.getApplication())
            .create(StickerViewModel::class.java)
            .stickerDao
        // The query has no bind arguments (count 0) and orders posters by their position column.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM PosterSticker ORDER BY position", 0)
        val database = repository.database
        val tables = arrayOf("PosterSticker")
        val callable = MosaicQuery(repository, query, 8)
        // Room runs the callable again whenever the PosterSticker table is invalidated, with no
        // wrapping transaction, and delivers each new result to the observers.
        val liveData = database.invalidationTracker.createLiveData(tables, false, callable)
        posterLiveData = liveData
        liveData.observe(viewLifecycleOwner, stickerObserver)
    }

    /**
     * Records imageSize and groupName, turns hotPoster off and resets position to 0 before any
     * check, so saved state reflects the request even when it returns early. A null or empty
     * groupName returns without detaching the current source, so the previous list stays on
     * screen.
     */
    fun loadPosterGroup(imageSize: Int, groupName: String?) {
        this.imageSize = imageSize
        this.groupName = groupName
        hotPoster = false
        position = 0
        if (items != null && items.size > 0) {
            recyclerView.smoothScrollToPosition(0)
        }
        if (TextUtils.isEmpty(groupName)) return
        if (adapter == null) return
        val currentLiveData = posterLiveData
        if (currentLiveData != null) {
            currentLiveData.removeObservers(viewLifecycleOwner)
            posterLiveData!!.removeObserver(stickerObserver)
        }
        // The factory's create builds a new StickerViewModel on each call rather than taking one
        // from a store; that view model supplies the group's live data.
        val liveData = ViewModelProvider.AndroidViewModelFactory.getInstance(activity!!.getApplication())
            .create(StickerViewModel::class.java)
            .getPosterStickers(groupName)
        posterLiveData = liveData
        liveData.observe(viewLifecycleOwner, stickerObserver)
    }

    /**
     * On a matching OK result, the path and posterPosition are returned as posterPath and
     * posterPosition. A toast is shown and the activity finishes. hasResult then stops
     * finishWithSelection from overwriting this result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == this.requestCode) {
            val path = data.getStringExtra("key_local_path")
            if (activity != null) {
                hasResult = true
                val intent = Intent()
                intent.putExtra("posterPath", path)
                intent.putExtra("posterPosition", posterPosition)
                activity!!.setResult(Activity.RESULT_OK, intent)
                Toast.makeText( //
                    activity!!.application, //
                    activity!!.resources.getString(R.string.key_add_background_to_list), //
                    Toast.LENGTH_SHORT //
                ).show()
                activity!!.finish()
            }
        }
    }

    /**
     * Returned as posterPosition together with the picked path.
     */
    @JvmField
    var posterPosition = 0

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val sp =
            context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        val needUpdate = sp.getBoolean("needUpdate", false)
    }

    /**
     * Saved state is restored first, then the style from ShopUtils may override backgroundType.
     * Without saved state, the newInstance arguments are used.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            restoreState(savedInstanceState)
            styleType = ShopUtils.styleType
            // reference comparison against the style constants
            if (styleType === "white") {
                backgroundType = 0
            } else if (styleType === "default") {
                backgroundType = 1
            }
        } else {
            restoreState(arguments)
        }
    }

    /**
     * Inflates the layout for backgroundType 0 or 1. Any other value yields no view, and
     * onViewCreated is then not called.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return if (backgroundType == 0) {
            inflater.inflate(R.layout.fragment_poster_shop_white, container, false)
        } else if (backgroundType == 1) {
            inflater.inflate(R.layout.fragment_poster_shop, container, false)
        } else {
            null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Removes the receiver registered in onViewCreated for this view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (networkReceiver != null && activity != null) {
            activity!!.unregisterReceiver(networkReceiver)
        }
    }

    companion object {

        /**
         * Sets fromEditor to false, backgroundColor to -1 and isRecycleSetLocation to false,
         * whatever the caller passes. selectPosition is not written, so restoreState gives -1.
         * followSystem is stored but never read back.
         */
        @JvmStatic
        fun newInstance(
            backgroundType: Int, styleType: String?,
            requestCode: Int, isHotPoster: Boolean,
            isImmersiveStatusBar: Boolean,
            showDownloadIcon: Boolean,
            groupName: String?,
            imageSize: Int,
            followSystem: Boolean
        ): PosterShopFragment {
            val fragment = PosterShopFragment()
            val bundle = Bundle()
            bundle.putInt("key-background-type", backgroundType)
            bundle.putBoolean("key_is_from_editor", false)
            bundle.putInt("key_background_color", -1)
            bundle.putString("shop_style_type", styleType)
            bundle.putInt("shop_request_code", requestCode)
            bundle.putBoolean("isRecycleSetLocation", false)
            bundle.putBoolean("isHotPoster", isHotPoster)
            bundle.putBoolean("isImmersiveStatusBar", isImmersiveStatusBar)
            bundle.putBoolean("key_is_show_download_icon", showDownloadIcon)
            bundle.putString("key-group-name", groupName)
            // This key is read by restoreState as shop_image_size,
            // whose default is 2.
            bundle.putInt("shop_image_size", imageSize)
            bundle.putBoolean("key_is_follow_system", followSystem)
            fragment.arguments = bundle
            return fragment
        }
    }
}
