package customview

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.faceunity.fu_ui.widget.custom.CountDownView

/** The camera timer's tick: message 1, a second after each count, shows the next one down. */
class TickHandler(val view: CountDownView) : Handler(Looper.getMainLooper()) {
    override fun handleMessage(msg: Message) {
        if (msg.what == 1) {
            view.showCount(view.remainingSeconds - 1)
        }
    }
}
