/*
 * Checks that UnderlinedRadioButton starts with its underline colour and a width of 16 dp in
 * pixels, and that checking it turns the underline and bold text on, while unchecking it turns the
 * underline off.
 */
package com.faceunity.fu_ui.widget.custom

import android.graphics.Typeface
import android.view.ContextThemeWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// The manifest's MyApplication is still out of the build: until it compiles, the plain Application.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UnderlinedRadioButtonTest {
    /**
     * Wraps the application in an AppCompat light theme before creating the button.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light)

    @Test
    fun checkingUnderlinesInTheLinkedColourAndBoldsTheText() {
        val button = UnderlinedRadioButton(context)
        // toInt() is needed because this ARGB literal exceeds Int's range as a Long.
        assertEquals(0xFFFF4F7E.toInt(), button.underlineColor)
        // Converts 16 dp by the screen density, for example 32 px at density 2, with a tolerance
        // of 0.01.
        assertEquals(16f * context.resources.displayMetrics.density, button.underlineWidth, 0.01f)

        button.isChecked = true
        assertTrue(button.isUnderlined)
        assertEquals(Typeface.BOLD, button.typeface.style)

        button.isChecked = false
        assertFalse(button.isUnderlined)
    }
}
