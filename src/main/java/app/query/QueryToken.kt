/*
 * Pairs an optional query string with a mode. Only mode 3 changes toString, wrapping the query as
 * <query>. applyTo leaves the target untouched.
 */
package app.query

import androidx.exifinterface.media.SharedHelpers

class QueryToken : QuerySource {
    @JvmField
    val mode: Int
    @JvmField
    var query: String? = null

    /**
     * The no-argument form has mode 2 and a null query.
     */
    constructor() {
        mode = 2
    }

    constructor(query: String?, mode: Int) {
        this.mode = mode
        this.query = query
    }

    constructor(query: String) {
        mode = 0
        this.query = query
    }

    override fun applyTo(target: QueryTarget) {}

    override fun getQuery(): String? = query

    override fun toString(): String {
        return when (mode) {
            3 -> SharedHelpers.appendAndBuild(StringBuilder("<"), query, '>')
            else -> super.toString()
        }
    }
}
