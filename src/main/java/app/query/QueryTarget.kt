package app.query

/**
 * What a [QuerySource] is applied to.
 */
interface QueryTarget
