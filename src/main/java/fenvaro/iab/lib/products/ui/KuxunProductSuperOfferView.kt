package fenvaro.iab.lib.products.ui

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
import iabproducts.ProductIds
import iabproducts.ProductLayouts
import iabproducts.ProductsManager
import kotlin.math.min
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import offers.SuperOffer

/**
 * 产品化的一行展示文本，后面紧跟一个自动更新的剩余时间
 *
 * 有 SuperOffer 时展示，没有时隐藏
 */
class KuxunProductSuperOfferView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val titleView: TextView
    private val descriptionView: TextView
    private val countdownView: _CountdownView


    /**
     * 宿主 activity，默认取自 context，也可由外部设置
     */
    var mActivity: FragmentActivity? = null
    var mOffer: SuperOffer? = null
    /**
     * Computed once, on first measure: 60dp in pixels. For example, at density 2.0 this is 120px.
     */
    private val normalSize: Int by lazy { computeNormalSize() }

    init {

        // This is null when the context is not a FragmentActivity. Clicks then do nothing unless
        // mActivity is set from outside.
        mActivity = context as? FragmentActivity

        // 点击时打开当前的优惠
        setOnClickListener {
            mOffer?.let { offer -> mActivity?.let { activity -> SuperOfferLauncher.launch(activity, offer) } }
        }

        LayoutInflater.from(context).inflate(ProductLayouts.superOfferView, this)

        titleView = findViewById(ProductIds.superOfferTitle)
        descriptionView = findViewById(ProductIds.superOfferDescription)
        countdownView = findViewById(ProductIds.superOfferCountdown)

        // 不裁剪子 view，超出自身范围的部分也能显示
        clipChildren = false

        // The view stays hidden until the flow emits a non-null offer.
        visibility = GONE
    }


    private var collectJob: Job? = null
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Cancels the previous job so that re-attaching never leaves two collectors. With no
        // lifecycle owner in the tree, nothing is collected and the view stays hidden.
        collectJob?.cancel()
        collectJob = this.findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
            ProductsManager.getInstance().superOfferFlow()
                .collect(object : FlowCollector<SuperOffer?> {
                    override suspend fun emit(value: SuperOffer?) {
                        onCollect(value)
                    }
                })
        }
    }

    fun onCollect(offer: SuperOffer?) {
        Log.d("KuxunProductSuperOfferView", "onCollect: $offer")
        mOffer = offer
        visibility = if (offer != null) {
            VISIBLE

        } else {
            GONE
        }
        if (offer == null) {
            return
        }
        // The title comes from the resolved offer, while the description and end time come from
        // the raw offer.
        val resolvedOffer = ProductsManager.resolveOffer(context, offer)
        titleView.text = resolvedOffer.title()

        descriptionView.text = offer.description()
        countdownView.endTime = offer.endTime()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        collectJob?.cancel()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        // 确定宽高都能有效测量后，就直接按标准的测量了
        val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
        // When both dimensions are exact, they are used as given, so the view may be non-square.
        if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }

        // 优先看有没有精准的尺寸
        val exactSize: Int
        // A single exact dimension makes the view square. For example, width EXACTLY 200 with any
        // other height gives 200×200. An exact size of 0 falls through.
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            exactSize = MeasureSpec.getSize(widthMeasureSpec)
        } else if (heightSpecMode == MeasureSpec.EXACTLY) {
            exactSize = MeasureSpec.getSize(heightMeasureSpec)
        } else {
            exactSize = 0
        }

        if (exactSize > 0) {
            val specSize = MeasureSpec.makeMeasureSpec(exactSize, MeasureSpec.EXACTLY)
            super.onMeasure(specSize, specSize)
            return
        }

        // 再看有没有最大尺寸
        val minSize = min(normalSize, min(
            MeasureSpec.getSize(widthMeasureSpec),
            MeasureSpec.getSize(heightMeasureSpec)
        )
        )
        // The smallest of normalSize and both spec sizes. For example, with normal 120 and AT_MOST
        // 300×90, the result is 90×90. An UNSPECIFIED spec of size 0 makes this 0.
        if (minSize > 0) {
            val specSize = MeasureSpec.makeMeasureSpec(minSize, MeasureSpec.EXACTLY)
            super.onMeasure(specSize, specSize)
            return
        }

        // 都没有时按默认尺寸测量
        val normalSpec = MeasureSpec.makeMeasureSpec(normalSize, MeasureSpec.EXACTLY)
        // When neither spec gives a usable size, the view is a normalSize square.
        super.onMeasure(normalSpec, normalSpec)

    }

    private fun computeNormalSize(): Int {
        val normalSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            60F,
            getResources().displayMetrics
        )
            .toInt()
        return normalSize
    }

}
