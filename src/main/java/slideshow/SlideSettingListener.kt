package slideshow

/** Told the settings that the slideshow dialog confirms. */
interface SlideSettingListener {
    fun onSettingSelected(setting: SlideSetting)
}
