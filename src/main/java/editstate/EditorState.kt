package editstate

/** The simple collage canvas's state: its background colour and the selected photo (-1 for none). */
data class EditorState(val backgroundColor: Int, val selectedIndex: Int)
