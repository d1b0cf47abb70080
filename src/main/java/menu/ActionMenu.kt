package menu

import android.view.Menu

/**
 * The menu that app.event.ActionItem's getSubMenu answers; nothing calls a member of it.
 */
interface ActionMenu : Menu
