/*
 * ActionDispatcher keeps an untyped target, and the constructor used decides what it holds: a cold
 * flow over a makeup data source (kind 1), a camera controller (kind 2), a lambda (kind 9), or any
 * object with a caller-chosen kind. Each method casts target to the one type it needs and never
 * checks kind, so calling a method whose type doesn't match the target throws ClassCastException.
 * collectLocationItems groups gallery media by address, buildSnapshot copies controller state into
 * a new snapshot, and l, sendMessage and onComplete forward to a lambda, a Handler or a scale
 * image view.
 */
package app.dispatch3

import android.os.Handler
import android.util.Log

import com.fenvaro.photos.gallery.data.GalleryMediaStore
import com.fenvaro.photos.gallery.data.bean.ImageItem
import com.fenvaro.photos.gallery.data.bean.MediaItem
import com.fenvaro.photos.gallery.data.bean.TimeLocationItem
import com.fenvaro.photos.gallery.data.bean.VideoItem
import com.fenvaro.photos.gallery.simple.widget.scaleview.SubsamplingScaleImageView

import java.util.Collections
import java.util.HashMap

import kotlinx.coroutines.flow.flow

class ActionDispatcher : C5.i_2,
    o5.b_2, f3.a_2,
    S.p_2 {
    // Selects which behaviour this instance provides and how target is interpreted.
    @JvmField
    val kind: Int

    /**
     * Methods cast this on every call, so reassigning it changes which methods can be called
     * without failing.
     */
    @JvmField
    var target: Any? = null

    constructor(target: Any?, kind: Int) {
        this.kind = kind

        this.target = target
    }

    constructor(source: com.fenvaro.camera.makeup.data.b_2) {
        kind = 1
        // The flow builder is cold, so nothing is read from source until the flow is collected.
        target = flow(com.fenvaro.camera.makeup.data.EmitSourceFlowBlock(source, null))
    }

    constructor(x: com.fenvaro.camera.makeup.sdk.e_2) {
        kind = 2

        target = x
    }

    constructor(a_: () -> Unit) {
        kind = 9
        target = a_
    }


    /**
     * Returns one TimeLocationItem per distinct non-null address, in the order each address first
     * appears after sorting. Items with a null address are skipped. If either query or the
     * grouping throws IllegalStateException, the error is logged and the groups built so far are
     * returned, possibly none.
     */
    fun collectLocationItems(): ArrayList<TimeLocationItem> {
        val provider = target as GalleryMediaStore
        val arrayList = ArrayList<TimeLocationItem>()
        try {
            val imageItems = provider.queryImages()
            val videoItems = provider.queryVideos()
            val arrayList2: MutableList<MediaItem> = ArrayList()
            arrayList2.addAll(imageItems as Collection<MediaItem>)
            arrayList2.addAll(videoItems as Collection<MediaItem>)
            // Sorting before grouping decides which media item seeds each group and the order in
            // which items are appended to mediaItems.
            Collections.sort<MediaItem?>(arrayList2, MediaItem.COMPARATOR)
            // The map finds an address's group by key, while arrayList keeps the groups in
            // first-seen order for the result.
            val hashMap = HashMap<String?, TimeLocationItem?>()
            for (mediaItem in arrayList2) {
                val g0 = mediaItem.address
                if (g0 != null) {
                    var timeLocationItem = hashMap.get(g0)
                    if (timeLocationItem == null) {
                        // A group is created once for each address. The seeding item is then also
                        // appended and counted by the steps below, like every later item.
                        timeLocationItem = TimeLocationItem(g0, mediaItem, 1)
                        arrayList.add(timeLocationItem)
                        hashMap.put(g0, timeLocationItem)
                    }
                    timeLocationItem.mediaItems.add(mediaItem)
                    // count counts every member, imageCount images, videoCount videos, and totalSize
                    // sums size. Two images and one video with the same address give 3, 2, 1.
                    timeLocationItem.count++
                    if (mediaItem is ImageItem) {
                        timeLocationItem.imageCount++
                    } else if (mediaItem is VideoItem) {
                        timeLocationItem.videoCount++
                    }
                    timeLocationItem.totalSize = timeLocationItem.totalSize + mediaItem.size
                }
            }
        } catch (e: IllegalStateException) {
            Log.e("AddressProcessor", "getLocationImage error: $e")
        }

        return arrayList
    }


    /**
     * Reads the controller's map, camera settings, h() result and g() result, and copies their
     * fields into new w3 objects so the snapshot is built from copies rather than from the
     * controller's own objects.
     */
    fun buildSnapshot(): w3.ControllerSnapshot {
        val controller = target as com.fenvaro.camera.makeup.sdk.e_2
        val map = controller.j().e

        val cameraSettings = controller.c

        val settingText = cameraSettings.t
        val settingValue =
            cameraSettings.u

        H3.a_2(settingText, settingValue)

        val snapshot = controller.h()

        val cameraSettings0 =
            controller.g()

        val params = w3.g_2(map)

        val bottomData = w3.e_2(
            settingText,
            settingValue
        )



        val extendData: w3.i_2 = w3.i_2(
            snapshot.a, snapshot.b, snapshot.c, snapshot.d, snapshot.e, snapshot.f, snapshot.g,
            snapshot.h
        )

        val cameraSettings1: w3.h =
            w3.h(
                cameraSettings0.a,
                cameraSettings0.b,
                cameraSettings0.c,
                cameraSettings0.d,
                cameraSettings0.e,
                cameraSettings0.f,
                cameraSettings0.g,
                cameraSettings0.h,
                cameraSettings0.i,
                cameraSettings0.j,
                cameraSettings0.k,
                cameraSettings0.l,
                cameraSettings0.m,
                cameraSettings0.n,
                cameraSettings0.o,
                cameraSettings0.p,
                cameraSettings0.q,
                cameraSettings0.r,
                cameraSettings0.s,
                cameraSettings0.t,
                cameraSettings0.u,
                cameraSettings0.v,
                cameraSettings0.w,
                cameraSettings0.x,
                cameraSettings0.y,
                cameraSettings0.z
            )
        // Built with fixed constructor arguments. The four parts built above are then stored in h,
        // i, f and g.
        val availableData: w3.ControllerSnapshot = w3.ControllerSnapshot(
            0,
            0,
            "",
            null,
            null,
            false
        )
        availableData.h = params
        availableData.i = bottomData
        availableData.f = extendData
        availableData.g = cameraSettings1
        return availableData
    }

    /**
     * Only works for an instance whose target is a lambda, such as one made by the kind-9
     * constructor.
     */
    override fun l() {
        (this.target as () -> Unit).invoke()
    }

    /**
     * The boolean from sendEmptyMessage, which reports whether the message was queued, is
     * discarded.
     */
    fun sendMessage(what: Int) {
        (target as Handler).sendEmptyMessage(what)
    }




    override fun o() {
    }

    /**
     * Clears the view's animating flag when the callback reports completion.
     */
    override fun onComplete() {
        (target as SubsamplingScaleImageView).animating =
            false
    }


}
