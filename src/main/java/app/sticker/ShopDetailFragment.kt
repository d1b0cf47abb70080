/*
 * Shows one sticker's cover with download, progress and close buttons, and hands the downloaded
 * file back to the caller. onCreate copies the arguments into fields. onViewCreated then uses
 * editorType to observe one of three sources, each through a StickerEmitContinuation: a Room query
 * on PosterSticker, a Room query on SplicingSticker (both keyed by fileName), or the view model's
 * free sticker list. The download button passes the matching sticker to startDownload, which
 * enqueues and observes a single-file download, and the progress button calls finishWithResult.
 * The connectivity receiver registered in onViewCreated is unregistered in onDestroyView, and the
 * companion helpers touch views, so they need onViewCreated to have run first.
 */
package app.sticker

import androidx.room.RoomSQLiteQuery
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.work.impl.WorkManagerImpl
import com.bumptech.glide.Glide
import com.fenvaro.lib.photos.download.remote.DownLoadSingleFileWork
import com.fenvaro.lib.photos.stickershop.R
import com.fenvaro.lib.photos.stickershop.view.DownLoadProgressView
import com.fenvaro.lib.photos.stickershop.view.DrawableCenterTextView
import com.facebook.internal.ShopNetworkReceiver
import app.download.DownloadDatabaseHolder
import app.download.MosaicQuery
import app.download.StickerViewModel
import editor.EditorNavigator
import app.misc.GalleryConfigurator
import model.BaseStickerItem
import model.PosterStickerItem
import model.SplicingStickerItem
import model.StickerItem
import setting.ShopSettings
import util.ShopUtils

class ShopDetailFragment : Fragment(), View.OnClickListener
{
    // Bound as the only parameter of the poster and splicing queries. When null it is bound as SQL
    // NULL, and `fileName = NULL` matches no row, so no sticker is delivered.
    var fileName: String? = null
    // Only the one of these three fields that matches editorType is read, by onClick and
    // finishWithResult. Each stays null until assigned. While it is null, a download tap starts
    // nothing and finishWithResult falls back to the download button.
    var splicingSticker: SplicingStickerItem? = null
    var posterSticker: PosterStickerItem? = null
    var freeSticker: StickerItem? = null
    var ivCover: AppCompatImageView? = null
    var tvDownload: DrawableCenterTextView? = null
    var progressView: DownLoadProgressView? = null
    var ivClose: AppCompatImageView? = null
    var rootLayout: ConstraintLayout? = null
    var networkReceiver: ShopNetworkReceiver? = null
    val items = ArrayList<Any?>()
    // Read from the arguments with a default of 0, although the field starts at -1.
    var selectPosition = -1
    var editorRouter: EditorNavigator? = null
    val extraItems = ArrayList<Any?>()
    // Shown as a percentage on the progress view when a download starts, e.g. 0 gives "0%".
    var progress = 0
    // Set to true by startDownload. While true, taps on the download and progress buttons are
    // ignored and updateProgress changes nothing.
    var downloading = false
    // Selects the sticker field, the query and the selector counts. onCreate replaces it with the
    // argument, which is null when the key is absent, and then no source is observed.
    var editorType: String? = "free"
    // "default" gives a black root background and "white" a white one; any other value keeps the
    // layout's background.
    var styleType: String? = "default"
    // Passed as both counts to openMediaSelector for poster and splicing stickers; the argument
    // default is 2.
    var imageSize = 0
    var downloadLabel: String = ""
    var requestCode = -1
    // When false, the root layout is set to fit system windows in onViewCreated.
    var immersiveStatusBar = false
    var pendingName: String? = null
    // When true, finishWithResult returns the local path to the calling activity instead of
    // opening the media selector.
    var fromEditor = false

    init {
        // list created and discarded
        ArrayList<Any>()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val sp = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        val needUpdate = sp.getBoolean("needUpdate", false)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Fields change only when arguments exist. Absent keys fall back to the defaults given in
        // each call, and fromEditor keeps its current value.
        val bundle = arguments
        if (bundle != null) {
            bundle.getInt("key-background-type", 0)
            selectPosition = bundle.getInt("shop_select_position", 0)
            bundle.getString("groupName")
            val path = bundle.getString("shop_image_path")
            TextUtils.isEmpty(path)
            editorType = bundle.getString("shop_editor_type")
            styleType = bundle.getString("shop_style_type")
            imageSize = bundle.getInt("shop_image_size", 2)
            requestCode = bundle.getInt("shop_request_code", -1)
            immersiveStatusBar = bundle.getBoolean("isImmersiveStatusBar", false)
            fileName = bundle.getString("shop_file_name")
            fromEditor = bundle.getBoolean("key_is_from_editor", fromEditor)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_detail, container, false)

    // Views are looked up before the click listeners and background colour are set. Everything
    // after the activity check needs a live activity for the database, the receiver and the view
    // model.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        ivCover = view.findViewById<View>(R.id.iv_detail) as AppCompatImageView?
        ivClose = view.findViewById<View>(R.id.iv_detail_close) as AppCompatImageView?
        progressView = view.findViewById<View>(R.id.btn_download_progress) as DownLoadProgressView?
        tvDownload = view.findViewById<View>(R.id.iv_btn) as DrawableCenterTextView?
        rootLayout = view.findViewById<View>(R.id.rootLayout) as ConstraintLayout?
        rootLayout?.let {
            if (!immersiveStatusBar) {
                it.fitsSystemWindows = true
            }
        }
        ivClose?.setOnClickListener(this)
        progressView?.setOnClickListener(this)
        tvDownload?.setOnClickListener(this)
        if ("default" == styleType) {
            rootLayout?.setBackgroundColor(resources.getColor(R.color.black))
        } else if ("white" == styleType) {
            rootLayout?.setBackgroundColor(resources.getColor(R.color.white))
        }
        if (activity != null) {
            DownloadDatabaseHolder.getInstance(activity).getDao()
            val workManager = WorkManagerImpl.getInstance(requireActivity())
            if (activity != null) {
                // Registered for connectivity changes here and unregistered in onDestroyView, so
                // registration and unregistration pair up for each created view.
                networkReceiver = ShopNetworkReceiver(this, 15)
                val intentFilter = IntentFilter()
                intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
                activity!!.registerReceiver(networkReceiver, intentFilter)
            }
            // Without a shop config editorRouter stays null, and finishWithResult then never
            // returns a path or opens the selector.
            val shopConfig = ShopSettings.getConfig()
            if (shopConfig != null) {
                editorRouter = shopConfig.editorNavigator
            }
            // Kept so that updateProgress can reset the progress view's text to it.
            downloadLabel = resources.getString(R.string.download)
            // createLiveData reruns the query whenever the PosterSticker table changes. Observing
            // with viewLifecycleOwner stops delivery once the view is destroyed.
            if ("poster" == editorType) {
                val viewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(activity!!.application).create(StickerViewModel::class.java)
                val name = fileName
                val dao = viewModel.getStickerDao()
                val query = RoomSQLiteQuery.acquire("SELECT * FROM PosterSticker WHERE fileName = ?", 1)
                if (name == null) {
                    query.bindNull(1)
                } else {
                    query.bindString(1, name)
                }
                val database = dao.database
                val tables = arrayOf("PosterSticker")
                val callable = MosaicQuery(dao, query, 7)
                database.invalidationTracker.createLiveData(tables, false, callable).observe(viewLifecycleOwner, StickerEmitContinuation(this, 1))
            } else if ("splicing" == editorType) {
                val viewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(activity!!.application).create(StickerViewModel::class.java)
                val name = fileName
                val dao = viewModel.getStickerDao()
                val query = RoomSQLiteQuery.acquire("SELECT * FROM SplicingSticker WHERE fileName = ?", 1)
                if (name == null) {
                    query.bindNull(1)
                } else {
                    query.bindString(1, name)
                }
                val database = dao.database
                val tables = arrayOf("SplicingSticker")
                val callable = MosaicQuery(dao, query, 10)
                database.invalidationTracker.createLiveData(tables, false, callable).observe(viewLifecycleOwner, StickerEmitContinuation(this, 0))
            } else if ("free" == editorType) {
                ViewModelProvider.AndroidViewModelFactory.getInstance(activity!!.application).create(StickerViewModel::class.java).freeStickers.observe(viewLifecycleOwner,
                    StickerEmitContinuation(this, 2))
            }
        }
    }

    // If the sticker for the current editorType has not been delivered yet by its observer,
    // clean stays false. If editorType matches none of the three types, clean
    // stays false and the download button is shown again.
    fun finishWithResult()
    {
        var clean = false
        var localPath: String? = ""
        if ("poster" == editorType) {
            clean = posterSticker?.downloaded == true
            localPath = posterSticker?.localPath
        } else if ("free" == editorType) {
            clean = freeSticker?.downloaded == true
            localPath = freeSticker?.localPath
        } else if ("splicing" == editorType) {
            clean = splicingSticker?.downloaded == true
            localPath = splicingSticker?.localPath
        }
        // Example: with editorType "free", freeSticker downloaded and fromEditor true, the
        // activity gets RESULT_OK with key_local_path set to freeSticker.localPath and then
        // finishes. With fromEditor false, the selector opens instead.
        if (editorRouter != null && activity != null && clean) {
            if (fromEditor) {
                val intent = Intent()
                intent.putExtra("key_local_path", localPath)
                activity!!.setResult(Activity.RESULT_OK, intent)
                activity!!.finish()
            } else {
                if ("free" == editorType) {
                    // Free stickers open the selector with the fixed counts 2 and 9; other types
                    // use imageSize for both, e.g. 2 and 2.
                    GalleryConfigurator.openMediaSelector(activity!!, requestCode, 2, 9)
                } else {
                    GalleryConfigurator.openMediaSelector(activity!!, requestCode, imageSize, imageSize)
                }
            }
        } else {
            // Reached when the router, the activity or a downloaded sticker is missing, so the
            // user sees the download button again.
            progressView?.visibility = View.GONE
            tvDownload?.visibility = View.VISIBLE
        }
    }

    // Three buttons share this listener and are told apart by view id; any other id is ignored.
    override fun onClick(view: View) {
        val id2 = view.id
        if (id2 == R.id.iv_btn) {
            if (!downloading) {
                // With a network, the progress view replaces the download button before the
                // sticker is checked. If the matching sticker is still null, the method returns
                // with the progress view shown and nothing enqueued.
                if (ShopUtils.isNetworkAvailable(activity)) {
                    progressView?.visibility = View.VISIBLE
                    tvDownload?.visibility = View.GONE
                    progressView?.setText("$progress%")
                    if (activity != null) {
                        // Each branch returns after starting a download, so at most one sticker is
                        // sent. The return after the branches keeps the no-network toast from
                        // showing.
                        if ("poster" == editorType) {
                            val stickerItem = posterSticker
                            if (stickerItem != null) {
                                startDownload(stickerItem.downloadState, stickerItem)
                                return
                            }
                        }
                        if ("splicing" == editorType) {
                            val stickerItem2 = splicingSticker
                            if (stickerItem2 != null) {
                                startDownload(stickerItem2.downloadState, stickerItem2)
                                return
                            }
                        }
                        if ("free" == editorType) {
                            val stickerItem3 = freeSticker
                            if (stickerItem3 != null) {
                                startDownload(stickerItem3.downloadState, stickerItem3)
                                return
                            }
                        }
                    }
                    return
                }
                // Only reached when no network is available.
                Toast.makeText(activity, R.string.please_check_network, Toast.LENGTH_SHORT).show()
            }
        } else if (id2 == R.id.iv_detail_close) {
            if (activity != null) {
                activity!!.finish()
            }
        } else {
            if (id2 != R.id.btn_download_progress) {
                return
            }
            // Tapping the progress view does nothing during a download, or when
            // ShopUtils.isFastClick(500L) returns true.
            if (downloading || ShopUtils.isFastClick(500L)) {
                return
            }
            finishWithResult()
        }
    }

    // State 1 is treated as a download already in progress and only shows a toast. Any other state
    // marks the fragment as downloading, even when item is null, and enqueues the work.
    fun startDownload(stickerState: Int, item: BaseStickerItem?) {
        if (stickerState != 1) {
            downloading = true
            if (item != null) {
                // The returned LiveData is observed with the view lifecycle, so its updates stop
                // when the view is destroyed.
                DownLoadSingleFileWork.enqueue(activity, item).observe(viewLifecycleOwner, StickerEmitContinuation(this, 3))
            }
        } else {
            Toast.makeText(activity, "Downloading!", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    // Mirrors the registration made in onViewCreated.
    override fun onDestroyView() {
        super.onDestroyView()
        if (networkReceiver != null && activity != null) {
            activity!!.unregisterReceiver(networkReceiver)
        }
    }

    companion object {
        @JvmStatic
        fun loadCover(detailFragment: ShopDetailFragment, url: String?) {
            if (!TextUtils.isEmpty(url)) {
                com.bumptech.glide.Glide.with(detailFragment).`as`(Drawable::class.java).load(url).placeholder(R.drawable.placeholder_loading_big)
                    .into(detailFragment.ivCover!!)
            }
        }

        @JvmStatic
        fun updateProgress(detailFragment: ShopDetailFragment, isSystem: Boolean) {
            if (!detailFragment.downloading) {
                if (isSystem) {
                    detailFragment.tvDownload?.visibility = View.GONE
                    detailFragment.progressView?.setProgress(100)
                    detailFragment.progressView?.setText(detailFragment.downloadLabel)
                    detailFragment.progressView?.background = detailFragment.resources.getDrawable(R.drawable.background_default_btn)
                    detailFragment.progressView?.visibility = View.VISIBLE
                    return
                }
                detailFragment.tvDownload?.visibility = View.VISIBLE
                detailFragment.progressView?.visibility = View.GONE
                detailFragment.progressView?.setProgress(0)
                detailFragment.progressView?.background = detailFragment.resources.getDrawable(R.drawable.background_default_btn)
                detailFragment.progressView?.setText(detailFragment.downloadLabel)
            }
        }
    }
}
