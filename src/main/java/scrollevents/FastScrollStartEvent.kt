package scrollevents

/** Posted on the EventBus when a finger goes down on a media grid's fast scroll bar. */
class FastScrollStartEvent
