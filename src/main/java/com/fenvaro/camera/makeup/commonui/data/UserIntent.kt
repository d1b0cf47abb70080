/*
 * Sealed Parcelable base for the intent types, and @Keep shields it from shrinking.
 */
package com.fenvaro.camera.makeup.commonui.data

import android.os.Parcelable
import androidx.annotation.Keep

@Keep
sealed class UserIntent : Parcelable
