package app.events2

import androidx.appcompat.app.A_2
import androidx.appcompat.app.B_2
import androidx.appcompat.widget.m_2
import l.t_2

/**
 * The library copies that the minifier merged into MultiListener: AppCompat's menu-presenter
 * callbacks, the delegate's panel callback (kind 3, on AppCompatDelegateImpl) and the action menu
 * presenter's popup callback (the other kinds). Nothing in the tree constructs a MultiListener with
 * these targets (kind 3's one caller passes the VIP screen's lifetime state, for its click); they
 * read the library's private members, so this file stays out of the build.
 */
class MultiListenerLibraryKinds(var target: Any?, val kind: Int) : t_2 {

    /**
     * For kind 3, a closed submenu is mapped to its root menu before the panel lookup, and a menu
     * with no panel is ignored.
     */
    override fun c(menu: l.j_2, allMenusAreClosing: Boolean) {
        when (kind) {
            3 -> {
                var closedMenu = menu
                val rootMenu = menu.k()
                var index = 0
                val isSubMenu = rootMenu !== menu
                if (isSubMenu) {
                    closedMenu = rootMenu
                }
                val delegate = target as B_2
                val panels = delegate.o0
                // A null panel list counts as empty, so the search ends with panel null.
                val count = panels?.size ?: 0
                // Find the panel that owns the closed menu
                var panel: A_2?
                while (true) {
                    if (index >= count) {
                        panel = null
                        break
                    }
                    panel = panels[index]
                    if (panel != null && panel.h === closedMenu) {
                        break
                    }
                    index++
                }
                if (panel != null) {
                    // A submenu forces the whole panel closed. A root menu passes the caller's
                    // allMenusAreClosing through.
                    if (isSubMenu) {
                        delegate.r(panel.a, panel, rootMenu)
                        delegate.t(panel, true)
                    } else {
                        delegate.t(panel, allMenusAreClosing)
                    }
                }
            }
            else -> {
                // For other kinds, an l.A_2 menu first has c(false) called on its k() result, and
                // then the close is forwarded to the callback.
                if (menu is l.A_2) {
                    menu.c0.k().c(false)
                }
                val callback = (target as m_2).H
                callback?.c(menu, allMenusAreClosing)
            }
        }
    }

    /**
     * For kind 3, only a root menu notifies the callback, and only when i0 is set and t0 is not.
     * Kind 3 always returns true.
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
                // The presenter's own menu returns false. For other menus, b0 is updated before
                // the callback is asked, and false is returned when there is no callback.
                if (menu !== ownMenu) {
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
}
