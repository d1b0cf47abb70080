package com.fenvaro.camera.makeup.data.source.common

import kotlinx.coroutines.CoroutineScope
import makeup.beans.MakeupClassBean

/** Loads the makeup classes from the data source's XML, on the dispatcher it is run with. */
class CommonDataLoadLambda(private val dataSource: ContextHolder) : suspend (CoroutineScope) -> List<MakeupClassBean> {
    override suspend fun invoke(scope: CoroutineScope): List<MakeupClassBean> = dataSource.loadMakeupClasses()
}
