package helper

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView

/** A panel of the collage template editor: a row of labels, a tap on one calls onChosen with its index. */
fun choicePanel(context: Context, labels: Array<String>, onChosen: (Int) -> Unit): View =
    HorizontalScrollView(context).apply {
        setBackgroundColor(0xFF222222.toInt())
        addView(LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            labels.forEachIndexed { index, label ->
                addView(TextView(context).apply {
                    text = label
                    setTextColor(Color.WHITE)
                    setPadding(32, 32, 32, 32)
                    setOnClickListener { onChosen(index) }
                })
            }
        })
    }
