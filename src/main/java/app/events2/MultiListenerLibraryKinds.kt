/*
 * Dispatches callbacks by kind and by the runtime type of target. The menu callbacks c and k
 * branch on kind 3 against all other kinds, while each remaining method casts target to the one
 * type it works on, so a call whose target holds another type throws ClassCastException. The
 * secondary constructors fill target themselves: kinds 7 and 12 build it from the kind alone, and
 * the View and WindowInsetsController constructors fix kind 6 and wrap their argument. target is a
 * var, so it can also be replaced after construction, and nothing here checks that it matches
 * kind.
 */
package app.events2

import androidx.appcompat.app.A_2
import androidx.appcompat.app.B_2
import androidx.appcompat.widget.m_2
import l.t_2
import android.os.Build
import android.os.Looper
import android.view.MenuItem
import android.view.ViewGroup
import android.view.WindowInsetsController
import androidx.activity.result.ActivityResult
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.S_2
import androidx.media3.transformer.j0_2
import androidx.recyclerview.widget.M0_2
import androidx.recyclerview.widget.g0_2
import androidx.recyclerview.widget.h0_2
import com.android.billingclient.api.ProxyBillingActivityV2
import com.google.android.gms.internal.play_billing.s_2
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.H_2
import l.h
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The library copies that the minifier merged into MultiListener: AppCompat's menu-presenter
 * callbacks, the delegate's panel callback (kind 3, on AppCompatDelegateImpl) and the action menu
 * presenter's popup callback (the other kinds). Nothing in the tree constructs a MultiListener with
 * these targets (kind 3's one caller passes the VIP screen's lifetime state, for its click); they
 * read the library's private members, so this file stays out of the build.
 *
 * The kinds that an earlier pass removed from MultiListener stand here too, their lines as in the
 * first commit, inside the members and branches that dispatch them: media3's flags builder and
 * transformer, core's insets controller, RecyclerView's bounds-check callback, Toolbar's menu
 * callback, the billing proxy activity and kotlin-reflect's class resolver.
 */
class MultiListenerLibraryKinds(var target: Any?, val kind: Int) : t_2 {

    /**
     * For kind 3, searches the delegate's o0 list for the panel whose h is the closed menu, or the
     * menu.k() object when that differs from menu. For other kinds, the close is handed on to the
     * presenter's H callback.
     */
    override fun c(menu: l.j_2, allMenusAreClosing: Boolean) {
        when (kind) {
            3 -> {
                var closedMenu = menu
                val rootMenu = menu.k()
                var index = 0
                // This is an identity test, not equals: only a distinct object from menu.k()
                // counts, and then the search looks for that object instead of menu.
                val isSubMenu = rootMenu !== menu
                if (isSubMenu) {
                    closedMenu = rootMenu
                }
                val delegate = target as B_2
                val panels = delegate.o0
                // A null o0 counts as size 0, so the loop ends at once with panel null and nothing
                // is closed.
                val count = panels?.size ?: 0
                // Find the panel that owns the closed menu
                var panel: A_2?
                while (true) {
                    if (index >= count) {
                        panel = null
                        break
                    }
                    panel = panels[index]
                    // Null slots are skipped, and the first matching panel wins if two share one
                    // menu.
                    if (panel != null && panel.h === closedMenu) {
                        break
                    }
                    index++
                }
                if (panel != null) {
                    // In the sub-menu case, r runs before t, and t gets true whatever
                    // allMenusAreClosing says; otherwise allMenusAreClosing is passed through
                    // unchanged.
                    if (isSubMenu) {
                        delegate.r(panel.a, panel, rootMenu)
                        delegate.t(panel, true)
                    } else {
                        delegate.t(panel, allMenusAreClosing)
                    }
                }
            }
            else -> {
                // Only menus of type l.A_2 get the c0.k().c(false) call, while H is called for
                // every menu and skipped when null.
                if (menu is l.A_2) {
                    menu.c0.k().c(false)
                }
                val callback = (target as m_2).H
                callback?.c(menu, allMenusAreClosing)
            }
        }
    }

    /**
     * Kind 3 always returns true, calling onMenuOpened only when menu is its own menu.k(), i0 is
     * set, t0 is clear and the window callback exists. Other kinds return H's answer, or false
     * when menu is the presenter's own y or H is null.
     */
    override fun k(menu: l.j_2): Boolean {
        when (kind) {
            3 -> {
                if (menu === menu.k()) {
                    val delegate = target as B_2
                    if (delegate.i0) {
                        val callback = delegate.O_3.callback
                        if (callback != null && !delegate.t0) {
                            callback.onMenuOpened(108, menu)
                        }
                    }
                }
                return true
            }
            else -> {
                val presenter = target as m_2
                val ownMenu = presenter.y
                var handled = false
                if (menu !== ownMenu) {
                    // Every menu other than y is cast to l.A_2, so another type throws here, and
                    // b0 is stored even when H turns out to be null.
                    presenter.b0 = (menu as l.A_2).d0.c
                    val callback = presenter.H
                    if (callback != null) {
                        handled = callback.k(menu)
                    }
                }
                return handled
            }
        }
    }

    /**
     * Kinds other than 7 and 12 leave target null until it is assigned later. Kind 7's n_2 builder
     * is the object addIf writes to.
     */
    constructor(kind: Int) : this(null, kind) {
        when (kind) {
            7 -> {
                this.target = androidx.media3.common.n_2(0)
            }
            12 -> {
                this.target = Ac.ContentPaths.p(Looper.getMainLooper())
            }
        }
    }

    // Uses the WindowInsetsController based implementation on API 30+, else the View based one
    constructor(view: View) : this(null, 6) {
        if (Build.VERSION.SDK_INT >= 30) {
            val impl = androidx.core.view.t_2(view, 7)
            impl.y = view
            this.target = impl
        } else {
            this.target = X2.p_2(view, 7)
        }
    }

    /**
     * No View is given here, so the impl is built with null and G carries the controller, whatever
     * the API level.
     */
    constructor(controller: WindowInsetsController) : this(null, 6) {
        val impl = androidx.core.view.t_2(null, 7)
        impl.G = controller
        this.target = impl
    }

    /**
     * Returns false for every menu and item.
     */
    override fun L(menu: l.j_2, item: MenuItem): Boolean {
        return false
    }

    /**
     * Subtracts K() from n, e.g. n 1080 and K() 40 give 1040.
     */
    override fun N(): Int {
        val layoutManager = target as g0_2
        return layoutManager.n - layoutManager.K()
    }

    override fun V(i: Int): View? {
        return (target as g0_2).v(i)
    }

    /**
     * The layout params must be h0_2 or the cast throws. For example, E 300 and rightMargin 16
     * give 316.
     */
    override fun X(view: View): Int {
        val layoutParams: ViewGroup.MarginLayoutParams = view.layoutParams as h0_2
        return g0_2.E(view) + layoutParams.rightMargin
    }

    /**
     * Leaves the builder untouched when condition is false.
     */
    fun addIf(flag: Int, condition: Boolean) {
        val builder = target as androidx.media3.common.n_2
        if (condition) {
            builder.a(flag)
        }
    }

    /**
     * Forwards the response code parsed from the result's x to the Z receiver, if one is set, with
     * x's extras, or null when x is null. It logs the codes, then finishes the activity on every
     * path that gets past the casts.
     */
    override fun e(output: Any?) {
        val result = output as ActivityResult
        val activity = target as ProxyBillingActivityV2
        val data = result.x
        val responseCode = s_2.b("ProxyBillingActivityV2", data).a
        val receiver = activity.Z
        if (receiver != null) {
            receiver.send(responseCode, data?.extras)
        }
        val resultCode = result.c
        // For example, resultCode -1 with responseCode 0 logs nothing, while resultCode 0, or
        // responseCode 3, logs both values.
        if (resultCode != -1 || responseCode != 0) {
            s_2.e(
                "ProxyBillingActivityV2",
                "External offer dialog finished with resultCode: " + resultCode + " and billing's responseCode: " + responseCode
            )
        }
        activity.finish()
    }

    fun setDurationAndFileSize(durationUs: Long, fileSize: Long) {
        val transformer = target as j0_2
        val builder = transformer.p
        // Zero and positive durations pass, and -9223372036854775807 is the only negative value
        // accepted.
        p0.a_2.e(durationUs >= 0L || durationUs == -9223372036854775807L)
        builder.h = durationUs
        // For example, 2048 and -1 pass this check, while 0 and -5 do not.
        val validSize = fileSize > 0L || fileSize == -1L
        p0.a_2.d("Invalid file size = " + fileSize, validSize)
        builder.m = fileSize
        val internal = transformer.r
        internal.h()
        val handler = internal.j
        val message = p0.s_2.b()
        message.a = handler.a.obtainMessage(4, 0, 0, null)
        message.b()
    }

    /**
     * Mirrors X by subtracting the left margin instead, e.g. B 24 and leftMargin 8 give 16.
     */
    override fun h(view: View): Int {
        val layoutParams: ViewGroup.MarginLayoutParams = view.layoutParams as h0_2
        return g0_2.B(view) - layoutParams.leftMargin
    }

    /**
     * A nested class first resolves its declaring class by recursion, then looks up its simple
     * name in that descriptor's s0() scope. A top-level class is looked up in the package fragment
     * for the parent of its fqName, obtained through target's c(). Returns null when either lookup
     * finds nothing, or when the classifier found is not a g_2.
     */
    fun resolveClass(
        javaClass: kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.r_2
    ): kotlin.reflect.jvm.internal.impl.descriptors.g_2? {
        val fqName = javaClass.b()
        val originKind = Sc.m_2.SOURCE
        var result: kotlin.reflect.jvm.internal.impl.descriptors.g_2? = null
        if (originKind == null) {
            return null
        }
        val jClass = javaClass.a
        val declaringClass = jClass.declaringClass
        val outerClass = if (declaringClass != null) {
            kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.r_2(declaringClass)
        } else {
            null
        }
        if (outerClass != null) {
            // The recursion goes one level per enclosing class and stops at the first class with
            // no declaringClass.
            val outerDescriptor = resolveClass(outerClass)
            val innerScope = outerDescriptor?.s0()
            val classifier = innerScope?.e(Zc.g_2.e(jClass.simpleName), Qc.c_2.FROM_JAVA_LOADER)
            return if (classifier is kotlin.reflect.jvm.internal.impl.descriptors.g_2) classifier else result
        }
        val parent: Zc.c_2 = fqName.e()
        // When this yields null, no scope lookup happens and null is returned.
        val packageFragment = qc.l_2.I0(
            qc.m_2.n0((target as kotlin.reflect.jvm.internal.impl.load.java.lazy.g_2).c(parent))
        ) as H_2?
        if (packageFragment != null) {
            val scope = packageFragment.O.d
            result = scope.w(Zc.g_2.e(jClass.simpleName), javaClass)
        }
        return result
    }

    override fun j(): Int {
        return (target as g0_2).J()
    }


    /**
     * Unless presenter W exists and m() returns true, t() is called on the a of every S_2 in m0.y.
     * The u0 callback then gets the menu in both cases, when it is set.
     */
    override fun v(menu: l.j_2) {
        val toolbar = target as Toolbar
        val presenter = toolbar.c.W
        if (presenter == null || !presenter.m()) {
            @Suppress("UNCHECKED_CAST")
            for (provider in toolbar.m0.y as CopyOnWriteArrayList<S_2>) {
                provider.a.t()
            }
        }
        val callback = toolbar.u0
        callback?.v(menu)
    }
}
