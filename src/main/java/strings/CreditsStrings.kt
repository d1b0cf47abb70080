package strings

import com.faceunity.camera7.R

/** The credits page's strings. */
object CreditsStrings {
    val creditsProductName = R.string.credits_product_name
}
