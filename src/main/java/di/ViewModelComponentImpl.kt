package di

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.di.ModuleComponent
import app.makeup.db.StickerDao
import com.faceunity.fu_ui.view.viewmodels.DataViewModel
import com.faceunity.fu_ui.view.viewmodels.StickerMakeupViewModel
import com.faceunity.fu_ui.view.viewmodels.StickerViewModel
import com.fenvaro.camera.beauty.fu.data.MakeupRepository
import com.fenvaro.camera.beauty.fu.data.base.FuBeautyDataSource
import com.fenvaro.camera.beauty.fu.data.base.StickerRepository
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.internal.GeneratedComponent
import javax.inject.Provider

/**
 * A view model's component (Hilt's generated one): the Hilt activities' and fragments' default
 * factory builds one for each view model its key set names and takes the view model from its map;
 * the others (no argument, or the application) go to the default factory. The camera's settings
 * store is the FuBeautyDataSource; the sticker panels' repositories read the sticker database.
 */
class ViewModelComponentImpl(@JvmField val singletonComponent: ModuleComponent) :
    ViewModelComponent, GeneratedComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint {

    private fun stickerRepository() = StickerRepository(singletonComponent.stickerDao.get() as StickerDao)

    private fun makeupRepository() = singletonComponent.makeupRepository.get() as MakeupRepository

    override fun getHiltViewModelMap(): Map<Class<*>, Provider<ViewModel>> = mapOf(
        DataViewModel::class.java to Provider { DataViewModel(singletonComponent.beautySettingsStore.get() as FuBeautyDataSource) },
        StickerMakeupViewModel::class.java to Provider { StickerMakeupViewModel(makeupRepository(), stickerRepository()) },
        StickerViewModel::class.java to Provider { StickerViewModel(makeupRepository(), stickerRepository()) }
    )

    override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = emptyMap()

    companion object {
        /** The activity's and fragment's entry point: Hilt's view-model factory over the key set. */
        @JvmStatic
        fun internalFactoryFactory(singletonComponent: ModuleComponent): DefaultViewModelFactories.InternalFactoryFactory {
            val builder = object : ViewModelComponentBuilder {
                override fun savedStateHandle(handle: SavedStateHandle): ViewModelComponentBuilder = this
                override fun viewModelLifecycle(lifecycle: ViewModelLifecycle): ViewModelComponentBuilder = this
                override fun build(): ViewModelComponent = ViewModelComponentImpl(singletonComponent)
            }
            val keySet = ViewModelComponentImpl(singletonComponent).getHiltViewModelMap().keys.associateWith { true }
            return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(keySet, builder)
        }
    }
}
