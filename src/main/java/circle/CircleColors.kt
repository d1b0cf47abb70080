package circle

/** A ColorfulCircleView's four sector colours and how many of them it shows. */
data class CircleColors(
    val primaryColor: Int,
    val secondaryColor: Int,
    val tertiaryColor: Int,
    val quaternaryColor: Int,
    val mode: CircleMode,
)
