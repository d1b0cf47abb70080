package ads

/** The collage template editor's way to the app's AdsService: the one AdsServiceLoader finds. */
object AdsServiceProvider {
    fun getAdsService() = AdsServiceLoader.load()
}
