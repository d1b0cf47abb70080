/*
 * On each emission of optionStateRef while the pager fragment is resumed, shows or hides the
 * selected_light marker on every tab. The emitted value itself is not read, and each emission
 * triggers a full pass over every adapter position.
 */
package com.fenvaro.camera.makeup.cam.subfragments

import com.fenvaro.camera.makeup.cam.R
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.google.android.material.tabs.TabLayout
import makeup.beans.MakeupClassBean

// Shows the marker on each tab whose category has an active intensity.
internal suspend fun MakeupPagerFragment.observeTabBadges() {
    viewModel.optionStateRef.flowWithLifecycle(
        lifecycle,
        Lifecycle.State.RESUMED
    ).collect {
        // Tab i is paired with the adapter item at position i, and a missing tab or custom view is
        // skipped.
        for (i in 0 until adapter.itemCount) {
            val tab = (viewBinding.tabLayout as TabLayout).getTabAt(i)
            // A null category counts as inactive, so its marker is hidden.
            val category = adapter.getItemOrNull(i) as MakeupClassBean?
            val effective = category?.hasActiveIntensity() ?: false
            tab?.customView?.let {
                it.findViewById<View>(R.id.selected_light)?.visibility =
                    if (effective) View.VISIBLE else View.INVISIBLE
            }
        }
    }
}
