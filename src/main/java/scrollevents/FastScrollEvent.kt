package scrollevents

/** Posted on the EventBus while a media grid's fast scroll bar is dragged (false) and when let go (true). */
class FastScrollEvent(@JvmField val finished: Boolean)
