package adapter

import com.bumptech.glide.RequestManager
import com.fenvaro.ai.images.data.model.Preset

/** The presets of an AI image; a tap selects one and tells onSelected. */
class PresetsAdapter(requestManager: RequestManager, resourcesUrl: String, onSelected: (Preset) -> Unit) :
    PickerAdapter<Preset>(requestManager, resourcesUrl, { it.preview }, onSelected) {
    fun getSelectedPreset(): Preset? = selectedItem()
}
