/*
 * Each member casts the shared `concrete` field to the one type it works on. A member reached with
 * a different kind of `concrete` throws ClassCastException at its cast. `type` changes only
 * toString, which appends the ManagerFragment for type 0. The audio-attributes constructor sets
 * type 8 and replaces `concrete` with what it builds. The three list-diff methods and
 * getOldListSize/getNewListSize all index the same differ's old list `y` and new list `G` by
 * position.
 */
package app.adapters

import android.graphics.Bitmap
import android.media.AudioAttributes
import android.util.Base64
import android.util.JsonWriter
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.ActivityResult
import androidx.appcompat.app.B_2
import androidx.core.view.d0_2
import androidx.fragment.app.r0_2
import androidx.media3.common.L_2
import androidx.media3.transformer.N
import com.android.billingclient.api.ProxyBillingActivityV2
import com.google.android.gms.internal.ads.ie
import com.google.android.gms.internal.play_billing.s_2
import java.io.IOException
import l.t_2
import p0.v_2
import rd.k0_2

/**
 * The library copies that the minifier merged into MultiHandler: Glide's request-manager tree node,
 * AsyncListDiffer's diff callback, media3's audio attributes and image asset loader, AppCompat's
 * menu presenter callback, core's soft-input helpers, the billing proxy activity and billing-ktx,
 * and the Mobile Ads request logger and listener.
 * Nothing in the tree constructs MultiHandler with these kinds; they read the library's private or
 * internal members, so this file stays out of the build.
 * Their lines stand as in the first commit, inside the members and branches that dispatch them; the
 * kinds that the program uses stay in MultiHandler.
 */
class MultiHandlerLibraryKinds(@JvmField var concrete: Any?, @JvmField val type: Int) : FragmentTreeNode, ie,
    SetupListener, Z8.e_2, t_2, androidx.appcompat.widget.q_2,
    com.google.common.util.concurrent.q_2<Any?>, e.a_2<Any?>, Dispatcher, TextProgressCallback,
    MediaViewerListener, AdCallback, SelectionListener, ProgressListener, ActionListener, EventListener,
    MediaListener, Observer {

    /**
     * The argument is never read; the builder starts from fixed values: content type 0, flags 0,
     * usage 1.
     */
    constructor(audioAttributes: androidx.media3.common.c_2) : this(null, 8) {
        val builder = AudioAttributes.Builder()
            .setContentType(0)
            .setFlags(0)
            .setUsage(1)
        // Two extra builder steps depend on v_2.a: d0_2.m runs from 29 on and E0.m_2.e from 32 on,
        // so at 32 both run and at 28 neither does.
        val sdkInt = v_2.a
        if (sdkInt >= 29) {
            d0_2.m(builder)
        }
        if (sdkInt >= 32) {
            E0.m_2.e(builder)
        }
        // The built attributes take the place of the null that the primary constructor stored.
        concrete = builder.build()
    }

    /**
     * All four arguments are ignored; it only calls b0 on the held object's G, and does nothing
     * when G is null.
     */
    override fun G(id: String?, orientation: Int, absolutePath: String?, includeHidden: Boolean) {
        val ad = (concrete as X8.d_2).G
        ad?.b0()
    }

    /**
     * Fragments without a request manager are skipped, and the set drops repeats, so the result
     * can hold fewer entries than there are descendant fragments.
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

    /**
     * With both items present the item callback decides. If exactly one is null the answer is
     * false, and if both are null it is true; for example, old null and new present gives false.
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

    /**
     * A payload is only defined for two present items; either being null throws AssertionError.
     */
    fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val differ = concrete as r0_2
        val oldItem = differ.y[oldItemPosition]
        val newItem = differ.G[newItemPosition]
        if (oldItem == null || newItem == null) {
            throw AssertionError()
        }
        @Suppress("UNCHECKED_CAST")
        val callback = (differ.I as androidx.recyclerview.widget.e_2<*>).b.b as androidx.recyclerview.widget.b_2<Any>
        return callback.f(oldItem, newItem)
    }

    fun getNewListSize(): Int = (concrete as r0_2).G.size

    fun getOldListSize(): Int = (concrete as r0_2).y.size

    /**
     * A null view is a no-op; otherwise the keyboard is hidden for the view's window token with
     * flags 0.
     */
    fun hideSoftInput() {
        val view = concrete as View?
        if (view != null) {
            (view.context.getSystemService("input_method") as InputMethodManager)
                .hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * The format takes the bitmap's height and width, and loader.L is set to 50 first. Only when
     * loader.H is set, v_2.a is 34 or more and the bitmap has a gainmap does the submitted input
     * format become a copy with MIME "image/jpeg_r". loader.G.b always gets the plain format.
     */
    override fun a(result: Any?) {
        val bitmap = result as Bitmap
        val loader = concrete as androidx.media3.transformer.V_2
        loader.L = 50
        val builder = androidx.media3.common.Metadata()
        builder.u = bitmap.height
        builder.t = bitmap.width
        builder.m = L_2.m("image/raw")
        builder.A = androidx.media3.common.g_2.i
        val format = androidx.media3.common.metadataFormat(builder)
        val inputFormat: androidx.media3.common.metadataFormat
        if (loader.H && v_2.a >= 34 && bitmap.hasGainmap()) {
            val gainmapBuilder = format.a()
            gainmapBuilder.m = L_2.m("image/jpeg_r")
            inputFormat = androidx.media3.common.metadataFormat(gainmapBuilder)
        } else {
            inputFormat = format
        }
        try {
            loader.G.b(2, format)
            loader.I.submit(H0.o_2(this, 5, bitmap, inputFormat))
        } catch (e1: RuntimeException) {
            // A RuntimeException from reporting or submitting is handed to loader.G.f as an
            // asset-loader error with code 1000.
            loader.G.f(N.createForAssetLoader(e1, 1000))
        }
    }

    /**
     * A null billingResult throws NullPointerException at the !! before the deferred is completed.
     */
    fun completeWithResult(billingResult: com.android.billingclient.api.f?) {
        val deferred: k0_2 = concrete as rd.n_2
        deferred.J(billingResult!!)
    }

    override fun c(menu: l.j_2, allMenusAreClosing: Boolean) {
        (concrete as B_2).s(menu)
    }

    /**
     * The response code parsed from the result intent goes, with the intent's extras, to the
     * receiver Y only when one is set. A warning is logged unless resultCode is -1 and the
     * response code is 0. The activity finishes in every case.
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
     * Failures arriving here are reported with code 2000, unlike the 1000 used in a.
     */
    override fun f(tr: Throwable) {
        (concrete as androidx.media3.transformer.V_2).G.f(N.createForAssetLoader(tr, 2000))
    }

    /**
     * It always returns true after passing the menu, with feature id 108, to the window callback
     * if there is one.
     */
    override fun k(menu: l.j_2): Boolean {
        val callback = (concrete as B_2).O_3.callback
        callback?.onMenuOpened(108, menu)
        return true
    }

    /**
     * A target that is not a text editor and not in edit mode keeps the focus its root already
     * has. Otherwise the target requests focus itself. With no focused view the content view is
     * used, and the runnable is posted only when that view has window focus.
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
     * Bodies under 10000 bytes are written whole as Base64. From 10000 bytes on, only a digest of
     * the Base64 text is written (Z8.d_2.o called with "MD5"), and it is omitted when that returns
     * null. The length is always written; for example, 12000 bytes gives bodydigest and bodylength
     * 12000.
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

    override fun toString(): String {
        return when (type) {
            0 -> super.toString() + "{fragment=" + (concrete as ManagerFragment) + "}"
            else -> super.toString()
        }
    }

    /**
     * Both items present: the item callback compares contents. Exactly one null throws
     * AssertionError, and both null count as the same.
     */
    fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val differ = concrete as r0_2
        val oldItem = differ.y[oldItemPosition]
        val newItem = differ.G[newItemPosition]
        if (oldItem != null && newItem != null) {
            @Suppress("UNCHECKED_CAST")
            val callback = (differ.I as androidx.recyclerview.widget.e_2<*>).b.b as androidx.recyclerview.widget.b_2<Any>
            return callback.a(oldItem, newItem)
        }
        if (oldItem != null || newItem != null) {
            throw AssertionError()
        }
        return true
    }

    companion object {
        private const val JSON_KEY_BODY = "body"
        private const val JSON_KEY_BODYDIGEST = "bodydigest"
        private const val JSON_KEY_BODYLENGTH = "bodylength"
        private const val JSON_KEY_PARAMS = "params"
    }
}
