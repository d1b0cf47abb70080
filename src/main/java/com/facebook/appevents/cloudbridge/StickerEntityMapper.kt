package com.facebook.appevents.cloudbridge

import android.app.Application
import android.content.Context
import com.fenvaro.camera.beauty.editor.AppConfigures
import java.io.File
import model.Sticker
import sticker.model.StickerEntity

/**
 * Finds the application behind a context; null when its application context is none. toEntity and toSticker turn
 * a sticker into its row and back, as the makeup sticker lists store and show them.
 */
object StickerEntityMapper {
    @JvmStatic
    fun applicationOf(context: Context): Application? = context.applicationContext as? Application

    /** The row of a sticker, as the sticker table and the download worker take it. */
    @JvmStatic
    fun toEntity(sticker: Sticker): StickerEntity = StickerEntity(
        sticker.id, sticker.category, sticker.type, sticker.bundleName, sticker.iconPath, sticker.description,
        sticker.isPro, sticker.position, sticker.userCount, sticker.state, sticker.isNew
    )

    /**
     * The sticker of a row: its icon on the content server, and its bundle where the download
     * worker puts it (files/sticker/<bundle name>), there once it is downloaded (state 2), so that a
     * sticker tapped before its download applies that file once the download is done.
     */
    @JvmStatic
    fun toSticker(entity: StickerEntity, configures: AppConfigures, context: Context): Sticker = Sticker(
        entity.stickerId, entity.bundleName, entity.bundleType, configures.stickerIconUrl(entity.iconPath),
        File(context.filesDir, "sticker" + File.separator + entity.bundleName).path,
        entity.bundleName, entity.categoryName, entity.description, entity.isPro, entity.innerOrder, 0,
        entity.downloadState, entity.isNewOrUpdate, entity.userCount, 0, entity.iconPath
    )
}
