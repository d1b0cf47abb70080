package applist

/**
 * Told when the promotion app list has been loaded; returns whether it took the list.
 */
interface AppListListener {
    fun onFilesLoaded(result: ArrayList<*>?): Boolean
}
