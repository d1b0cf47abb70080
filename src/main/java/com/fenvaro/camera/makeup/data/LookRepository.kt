/*
 * Bundles two MakeupRepository sources and the look DAO; it only holds references.
 */
package com.fenvaro.camera.makeup.data

import com.fenvaro.camera.beauty.editor.LookDataDao

class LookRepository(
    val lookXmlDataSource: MakeupRepository,
    val lookRoomDataSource: MakeupRepository,
    val makeupDataDao: LookDataDao
)
