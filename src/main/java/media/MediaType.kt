package media

/** What an export makes: the collage template editor exports images. */
enum class MediaType {
    IMAGE,
}
