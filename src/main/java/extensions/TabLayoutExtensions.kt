package extensions

import com.google.android.material.tabs.TabLayout

/** Brings the selected tab back into view once the tabs have been rebuilt. */
fun TabLayout.refreshTabs() {
    post { setScrollPosition(selectedTabPosition.coerceAtLeast(0), 0f, true) }
}
