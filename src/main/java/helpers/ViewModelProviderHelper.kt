package helpers

/** A dependency the sticker view model is built with (viewModelHelper); nothing calls on it. */
class ViewModelProviderHelper
