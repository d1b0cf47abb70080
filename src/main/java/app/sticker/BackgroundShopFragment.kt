/*
 * Shows a two-column grid of free background items, keeps that list in sync with a view-model
 * query, and returns a picked image path to the hosting activity. Configuration arrives through
 * newInstance arguments or saved state, and onCreate copies those keys into fields through
 * restoreState. onCreateView then picks a layout from backgroundType. onViewCreated builds the
 * StickerAdapter and its Glide request, and observes free stickers through a StickerObserver that
 * rewrites items and the adapter. It also registers a connectivity receiver, which onDestroyView
 * unregisters. onActivityResult closes the activity once an OK result with the matching
 * requestCode arrives.
 */
package app.sticker

import androidx.lifecycle.ViewModelProvider
import app.scroll.ScrollDispatcher
import options.ImageOptions
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import model.StickerItem
import app.download.DownloadDatabaseHolder
import app.download.MosaicDao
import app.download.StickerViewModel
import util.ShopUtils
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.impl.WorkManagerImpl
import com.fenvaro.lib.photos.stickershop.R
import app.sticker.ui.StickerAdapter

class BackgroundShopFragment : Fragment() {

    /**
     * Chooses the layout in onCreateView: 0 inflates the white layout and 1 the other one. Any
     * other value makes onCreateView return null. On recreation onCreate may overwrite it from
     * ShopUtils.styleType.
     */
    var backgroundType = 0

    /*
     * RecycleView
     */
    lateinit var recyclerView: RecyclerView

    /*
     * Adapter
     */
    lateinit var adapter: StickerAdapter

    // background view
    var backgroundView: LinearLayout? = null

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
    lateinit var stickerRepository: MosaicDao

    /*
     * Flag has result
     */
    var hasResult = false

    /*
    * selected
    */
    var selectPosition = -1

    /*
     * need refresh
     */
    var needsRefresh = false

    /*
     * Network Receiver
     */
    var networkReceiver: com.facebook.internal.ShopNetworkReceiver? = null

    /*
     * Work
     */
    var workManager: WorkManagerImpl? = null

    @JvmField
    val pendingItems = ArrayList<Any?>()

    var queuedCount = 0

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
     * shop_image_size
     */
    @JvmField
    var imageSize = 2

    /*
     * shop_style_type
     */
    @JvmField
    var styleType: String? = null

    /**
     * The request code this fragment answers to; onActivityResult ignores results that carry any
     * other code. restoreState falls back to -1 when the key is absent.
     */
    @JvmField
    var requestCode = 0

    @JvmField
    var immersiveStatusBar = false

    /**
     * Handed to the adapter as showProgress in onViewCreated. newInstance always writes false, and
     * restoreState keeps the current value when the key is missing, so the true default survives
     * only a bundle without this key.
     */
    var showDownloadIcon = true

    /**
     * The adapter position that StickerObserver scrolls to after every list refresh; restoreState
     * keeps the current value when the key is absent.
     */
    @JvmField
    var position = 0

    /**
     * Writes the keys restoreState reads, except selectPosition, which therefore reads back as its
     * -1 default after recreation. key_is_follow_system is always stored as false, and
     * restoreState never reads it.
     */
    override fun onSaveInstanceState(bundle: Bundle) {
        bundle.putInt("key-background-type", backgroundType)
        bundle.putBoolean("key_is_from_editor", fromEditor)
        bundle.putInt("key_background_color", backgroundColor)
        bundle.putInt("shop_image_size", imageSize)
        bundle.putString("shop_style_type", styleType)
        bundle.putInt("shop_request_code", requestCode)
        bundle.putBoolean("isImmersiveStatusBar", immersiveStatusBar)
        bundle.putBoolean("key_is_show_download_icon", showDownloadIcon)
        bundle.putBoolean("key_is_follow_system", false)
        bundle.putInt("key_position", position)
    }

    /**
     * Relies on onCreate having already restored configuration, because showDownloadIcon and
     * backgroundColor are read here. activity!! throws if the fragment is detached.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        recyclerView = view.findViewById<RecyclerView>(R.id.rv_shop)
        glideRequests = com.bumptech.glide.Glide.with(this)
        backgroundView = view.findViewById<LinearLayout>(R.id.ll_background_view)
        recyclerView.addOnScrollListener(ScrollDispatcher(this, 12))
        // Two equal columns; the grid takes its context from the RecyclerView it is attached to.
        val layoutManager = GridLayoutManager(null, 2)
        recyclerView.setLayoutManager(layoutManager)
        val context = activity!!
        val requests = glideRequests
        val list = items
        val showIcon = showDownloadIcon
        val stickerAdapter = StickerAdapter(0)
        val adapterItems = ArrayList<StickerItem>()
        stickerAdapter.items = adapterItems
        stickerAdapter.showProgress = true
        stickerAdapter.inflater = LayoutInflater.from(context)
        // This overwrites the true set two lines up, so the adapter ends up with the value of
        // showDownloadIcon.
        stickerAdapter.showProgress = showIcon
        // The adapter owns a separate list. Items the fragment already holds, for example from an
        // earlier view of the same fragment, are copied in so the grid is filled before the first
        // StickerObserver update.
        if (list != null && list.size > 0) {
            adapterItems.clear()
            adapterItems.addAll(list)
        }
        val dimensionPixelOffset = context.resources.getDimensionPixelOffset(2131166300)
        // Each thumbnail is center-cropped first and then given rounded corners, whose radius
        // comes from a dimension resource.
        val options = ImageOptions().transform(MultiTransformation(CenterCrop(), RoundedCorners(dimensionPixelOffset)))
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        // item images are loaded at half the screen width
        val halfWidth = metrics.widthPixels / 2
        // Images are requested at halfWidth by 1.3 times that height; a 1080 px wide screen gives
        // 540 by 702. One drawable resource serves as both error and placeholder image.
        stickerAdapter.glide = requests.`as`(Drawable::class.java)
            .error(2131231702)
            .placeholder(2131231702)
            .override(halfWidth, (halfWidth * 1.3f).toInt())
            .apply(options)
        adapter = stickerAdapter
        recyclerView.setAdapter(stickerAdapter)
        // The adapter gets a reference back to this fragment once it is attached to the list.
        adapter.fragment = this
        // Observes the free sticker list for the lifetime of the view. Each emission goes to
        // StickerObserver kind 0, which carries over selections, refills items and refreshes the
        // adapter.
        if (activity != null) {
            ViewModelProvider.AndroidViewModelFactory.getInstance(activity!!.getApplication())
                .create(StickerViewModel::class.java)
                .getFreeStickers()
                .observe(
                    viewLifecycleOwner,
                    StickerObserver(
                        this,
                        0
                    )
                )
        }
        // The DAO and WorkManager are fetched each time a view is created. StickerObserver also
        // creates workManager on demand if it is still null.
        stickerRepository = DownloadDatabaseHolder.getInstance(activity).getDao()
        workManager = WorkManagerImpl.getInstance(activity!!)
        if (activity != null) {
            // A new receiver is registered with each view and unregistered in onDestroyView, so
            // each registration has a matching unregistration per view.
            networkReceiver = com.facebook.internal.ShopNetworkReceiver(this, 13)
            val filter = IntentFilter()
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            activity!!.registerReceiver(networkReceiver, filter)
        }
        // -1 means no color. newInstance always passes -1 and restoreState defaults to it, so the
        // layout keeps its own background unless backgroundColor holds some other value.
        if (backgroundColor != -1 && backgroundView != null) {
            backgroundView!!.setBackgroundColor(backgroundColor)
        }
    }

    /**
     * Called from onCreate with either the saved state or the arguments; a null bundle leaves
     * every field unchanged. Most keys fall back to fixed defaults, but showDownloadIcon and
     * position fall back to their current values.
     */
    fun restoreState(bundle: Bundle?) {
        if (bundle != null) {
            backgroundType = bundle.getInt("key-background-type", 0)
            selectPosition = bundle.getInt("selectPosition", -1)
            fromEditor = bundle.getBoolean("key_is_from_editor", true)
            backgroundColor = bundle.getInt("key_background_color", -1)
            imageSize = bundle.getInt("shop_image_size", 2)
            styleType = bundle.getString("shop_style_type", "default")
            requestCode = bundle.getInt("shop_request_code", -1)
            immersiveStatusBar = bundle.getBoolean("isImmersiveStatusBar", false)
            showDownloadIcon = bundle.getBoolean("key_is_show_download_icon", showDownloadIcon)
            position = bundle.getInt("key_position", position)
        }
    }


    /**
     * On a matching OK result, the local path and pickPosition go to the activity as freePath and
     * freePosition. A toast is then shown and the activity finishes. hasResult records that a
     * result has been set.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for this fragment's own request code are taken.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == this.requestCode) {
            val path = data.getStringExtra("key_local_path")
            if (activity != null) {
                hasResult = true
                val intent = Intent()
                intent.putExtra("freePath", path)
                intent.putExtra("freePosition", pickPosition)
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
     * Returned as freePosition together with the picked path.
     */
    @JvmField
    var pickPosition = 0

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val sp =
            context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        val needUpdate = sp.getBoolean("needUpdate", false)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the style comes from ShopUtils, not from the saved state. backgroundType
        // changes only for "white" or "default" and otherwise keeps the saved value.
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
            // On first creation the configuration comes from the newInstance arguments; with no
            // arguments the fields keep their initial values.
            restoreState(arguments)
        }
    }

    /**
     * The layout follows the backgroundType settled in onCreate. Any value other than 0 or 1
     * returns null, leaving the fragment without a view, so onViewCreated is not called.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        var view: View? = null
        if (backgroundType == 0) {
            view = inflater.inflate(R.layout.fragment_background_shop_white, container, false)
        } else if (backgroundType == 1) {
            view = inflater.inflate(R.layout.fragment_background_shop, container, false)
        }
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Removes the receiver registered in onViewCreated for this view; a later view registers a new
     * one.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (networkReceiver != null && activity != null) {
            activity!!.unregisterReceiver(networkReceiver)
        }
    }

    companion object {

        /**
         * Packs configuration into the arguments that restoreState reads on first creation.
         * backgroundColor is fixed at -1 and showDownloadIcon at false, whatever the caller
         * passes. followSystem is stored but never read back by restoreState.
         */
        @JvmStatic
        fun newInstance(
            backgroundType: Int,
            selectPosition: Int,
            fromEditor: Boolean,
            imageSize: Int,
            styleType: String?,
            requestCode: Int,
            immersiveStatusBar: Boolean,
            followSystem: Boolean
        ): BackgroundShopFragment {
            val fragment = BackgroundShopFragment()
            val bundle = Bundle()
            bundle.putInt("key-background-type", backgroundType)
            bundle.putInt("selectPosition", selectPosition)
            bundle.putBoolean("key_is_from_editor", fromEditor)
            bundle.putInt("key_background_color", -1)
            bundle.putInt("shop_image_size", imageSize)
            bundle.putString("shop_style_type", styleType)
            bundle.putInt("shop_request_code", requestCode)
            bundle.putBoolean("isImmersiveStatusBar", immersiveStatusBar)
            bundle.putBoolean("key_is_show_download_icon", false)
            bundle.putBoolean("key_is_follow_system", followSystem)
            fragment.arguments = bundle
            return fragment
        }
    }
}
