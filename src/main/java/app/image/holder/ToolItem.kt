package app.image.holder

/**
 * One entry of an editor tool list: its icon (and the one shown when selected), the mode it
 * picks, and the badge it wears.
 */
class ToolItem {
    var iconRes = 0
    var imageResource = 0
    var altImageResource = 0
    var mode = 0
    var badgeType = 0
}
