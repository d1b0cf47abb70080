package keypad

/**
 * How the keypad list (MakeupAdapter mode 0) draws its keys: the text colour, background, text
 * size and side of each key, and the last row's icon (shown or not, its drawable and side).
 */
class ItemStyle {
    var color = 0
    var background: Any? = null
    var textSize = 0f
    var buttonSize = 0
    var iconVisible = false
    var icon: Any? = null
    var iconSize = 0
}
