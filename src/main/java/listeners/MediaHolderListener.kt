package listeners

import com.bumptech.glide.RequestBuilder

/** What a media list's holders ask of their screen: the image request they load with, and whether it selects. */
interface MediaHolderListener {
    fun getRequestManager(): RequestBuilder<*>

    fun isSelectMode(): Boolean
}
