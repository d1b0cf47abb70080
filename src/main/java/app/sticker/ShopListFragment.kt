/*
 * Shows the splicing stickers of one group in a two-column staggered grid and passes a chosen
 * sticker back to the host activity. onCreate reads from the saved bundle when there is one and
 * from the arguments otherwise, using the keys that newInstance and onSaveInstanceState write.
 * onViewCreated builds the adapter, registers a connectivity receiver and calls LoadStickers,
 * which swaps the LiveData watched by stickerObserver. That ShopObserver writes items, adapter
 * data, selectPosition and workManager on this fragment, so the adapter must exist before anything
 * is observed. onActivityResult forwards the path from a matching result to the host and finishes
 * it.
 */
package app.sticker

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
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.lifecycle.LiveData
import androidx.work.impl.WorkManagerImpl
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.fenvaro.lib.photos.stickershop.R
import com.fenvaro.lib.photos.stickershop.view.RawYRecyclerView
import com.facebook.internal.ShopNetworkReceiver
import app.download.DownloadDatabaseHolder
import app.download.MosaicDao
import app.download.StickerViewModel
import model.SplicingStickerItem
import options.ImageOptions
import app.scroll.ScrollDispatcher
import app.sticker.ui.StickerAdapter
import util.ShopUtils
import java.util.ArrayList

class ShopListFragment: Fragment()
{
    /**
     * 0 inflates fragment_shop_list2 and 1 inflates fragment_shop_list; any other value gives no
     * view.
     */
    var backgroundType = 0
    var recyclerView: RawYRecyclerView? = null
    @JvmField
    var adapter: StickerAdapter? = null
    var containerLayout: LinearLayout? = null
    var glideManager: RequestManager? = null
    @JvmField
    val items = ArrayList<SplicingStickerItem>()
    /**
     * Set when onActivityResult forwards a path. After that, returnResult sets no result unless
     * forceResult is true.
     */
    var hasPicked = false
    /**
     * Cleared to -1 by ShopObserver when the item at index selectPosition - 1 loses its file.
     * onSaveInstanceState does not store it, so a restore reads -1.
     */
    var selectPosition: Int = -1
    var database: MosaicDao? = null
    /**
     * Also created on demand by ShopObserver when it has to watch downloads.
     */
    var workManager: WorkManagerImpl? = null
    var autoRefresh: Boolean = true
    @JvmField
    val pendingList = ArrayList<Any?>()

    var pageIndex: Int = 0
    var groupName: String? = null
    @JvmField
    var forceResult = false
    @JvmField
    var fromEditor = false

    /**
     * -1 leaves the placeholder container's background as inflated.
     */
    var backgroundColor = 0
    @JvmField
    var imageSize = 2
    @JvmField
    var styleType: String? = null
    @JvmField
    var requestCode = 0
    /**
     * The current source of sticker lists. LoadStickers removes its observers before replacing it,
     * so only one source feeds stickerObserver.
     */
    var stickerLiveData: LiveData<*>? = null
    /**
     * One shared mode-0 observer, so it can be detached from the old source and attached to the
     * new one.
     */
    val stickerObserver: ShopObserver = ShopObserver(this, 0)
    var setLocation: Boolean = false
    @JvmField
    var immersiveStatusBar: Boolean = false
    var showDownloadIcon: Boolean = true
    var networkReceiver: ShopNetworkReceiver? = null
    /**
     * When true, ShopObserver shuffles the list and ignores pinning.
     */
    var shuffleList: Boolean = false
    @JvmField
    var scrollPosition: Int = 0
    var followSystem: Boolean = false
    @JvmField
    var posterPosition: Int = 0

    init {
        // list created and discarded
        ArrayList<Any>()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val sp = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        val needUpdate: Boolean = sp.getBoolean("needUpdate", false)
    }

    /**
     * On restore, the saved bundle takes the place of the arguments, and followSystem is forced
     * false. styleType is taken from ShopUtils.styleType and backgroundType is derived from it;
     * backgroundType keeps the saved value when neither branch applies.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            readArguments(savedInstanceState)
            followSystem = false
            val style = ShopUtils.styleType
            styleType = style
            if (style === "white") {
                backgroundType = 0
            } else if (style === "default") {
                backgroundType = 1
            }
        } else {
            readArguments(arguments)
        }
    }

    /**
     * Absent keys fall back to these defaults: fromEditor true, backgroundColor -1, selectPosition
     * -1, imageSize 2, styleType "default" and position 0. followSystem keeps its current value.
     */
    fun readArguments(inState: Bundle?) {
        if (inState != null) {
            backgroundType = inState.getInt("key-background-type", 0)
            selectPosition = inState.getInt("selectPosition", -1)
            groupName = inState.getString("key-group-name")
            fromEditor = inState.getBoolean("key_is_from_editor", true)
            backgroundColor = inState.getInt("key_background_color", -1)
            imageSize = inState.getInt("shop_image_size", 2)
            styleType = inState.getString("shop_style_type", "default")
            requestCode = inState.getInt("shop_request_code", -1)
            setLocation = inState.getBoolean("isRecycleSetLocation", false)
            immersiveStatusBar = inState.getBoolean("isImmersiveStatusBar", false)
            showDownloadIcon = inState.getBoolean("key_is_show_download_icon", true)
            scrollPosition = inState.getInt("key_position")
            followSystem = inState.getBoolean("key_is_follow_system", followSystem)
        }
    }

    /**
     * Writes the same keys that readArguments reads, except selectPosition.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("key-background-type", backgroundType)
        outState.putString("key-group-name", groupName)
        outState.putBoolean("key_is_from_editor", fromEditor)
        outState.putInt("key_background_color", backgroundColor)
        outState.putInt("shop_image_size", imageSize)
        outState.putString("shop_style_type", styleType)
        outState.putInt("shop_request_code", requestCode)
        outState.putBoolean("isRecycleSetLocation", setLocation)
        outState.putBoolean("isImmersiveStatusBar", immersiveStatusBar)
        outState.putBoolean("key_is_show_download_icon", showDownloadIcon)
        outState.putInt("key_position", scrollPosition)
        outState.putBoolean("key_is_follow_system", followSystem)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Returning null means onViewCreated is not called, so no adapter, receiver or sticker
        // source is set up.
        return if (backgroundType == 0) {
            inflater.inflate(R.layout.fragment_shop_list2, container, false)
        } else backgroundType.let { if (it == 1) inflater.inflate(R.layout.fragment_shop_list, container, false) else null }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView = view.findViewById(R.id.rv_shop_list)
        glideManager = com.bumptech.glide.Glide.with(this)
        containerLayout = view.findViewById(R.id.placeholder_container)
        recyclerView!!.addOnScrollListener(ScrollDispatcher(this, 14))
        val layoutManager: StaggeredGridLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView!!.setLayoutManager(layoutManager)
        val context = activity!!
        val requestManager = glideManager
        val list = items
        val showIcon = showDownloadIcon
        // showProgress is set to true and then replaced by showDownloadIcon, which newInstance
        // sets to false.
        val stickerAdapter = StickerAdapter(2)
        val data = ArrayList<Any?>()
        stickerAdapter.items = data
        stickerAdapter.showProgress = true
        stickerAdapter.inflater = LayoutInflater.from(context)
        stickerAdapter.showProgress = showIcon
        // items lives as long as the fragment instance, so a recreated view starts from the last
        // list instead of an empty grid.
        if (list.size > 0) {
            data.clear()
            data.addAll(list)
        }
        // This dimension becomes the corner radius; each cover is center-cropped first and then
        // rounded.
        val dimensionPixelOffset = context.resources.getDimensionPixelOffset(2131166300)
        val options = ImageOptions().transform(
            MultiTransformation(CenterCrop(), RoundedCorners(dimensionPixelOffset))) as ImageOptions
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        // Both the error image and the placeholder use the same loading drawable.
        stickerAdapter.glide = requestManager!!.`as`(Drawable::class.java).error(R.drawable.placeholder_loading_big)
            .placeholder(R.drawable.placeholder_loading_big).apply(options)
        adapter = stickerAdapter
        recyclerView!!.setAdapter(stickerAdapter)
        adapter!!.fragment = this
        recyclerView!!.setSetLocation(setLocation)
        if (activity != null) {
            database = DownloadDatabaseHolder.getInstance(activity).getDao()
            workManager = WorkManagerImpl.getInstance(activity!!)
            if (activity != null) {
                networkReceiver = ShopNetworkReceiver(this, 16)
                val filter: IntentFilter = IntentFilter()
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
                activity!!.registerReceiver(networkReceiver, filter)
            }
            // Called with shuffle false, so the first list keeps pinned stickers in front. It
            // relies on the adapter set above, because LoadStickers observes nothing without one.
            LoadStickers(groupName, imageSize, false)

            // A colour of -1 leaves the container unchanged.
            if (backgroundColor != -1 && containerLayout != null) {
                containerLayout!!.setBackgroundColor(backgroundColor)
            }
        }
    }

    /**
     * Precedence is (!hasPicked && isVideo) || forceResult. For example, hasPicked false with
     * isVideo true sets the result, while hasPicked true with forceResult false finishes with no
     * result set.
     */
    fun returnResult(path: String?, isVideo: Boolean) {
        if (activity != null) {
            val intent = Intent()
            if (!hasPicked && isVideo || forceResult) {
                intent.putExtra("selectPath", path)
                intent.putExtra("splicingClick", false)
                activity!!.setResult(Activity.RESULT_OK, intent)
            }
            activity!!.finish()
        }
    }

    /**
     * Resets the scroll target to the top. An empty or null path, or a missing adapter, keeps the
     * current source and list.
     */
    fun LoadStickers(path: String?, size: Int, shuffle: Boolean) {
        shuffleList = shuffle
        imageSize = size
        groupName = path
        scrollPosition = 0
        if (items.size > 0) {
            recyclerView!!.smoothScrollToPosition(scrollPosition)
        }
        if (!TextUtils.isEmpty(path)) {
            if (adapter != null) {
                // Both the lifecycle-bound observers and the shared observer are removed, so the
                // old group's list cannot overwrite the new one.
                if (stickerLiveData != null) {
                    stickerLiveData!!.removeObservers(viewLifecycleOwner)
                    stickerLiveData!!.removeObserver(stickerObserver)
                }
                stickerLiveData = ViewModelProvider.AndroidViewModelFactory.getInstance(activity!!.application).create(StickerViewModel::class.java).getSplicingStickers(path)
                stickerLiveData!!.observe(viewLifecycleOwner, stickerObserver)
            }
        }
    }

    /**
     * Ignores results that are not OK, carry no data, or were started with another request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK || data == null || requestCode != this.requestCode) {
            return
        }
        val localPath = data.getStringExtra("key_local_path")
        if (activity != null) {
            // hasPicked true is also sent as splicingClick, so the host sees true here and false
            // from returnResult.
            hasPicked = true
            val intent = Intent()
            intent.putExtra("splicingPath", localPath)
            intent.putExtra("posterPosition", posterPosition)
            intent.putExtra("splicingClick", hasPicked)
            activity!!.setResult(Activity.RESULT_OK, intent)
            Toast.makeText(activity!!.application, activity!!.resources.getString(R.string.sticker_download_success_style_poster), Toast.LENGTH_SHORT).show()
            activity!!.finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onViewCreated.
        if (networkReceiver != null && activity != null) {
            activity!!.unregisterReceiver(networkReceiver)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(backgroundType: Int, groupName: String?, fromEditor: Boolean, imageSize: Int, stickerType: String?, requestCode: Int, isImmersiveStatusBar: Boolean): ShopListFragment {
            val fragment = ShopListFragment()
            val args = Bundle()
            args.putInt("key-background-type", backgroundType)
            args.putString("key-group-name", groupName)
            args.putBoolean("key_is_from_editor", fromEditor)
            args.putInt("key_background_color", -1)
            args.putInt("shop_image_size", imageSize)
            args.putString("shop_style_type", stickerType)
            args.putInt("shop_request_code", requestCode)
            args.putBoolean("isImmersiveStatusBar", isImmersiveStatusBar)
            args.putBoolean("key_is_show_download_icon", false)
            fragment.arguments = args
            return fragment
        }

    }
}
