package compat

import android.os.Bundle
import androidx.core.os.BundleCompat

/** A parcelable argument read typed (null when missing or of another class), as the detail page reads its item. */
fun <T> Bundle.getParcelableCompat(key: String, cls: Class<T>): T? = BundleCompat.getParcelable(this, key, cls)
