package di

import androidx.appcompat.app.MultiScreenCallback
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.work.impl.model.w_2
import androidx.work.impl.utils.MultiCallback
import app.di.ModuleComponent
import app.di.context
import app.events2.MultiListener
import app.makeup.bridge.EffectRequestMapper
import app.makeup.db.StickerDao
import app.misc.GalleryConfigurator
import app.beauty.BeautyTransform
import com.google.android.gms.internal.measurement.PairHolder
import com.faceunity.core.faceunity.ObjectPairHolder
import com.faceunity.fu_ui.view.ObjectHolder
import com.faceunity.fu_ui.view.viewmodels.DataViewModel
import com.faceunity.fu_ui.view.viewmodels.StickerMakeupViewModel
import com.faceunity.fu_ui.view.viewmodels.StickerViewModel
import com.fenvaro.camera.beauty.editor.AppConfigures
import com.fenvaro.camera.beauty.editor.LookDataDao_Impl
import com.fenvaro.camera.beauty.fu.data.base.db.AppDatabase
import com.fenvaro.camera.makeup.commonui.viewmodel.MakeupViewModel
import com.fenvaro.camera.makeup.data.LookDaoDataSource
import com.fenvaro.camera.makeup.data.LookRepository
import com.fenvaro.camera.makeup.data.MakeupState
import com.fenvaro.camera.makeup.data.XmlLookDataSource
import com.fenvaro.camera.makeup.data.source.common.ContextHolder
import com.fenvaro.camera.beauty.fu.data.MakeupRepository
import com.fenvaro.camera.beauty.fu.data.base.FuBeautyDataSource
import com.fenvaro.camera.beauty.fu.data.base.StickerRepository
import com.fenvaro.camera.makeup.domain.sticker.StickerBeanDataSource
import com.fenvaro.camera.makeup.domain.sticker.StickerCache
import com.fenvaro.camera.makeup.domain.sticker.StickerWorkHolder
import com.fenvaro.camera.makeup.sdk.MakeupEditorSdk
import com.google.android.gms.internal.consent_sdk.MakeupBeautyItemsLoader
import controller.EffectController
import controller.EffectSession
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.internal.GeneratedComponent
import helpers.ViewModelProviderHelper
import javax.inject.Provider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import makeup.beans.FilterState
import prefs.AppPreferences
import provider.ResourceProvider
import startup.GalleryInitializer
import store.PreferenceStore
import tracking.EventTracker
import com.fenvaro.camera.makeup.commonui.viewmodel.StickerViewModel as MakeupStickerViewModel

/**
 * A view model's component (Hilt's generated one): the Hilt activities' and fragments' default
 * factory builds one for each view model its key set names and takes the view model from its map;
 * the others (no argument, or the application) go to the default factory. The camera's settings
 * store is the FuBeautyDataSource; the sticker panels' repositories read the sticker database;
 * the makeup editor's sticker list reads the stickers through one holder of the editor database's
 * StickerDataHolder and sends its picks to the activity's editor SDK.
 */
class ViewModelComponentImpl(@JvmField val retainedComponent: ActivityRetainedComponentImpl) :
    ViewModelComponent, GeneratedComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint {

    @JvmField val singletonComponent: ModuleComponent = retainedComponent.singletonComponent

    private fun stickerRepository() = StickerRepository(singletonComponent.stickerDao.get() as StickerDao)

    private fun makeupRepository() = singletonComponent.makeupRepository.get() as MakeupRepository

    private fun makeupStickerViewModel(): MakeupStickerViewModel {
        val context = singletonComponent.appContextModule.context
        val stickerData = MultiCallback(singletonComponent.stickerDataHolder.get(), 0)
        return MakeupStickerViewModel(
            MultiListener(null, 0), StickerCache(stickerData, AppConfigures(), context),
            StickerCache(stickerData, AppConfigures(), context), w_2(stickerData, AppConfigures(), context, 0, false),
            AppPreferences(stickerData), stickerData, StickerBeanDataSource(stickerData, AppConfigures(), context),
            MultiScreenCallback(null, 0), StickerWorkHolder(stickerData), ViewModelProviderHelper(), StickerWorkHolder(stickerData),
            EffectRequestMapper(retainedComponent.makeupEditorSdk.get() as MakeupEditorSdk, 0), GalleryConfigurator(0),
            GalleryInitializer()
        )
    }

    /**
     * The makeup editor's view model: its controllers on the activity's editor SDK; the makeup
     * classes from their XML (MakeupState); the looks from the look XML and the custom looks' table
     * of the camera database (LookRepository); the filters from makeupFilters. Nothing reads the
     * stores, the tracker, the holders or flowProvider.
     */
    private fun makeupViewModel(): MakeupViewModel {
        val context = singletonComponent.appContextModule.context
        val sdk = retainedComponent.makeupEditorSdk.get() as MakeupEditorSdk
        val controller = EffectController(sdk)
        val lookDao = LookDataDao_Impl(singletonComponent.appDatabase.get() as AppDatabase)
        return MakeupViewModel(
            controller, EffectSession(EffectSession.Host()), controller, EffectSession(EffectSession.Host()), MakeupBeautyItemsLoader(sdk),
            controller, lazy { MakeupState(ContextHolder(context)) }, ObjectHolder(null),
            lazy { LookRepository(XmlLookDataSource(context), LookDaoDataSource(lookDao), lookDao) },
            ResourceProvider(), PreferenceStore(), PreferenceStore(), EventTracker(), lazy { makeupFilters(sdk) },
            controller, lazyOf(null), PairHolder(), ObjectPairHolder(null)
        )
    }

    /**
     * The makeup editor's filters are the camera's filter table (BeautyTransform's filterList: 74
     * rows, in the ranges of MakeupViewModel.tabs), each id its row. Building the table hands the
     * shared render kit its own beauty model, so the editor's SDK takes the kit back.
     */
    private fun makeupFilters(sdk: MakeupEditorSdk): Flow<List<FilterState>> {
        val rows = BeautyTransform("key_disk_edit_beauty_data").filterList
        sdk.configure(sdk.getFuCore())
        return flowOf(rows.mapIndexed { i, it -> FilterState(it.key, it.value, it.filterRes, it.colorRes, it.thumbRes, i) })
    }

    override fun getHiltViewModelMap(): Map<Class<*>, Provider<ViewModel>> = mapOf(
        DataViewModel::class.java to Provider { DataViewModel(singletonComponent.beautySettingsStore.get() as FuBeautyDataSource) },
        StickerMakeupViewModel::class.java to Provider { StickerMakeupViewModel(makeupRepository(), stickerRepository()) },
        StickerViewModel::class.java to Provider { StickerViewModel(makeupRepository(), stickerRepository()) },
        MakeupStickerViewModel::class.java to Provider { makeupStickerViewModel() },
        MakeupViewModel::class.java to Provider { makeupViewModel() }
    )

    override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = emptyMap()

    companion object {
        /** The activity's and fragment's entry point: Hilt's view-model factory over the key set. */
        @JvmStatic
        fun internalFactoryFactory(retainedComponent: ActivityRetainedComponentImpl): DefaultViewModelFactories.InternalFactoryFactory {
            val builder = object : ViewModelComponentBuilder {
                override fun savedStateHandle(handle: SavedStateHandle): ViewModelComponentBuilder = this
                override fun viewModelLifecycle(lifecycle: ViewModelLifecycle): ViewModelComponentBuilder = this
                override fun build(): ViewModelComponent = ViewModelComponentImpl(retainedComponent)
            }
            val keySet = ViewModelComponentImpl(retainedComponent).getHiltViewModelMap().keys.associateWith { true }
            return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(keySet, builder)
        }
    }
}
