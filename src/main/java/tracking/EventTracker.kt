package tracking

/**
 * The event tracker MakeupViewModel's constructor takes; nothing in the tree reads from it.
 */
class EventTracker
