package picker

import contract.SelectMediaContract

/** The AI detail screen's name for the gallery picker's contract. */
typealias GalleryPickerContract = SelectMediaContract
