package theme

/**
 * The editor's colour scheme: DEFAULT keeps the layouts' own colours, WHITE uses light panels.
 */
enum class ThemeStyle {
    DEFAULT,
    WHITE
}
