package adapter

import com.bumptech.glide.RequestManager
import com.fenvaro.ai.images.data.model.Material

/** The materials of an AI image; a tap selects one and tells onSelected. */
class MaterialsAdapter(requestManager: RequestManager, resourcesUrl: String, onSelected: (Material) -> Unit) :
    PickerAdapter<Material>(requestManager, resourcesUrl, { it.thumb }, onSelected) {
    fun getSelectedMaterial(): Material? = selectedItem()
}
