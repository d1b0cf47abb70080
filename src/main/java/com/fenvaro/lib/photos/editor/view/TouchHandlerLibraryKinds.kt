package com.fenvaro.lib.photos.editor.view

import android.view.MotionEvent
import com.google.android.material.textfield.h

/**
 * The library copy the minifier merged into TouchHandler: Material's dropdown menu end icon's touch
 * listener (TouchHandler's last kind, 9 and above). Nothing constructs this kind; it reads the
 * library's package-private dropdown class, so the file stays out of the build.
 */
class TouchHandlerLibraryKinds(val target: Any, val kind: Int) {
   fun onTouch(event: MotionEvent?)= when(kind){
        else->(target as h).run {
            if(event!!.action == MotionEvent.ACTION_UP) {
                val elapsedTime: Long =
                    System.currentTimeMillis() - o
                // An elapsed time outside 0 to 300 ms, including a negative one, clears m before
                // u() runs. m is then set back to true.
                if (!(elapsedTime >= 0 && elapsedTime <= 300)) {
                    m = false
                }
                u()
                m = true
                // o keeps this up time for the next comparison.
                o = System.currentTimeMillis()
            }
            false
        }
    }
}
