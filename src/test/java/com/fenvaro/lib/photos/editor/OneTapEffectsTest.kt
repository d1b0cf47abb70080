package com.fenvaro.lib.photos.editor

import app.editor.EditorStart
import com.faceunity.core.faceunity.i_2
import com.faceunity.fu_ui.view.CaptureFragment
import com.faceunity.fu_ui.view.FuEditActivity
import effect.FilterEffect
import effect.RetroEffect
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import start.StartRunner
import java.util.concurrent.TimeUnit

/** The one-tap effects: a home tile, the picker, then the effect editor on the picked photo. */
@RunWith(StartRunner::class)
class OneTapEffectsTest {

    @Test
    fun aTileOpensTheEffectEditorOnThePickedPhotoWithItsEffect() {
        val (uri, path) = EditorStart.photo()
        // Retro (1005) takes its own effect; Filter (1013) its item's filter, or the default one without.
        for ((tile, kind) in listOf("Retro" to RetroEffect::class.java, "Filter" to FilterEffect::class.java)) {
            val editor = Robolectric.buildActivity(FuEditActivity::class.java, EditorStart.pick(tile, uri, path)).setup().get()
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            val fragment = editor.supportFragmentManager.fragments.filterIsInstance<CaptureFragment>().first()
            assertEquals(path, fragment.path)
            assertTrue(kind.isInstance(fragment.effect))
            // The effect is the prop that the renderer draws the photo with.
            assertEquals(listOf(fragment.effect), i_2.h_2.b().c().items)
        }
    }
}
