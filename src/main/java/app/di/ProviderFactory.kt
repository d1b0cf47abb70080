/*
 * Builds the objects of a dependency graph on demand. Each instance is a javax.inject.Provider
 * whose scope and id numbers pick one branch of get(), and every call to get() runs that branch
 * again. Scope 0 covers ids 0 to 2, any other scope uses a second table of ids 0 to 26, and an id
 * outside the chosen table throws AssertionError carrying that id. Dependencies are fetched from
 * the ModuleComponent's providers at build time and cast to the type each constructor needs, so a
 * provider returning another type fails here with ClassCastException.
 */
package app.di

import androidx.room.Room
import billing.InAppBillingAndAdsManager
import app.core.CoreService
import app.makeup.db.BundleDao
import app.ui.util.ViewHelper
import com.fenvaro.camera.beauty.editor.EditorDataBase
import com.fenvaro.camera.beauty.editor.FuUiHolder
import com.fenvaro.camera.beauty.editor.HiltCameraBinder
import com.fenvaro.camera.beauty.editor.LookDataDao
import com.fenvaro.camera.beauty.editor.ReservedMarkerE
import com.fenvaro.camera.beauty.editor.ReservedMarkerG
import com.fenvaro.camera.beauty.editor.ReservedMarkerL
import com.fenvaro.camera.beauty.fu.data.MakeupRepository
import com.fenvaro.camera.beauty.fu.data.base.BeautySettingsStore
import com.fenvaro.camera.beauty.fu.data.base.BeautyStateStore
import com.fenvaro.camera.beauty.fu.data.base.FuRemoteDataService
import com.fenvaro.camera.beauty.fu.data.base.db.AppDatabase
import com.fenvaro.camera.makeup.data.LookDaoDataSource
import com.fenvaro.camera.makeup.data.XmlLookDataSource
import com.fenvaro.camera.makeup.data.db.AbsDataBase
import com.fenvaro.camera.makeup.sdk.MakeupEditorSdk
import com.faceunity.camera7.hilt.RateAndGalleryHelper
import com.faceunity.camera7.hilt.VipAdManager
import com.faceunity.fu_ui.FuUiCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Holds no state beyond its three constructor values, so the scope and id fixed here decide what
 * every get() builds; for example, scope 1 with id 3 yields a new RateAndGalleryHelper on each
 * call.
 */
class ProviderFactory(
    val module: ModuleComponent,
    val id: Int,
    val scope: Int
) : javax.inject.Provider<Any> {

    /**
     * Returns Any, so callers cast the result to the type the selected branch builds, as this
     * method does with the module's own providers.
     */
    override fun get(): Any {
        return when (scope) {
            // Only scope 0 selects this table; 1, -1 or any other value goes to the second one.
            0 -> {
                when (id) {
                    0 -> CoreService()
                    1 -> {
                        val stickerMapEmitContinuation =
                            module.stickerMapEmitContinuation.get() as ReservedMarkerL
                        // The SDK uses the ReservedMarkerL the module provides instead
                        // of building its own.
                        MakeupEditorSdk(stickerMapEmitContinuation)
                    }
                    2 -> BeautyStateStore()
                    else -> throw AssertionError(id)
                }
            }
            else -> {
                // Ids 0, 8, 10 and 11 each build an EffectPanel that gets this factory plus index
                // 0, 1, 2 or 3 respectively.
                when (id) {
                    0 -> EffectPanel(this, 0)
                    1 -> {
                        // The DAO comes from whatever database the module's appDatabase provider
                        // returns, not from a database built during this call; id 9 follows the
                        // same path.
                        val db = module.appDatabase.get() as AppDatabase
                        val dao = db.getStickerDao()
                        ViewHelper.requireNonNullResult(dao)
                        dao
                    }
                    2 -> {
                        val helper = module.appContextModule
                        val uiCallback = module.fuUiCallback.get() as FuUiCallback
                        // Each call creates a new AppDatabase object for the file
                        // camera7_sticker.db; Room opens the file lazily on the first query, not
                        // here.
                        Room.databaseBuilder(helper.context, AppDatabase::class.java, "camera7_sticker.db").build() as AppDatabase
                    }
                    3 -> RateAndGalleryHelper()
                    4 -> {
                        // Ids 4 and 6 create the same FuRemoteDataService interface, from the
                        // primary and the secondary Retrofit respectively, so the two services
                        // differ only in the Retrofit they come from.
                        val retrofit = module.primaryRetrofit.get() as Retrofit
                        (retrofit.create(FuRemoteDataService::class.java) as FuRemoteDataService)
                    }
                    // getBaseUrl() must end with a slash for "camera/" to become a new path
                    // segment; the appended "camera/" supplies the trailing slash Retrofit
                    // requires of a base URL, so relative endpoint paths resolve under it, and
                    // Gson converts the JSON bodies.
                    5 -> {
                        val uiCallback = module.fuUiCallback.get() as FuUiCallback
                        // Ids 5 and 7 are built the same way.
                        Retrofit.Builder()
                            .baseUrl(license.LicenseManager.getBaseUrl() + "camera/")
                            .addConverterFactory(GsonConverterFactory.create())
                            .build()
                    }
                    6 -> {
                        val retrofit = module.secondaryRetrofit.get() as Retrofit
                        (retrofit.create(FuRemoteDataService::class.java) as FuRemoteDataService)
                    }
                    7 -> {
                        val uiCallback = module.fuUiCallback.get() as FuUiCallback
                        Retrofit.Builder()
                            .baseUrl(license.LicenseManager.getBaseUrl() + "camera/")
                            .addConverterFactory(GsonConverterFactory.create())
                            .build()
                    }
                    8 -> EffectPanel(this, 1)
                    9 -> {
                        val db = module.appDatabase.get() as AppDatabase
                        val dao = db.getMakeupCombDao()
                        ViewHelper.requireNonNullResult(dao)
                        dao
                    }
                    10 -> EffectPanel(this, 2)
                    11 -> EffectPanel(this, 3)
                    12 -> {
                        // The binder is given the module's billing manager rather than one built
                        // here.
                        val billingManager = module.billingManager.get() as InAppBillingAndAdsManager
                        HiltCameraBinder(billingManager)
                    }
                    13 -> {
                        val helper = module.appContextModule
                        VipAdManager(helper.context)
                    }
                    14 -> ReservedMarkerL()
                    15 -> {
                        val uiCallback = module.fuUiCallback.get() as FuUiCallback
                        ReservedMarkerG()
                    }
                    16 -> {
                        val uiCallback = module.fuUiCallback.get() as FuUiCallback
                        FuUiHolder(uiCallback)
                    }
                    17 -> ReservedMarkerE()
                    18 -> {
                        val helper = module.appContextModule
                        XmlLookDataSource(helper.context)
                    }
                    19 -> {
                        val lookDao = module.lookDao.get() as LookDataDao
                        LookDaoDataSource(lookDao)
                    }
                    20 -> {
                        // Ids 20, 22 and 26 take their DAOs from the AbsDataBase provider, while
                        // ids 1 and 9 take theirs from AppDatabase.
                        val database = module.absDataBase.get() as AbsDataBase
                        database.getLookDao()
                    }
                    21 -> {
                        val db = module.appDatabase.get() as AppDatabase
                        EditorDataBase(db)
                    }
                    22 -> {
                        val database = module.absDataBase.get() as AbsDataBase
                        database.getStickerDao()
                    }
                    23 -> {
                        val helper = module.appContextModule
                        val dao = module.fuMakeupDataDao.get() as BundleDao
                        MakeupRepository(helper.context, dao)
                    }
                    24 -> {
                        val scopeProvider = module.applicationScope.get() as CoroutineScope
                        // The store is handed the module's applicationScope instead of creating a
                        // scope, unlike id 25.
                        BeautySettingsStore(scopeProvider)
                    }
                    25 -> {
                        // SupervisorJob keeps a failing child coroutine from cancelling its
                        // siblings or the scope, and Dispatchers.Default runs the work on the
                        // shared background thread pool.
                        val parentJob = SupervisorJob()
                        // A new parent job is combined with the dispatcher on each call, so every
                        // scope built here has its own parent.
                        CoroutineScope(Dispatchers.Default + parentJob)
                    }
                    26 -> {
                        val database = module.absDataBase.get() as AbsDataBase
                        database.getMakeupDao()
                    }
                    else -> throw AssertionError(id)
                }
            }
        }
    }
}
