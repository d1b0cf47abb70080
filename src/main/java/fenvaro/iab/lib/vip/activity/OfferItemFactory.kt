/*
 * A two-argument function whose behaviour depends on kind. Kinds 0 and 1 take an index and an item
 * view, set an OfferClickListener on the view for the owning VipFragment or VipOffersFragment, and
 * return an OfferItemHolder that pairs the view with the offer at that index. Any other kind
 * stores each coroutine context element into the array, at the slot given by a shared counter that
 * it then advances.
 */
package fenvaro.iab.lib.vip.activity

import android.view.View
import app.billing2.Offer
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

/**
 * kind 0/1：为 VipFragment / VipOffersFragment 的套餐条目绑定点击并生成条目；
 * 其他：把协程上下文元素依次写入数组。
 */
internal class OfferItemFactory(
    @JvmField val kind: Int,
    @JvmField val offers: Any?,
    @JvmField val owner: Any?
) : Function2<Any, Any, Any> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(index: Any, view: Any): Any {
        return when (this.kind) {
            0 -> {
                val index0 = index as Int
                val view0 = view as View
                // The index must lie within offers, so callers must match the view count to the
                // offer count first.
                val offer = (this.offers as List<Offer>)[index0]
                view0.setOnClickListener(OfferClickListener(owner as VipFragment, index0, 0))
                OfferItemHolder(view0, offer)
            }
            1 -> {
                val index0 = index as Int
                val view0 = view as View
                val offer = (this.offers as List<Offer>)[index0]
                view0.setOnClickListener(OfferClickListener(owner as VipOffersFragment, index0, 1))
                OfferItemHolder(view0, offer)
            }
            else -> {
                index as Unit
                val element = view as CoroutineContext.Element
                val ref = this.owner as Ref.IntRef
                val slot = ref.element
                ref.element = slot + 1
                val array = this.offers as Array<CoroutineContext>
                array[slot] = element
                Unit
            }
        }
    }
}
