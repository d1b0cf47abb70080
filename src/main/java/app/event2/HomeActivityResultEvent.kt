/*
 * Event carrying an activity result's request code, result code and optional Intent data.
 */
package app.event2

import android.content.Intent

data class HomeActivityResultEvent(val requestCode: Int, val resultCode: Int, val data: Intent?) {
}
