package fenvaro.iab.lib.vip.utils.widget

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import java.util.Locale

/** Shows the time left of an offer as HH:MM:SS, counting down each second. */
class _CountdownView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    private var timer: CountDownTimer? = null

    /** The time the countdown ends (ms since the epoch); once past, it shows zero. */
    var endTime: Long = 0L
        set(value) {
            field = value
            start(maxOf(0L, value - System.currentTimeMillis()))
        }

    fun start(remainingMs: Long) {
        stop()
        show(remainingMs)
        timer = object : CountDownTimer(remainingMs, 1000L) {
            override fun onTick(millisUntilFinished: Long) = show(millisUntilFinished)
            override fun onFinish() = show(0L)
        }.start()
    }

    fun stop() {
        timer?.cancel()
        timer = null
    }

    private fun show(ms: Long) {
        val s = ms / 1000
        text = String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
    }

    override fun onDetachedFromWindow() {
        stop()
        super.onDetachedFromWindow()
    }
}
