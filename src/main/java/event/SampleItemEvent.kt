package event

/** Posted when a sample item is picked in place of the user's media. */
class SampleItemEvent
