package option

/** One option of a beauty setting's list, compared whole by the list's differ. */
class BeautyOption
