/*
 * Shows a vertical set of generation options inflated into this view: pay, watch ads, an enhance
 * variant of watch ads and another method. Every option layout shares this view as its click
 * listener. setEnhance switches between the two watch-ads options and hides pay in enhance mode,
 * while setPayPrice fills in and reveals the price label.
 */
package com.fenvaro.ai.images.core.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import widgetBindings.GenerationMethodBinding

class GenerationMethodView  @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes), View.OnClickListener {
    /**
     * The two-argument binding inflate uses this view as the parent, so the option layouts sit
     * directly inside this LinearLayout.
     */
    private val binding: GenerationMethodBinding =
        GenerationMethodBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = VERTICAL
        binding.payLayout.setOnClickListener(this)
        binding.watchAdsLayout.setOnClickListener(this)
        binding.enhanceWatchAdsLayout.setOnClickListener(this)
        binding.otherMethodLayout.setOnClickListener(this)
    }

    fun setOnGenerationMethodClick(listener: OnGenerationMethodClickListener) {

    }

    /**
     * Enhance mode shows only the enhance watch-ads option, and normal mode shows pay and the
     * plain watch-ads option. otherMethodLayout keeps whatever visibility the layout gives it.
     */
    fun setEnhance(isEnhance: Boolean) {
        binding.watchAdsLayout.visibility = if (isEnhance) GONE else VISIBLE
        binding.enhanceWatchAdsLayout.visibility = if (isEnhance) VISIBLE else GONE
        binding.payLayout.visibility = if (isEnhance) GONE else VISIBLE
    }

    /**
     * The label is made visible each time a price is set, and nothing in this view hides it again.
     */
    fun setPayPrice(price: String) {
        binding.payPriceTextView.visibility = VISIBLE
        binding.payPriceTextView.text = price
    }

    override fun onClick(v: View) {
        val id = v.id
    }

    interface OnGenerationMethodClickListener {
    }
}
