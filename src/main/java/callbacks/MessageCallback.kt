package callbacks

/** What MultiTypeCallback's consent kind finds in its Holder. */
interface MessageCallback
