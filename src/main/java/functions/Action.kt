package functions

/** What runs after a language split's install is asked for (SplitLanguageManager's callback). */
typealias Action = () -> Any?
