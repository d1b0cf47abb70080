package androidx.media3.transformer

import app.beauty.BeautyTransform
import app.ui.model.BeautyLevelValue
import beauty.faceunity.BeautyParams
import com.faceunity.fu_ui.view.filter.BaseFilterFragment
import com.faceunity.fu_ui.view.viewmodels.FaceUnityViewModel
import holder.DiskItemEntity

// The camera filter strip's state under the names that MultiRunnable kind 25 (restoring the selected
// filter) reads: a filter's id is its name, the state is the render repository, whose level map
// holds each filter's level by name.
fun BaseFilterFragment.filterViewModel() = viewModel
val BaseFilterFragment.filterAcceptor get() = J0
fun BaseFilterFragment.scrollToFilter(item: BeautyLevelValue, index: Int, initProgress: Boolean) = selectFilter(item, index, initProgress)
val List<BeautyLevelValue>.value get() = this
var DiskItemEntity.selectedId: String
    get() = key
    set(value) { key = value }
fun FaceUnityViewModel.filterState() = getRenderRepository()
val BeautyTransform.currentFilter get() = skewMatrix
val BeautyTransform.intensityMap get() = skew
val BeautyParams.id: String get() = filterName
val BeautyParams.intensity get() = filterIntensity
val BeautyLevelValue.id get() = key
