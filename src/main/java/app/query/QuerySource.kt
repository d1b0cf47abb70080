package app.query

/**
 * A query that can be read back and applied to a [QueryTarget].
 */
interface QuerySource {
    fun applyTo(target: QueryTarget)

    fun getQuery(): String?
}
