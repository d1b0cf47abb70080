package app.editor

/**
 * One tool of the editor's tool lists: its title and icon, and whether it toggles (the zoom
 * tools) rather than opening a panel.
 */
class ToolItem {
    @JvmField var title = 0
    @JvmField var iconRes = 0
    @JvmField var toggleable = false
}
