package source

/**
 * Where a template sync worker gets its templates from. sync fetches the current set and stores
 * it; an exception from it fails the worker's run.
 */
interface TemplateSource {
    suspend fun sync()
}
