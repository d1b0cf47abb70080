package coroutines

import kotlinx.coroutines.CoroutineScope

/**
 * The name the code gives to a coroutine scope: what the launched blocks receive and what
 * FreeLayoutBackgroundFragment supplies through getCoroutineContext.
 */
typealias ScopeProvider = CoroutineScope
