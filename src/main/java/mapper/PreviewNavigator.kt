package mapper

/** preview.PreviewNavigator under the name the makeup sticker download imports it by (toRequest). */
typealias PreviewNavigator = preview.PreviewNavigator
