/*
 * A square promo view stays hidden until the VIP manager's offer flow emits a non-null offer, then
 * shows that offer's title, subtitle and countdown end time. Collection runs in the view tree's
 * lifecycle scope only between attach and detach. A click hands the current offer and activity to
 * VipNavigator, and onMeasure forces equal width and height.
 */
package fenvaro.iab.lib.vip.ui

import vip.R
import vip.VipManager
import offer.VipOffer
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import fenvaro.iab.lib.vip.utils.widget._CountdownView
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.math.min

class KuxunVipSuperOfferView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val normalSizeLazy = lazy {
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            60f,
            resources.displayMetrics
        ).toInt()
    }
    /**
     * Pixel size of 60dp for this display's density, e.g. 120 px at density 2.
     */
    private val normalSize: Int by normalSizeLazy

    var mOffer: VipOffer? = null
    /**
     * Null when the context is not itself a FragmentActivity, and then clicks do nothing.
     */
    var mActivity: FragmentActivity? = context as? FragmentActivity

    private var collectJob: Job? = null

    init {
        setOnClickListener {
            val offer = mOffer ?: return@setOnClickListener
            val activity = mActivity ?: return@setOnClickListener
            VipNavigator.open(activity, offer)
        }
        // Inflation must come before the findViewById initializers below, because Kotlin runs
        // initializers and init blocks in source order.
        LayoutInflater.from(context).inflate(R.layout.view_super_offer, this)
    }

    private val titleView: TextView = findViewById(R.id.super_offer_title)
    private val subtitleView: TextView = findViewById(R.id.super_offer_subtitle)
    private val countdownView: _CountdownView = findViewById(R.id.super_offer_countdown)

    init {
        clipChildren = false
        // Hidden until bindOffer receives a non-null offer.
        visibility = GONE
    }

    fun bindOffer(offer: VipOffer?) {
        Log.d(TAG, "onCollect: $offer")
        this.mOffer = offer
        // Visibility is set before the null return, so a null emission hides a view that showed an
        // earlier offer.
        visibility = if (offer != null) VISIBLE else GONE
        offer ?: return
        titleView.text = offer.title(context)
        subtitleView.text = offer.subtitle()
        countdownView.endTime = offer.endTime()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Cancelling first keeps a repeated attach from leaving two collectors running; with no
        // lifecycle owner the job is null and nothing is bound.
        collectJob?.cancel()
        collectJob = findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
            VipManager.getInstance().offerFlow().collect { offer ->
                bindOffer(offer)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        collectJob?.cancel()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
        if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
            // Both specs are exactly; keep original
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }

        // One exact side sets both, e.g. exact width 200 with at-most height 500 measures 200x200.
        val size = if (widthSpecMode == MeasureSpec.EXACTLY) {
            MeasureSpec.getSize(widthMeasureSpec)
        } else if (heightSpecMode == MeasureSpec.EXACTLY) {
            MeasureSpec.getSize(heightMeasureSpec)
        } else {
            0
        }

        if (size > 0) {
            val spec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
            super.onMeasure(spec, spec)
            return
        }

        // With neither side exact, the side is capped at 60dp, e.g. normalSize 120 with limits 300
        // and 100 gives 100.
        val minAvailableSize = min(normalSize, min(
            MeasureSpec.getSize(widthMeasureSpec),
            MeasureSpec.getSize(heightMeasureSpec)
        ))
        if (minAvailableSize > 0) {
            val spec = MeasureSpec.makeMeasureSpec(minAvailableSize, MeasureSpec.EXACTLY)
            super.onMeasure(spec, spec)
        } else {
            super.onMeasure(normalSize, normalSize)
        }
    }

    private companion object {
        private const val TAG = "KuxunVipSuperOfferView"
    }
}
