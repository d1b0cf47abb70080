package app.makeup.adapter

import makeup.BaseMediaTask
import makeup.beans.MakeupSubOption

/** A makeup class's sub-option list tells of the option tapped in its host. */
interface Dispatcher {
    fun onSubOptionSelected(host: BaseMediaTask, subOption: MakeupSubOption)
}
