/*
 * Wraps an existing fragment as a function that returns that same instance on every call.
 */
package com.faceunity.fu_ui.view

import androidx.fragment.app.Fragment

class FragmentProvider(val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
