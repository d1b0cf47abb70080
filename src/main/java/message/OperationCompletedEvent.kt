package message

/** Posted when the album picker's media operation is done, before its screen closes. */
class OperationCompletedEvent
