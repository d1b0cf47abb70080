package navigation

/** preview.PreviewNavigator under the name the makeup sticker source imports it by (toStickerEntity). */
typealias PreviewNavigator = preview.PreviewNavigator
