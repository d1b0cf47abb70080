/*
 * Binds one subscription offer to an inflated price-item view and tracks how it looks when chosen.
 * The constructor looks up the views once and fills the fixed texts from the Offer. After that,
 * setSelected swaps the radio state, the background and whether the subtitle shows. Until
 * setSelected is first called, the subtitle shows whenever the offer has one.
 */
package fenvaro.iab.lib.vip.activity

import android.graphics.Paint
import android.view.View
import android.widget.TextView
import app.billing2.Offer
import fenvaro.iab.lib.vip.R
import fenvaro.weather.lib.ui.checkbox.TickRadioButton

class OfferItemHolder(val view: View, val offer: Offer) {

    private val radioButton = view.findViewById<TickRadioButton>(R.id.vip_price_radio_btn)
    private val itemContainer = view.findViewById<View>(R.id.vip_price_item_container)
    private val subtitleTextView = view.findViewById<TextView>(R.id.vip_price_subtitle)
    private val subtitle = offer.displayName

    init {
        view.findViewById<TextView>(R.id.vip_price_price).apply {
            // period info
            text = offer.getPeriodLabel(context)
        }
        view.findViewById<TextView>(R.id.vip_price_discount).apply {
            // discount info
            val discountString = offer.getDiscountLabel(context)
            if (discountString != null) {
                // A non-null label X is shown wrapped as "(X)"; a null label hides the view so it
                // takes no space.
                text = "($discountString)"
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
        view.findViewById<TextView>(R.id.vip_price_eligible).apply {
            visibility = if (offer.hasIntroPrice()) View.VISIBLE else View.GONE
        }
        view.findViewById<TextView>(R.id.vip_price_summary).apply {
            // original price, struck through
            val priceStr = offer.originalPrice
            // The struck-through original price is hidden for intro-price offers, which show the
            // eligible label from the step above instead.
            if (priceStr != null && !offer.hasIntroPrice()) {
                text = " ${priceStr} "
                paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }

        subtitleTextView.text = subtitle
        if (subtitle != null) {
            subtitleTextView.visibility = View.VISIBLE
        } else {
            subtitleTextView.visibility = View.GONE
        }
    }

    fun setSelected(b: Boolean) {
        radioButton.isChecked = b
        // A selected intro-price offer gets the promotion background, any other selected offer
        // gets the checked background, and any unselected offer gets the unchecked one.
        val bgRes = if (b && offer.hasIntroPrice()) {
            R.drawable.vip_offers_promotion_bg
        } else if (b) {
            R.drawable.vip_offers_checked_item_bg
        } else {
            R.drawable.vip_offers_unchecked_item_bg
        }
        itemContainer.setBackgroundResource(bgRes)
        if (subtitle != null && b) {
            subtitleTextView.visibility = View.VISIBLE
        } else {
            subtitleTextView.visibility = View.GONE
        }
    }
}
