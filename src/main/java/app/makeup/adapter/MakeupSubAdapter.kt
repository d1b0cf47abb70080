package app.makeup.adapter

import base.BaseMediaTask

/**
 * A list of one makeup class's sub-options (colours), as the makeup slider's scroll listener
 * (app.scroll.ScrollDispatcher kind 4) reads it: the class whose options it lists and whose
 * selected option the snap sets. app.ui.list.MakeupAdapter's mode 3 is the one.
 */
interface MakeupSubAdapter {
    val task: BaseMediaTask
}
