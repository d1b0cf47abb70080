package credits

import com.faceunity.camera7.R

/** A credit pack's icon and count, read from its product id (the count is the id's number). */
object CreditsUtils {
    fun getCreditsIcon(productId: String): Int = R.drawable.credits_pack_icon

    fun getCreditsCount(productId: String): Int = productId.filter { it.isDigit() }.toIntOrNull() ?: 0
}
