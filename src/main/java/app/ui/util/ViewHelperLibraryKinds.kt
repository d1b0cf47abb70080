/*
 * Static helpers that share no state and take all they need as arguments, so they can be called in
 * any order. One builds the abstract invoke descriptor of a function class from its type
 * parameters. One picks text layout parameters for an AppCompatTextView, and one builds its result
 * from a bit mask of defaulted arguments. Two more wrap or unwrap an ActionMode callback.
 */
package app.ui.util

import android.icu.text.DecimalFormatSymbols
import android.text.InputType
import android.text.TextDirectionHeuristics
import android.text.TextPaint
import android.text.method.PasswordTransformationMethod
import android.view.ActionMode
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.j_2
import collect.Analytics
import collect.ColorUtils
import collect.EmptyList
import collect.IndexedItem
import collect.SizeHelpers
import functions.FunctionClass
import functions.InvokeFunctionDescriptor
import name.DeclarationScope
import text.TextMetricsParams
import java.util.Locale
import kotlin.reflect.jvm.internal.impl.descriptors.D_2
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.h
import kotlin.reflect.jvm.internal.impl.descriptors.c0_2
import kotlin.reflect.jvm.internal.impl.descriptors.c_2
import kotlin.reflect.jvm.internal.impl.descriptors.g0_2
import kotlin.reflect.jvm.internal.impl.descriptors.r_2
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.l0_2
import kotlin.reflect.jvm.internal.impl.load.java.lazy.types.a_2
import kotlin.reflect.jvm.internal.impl.types.q0_2
import kotlin.reflect.jvm.internal.impl.types.v0_2

/**
 * The library copies that the minifier merged into ViewHelper: kotlin-reflect's function-invoke
 * descriptor and lazy Java type, and TextViewCompat's text metrics and action-mode wrapping.
 * Nothing in the tree calls these members; they read the library's private or internal members, so
 * this file stays out of the build.
 * Their lines stand as in the first commit, in the class that held them; the members that the
 * program uses stay in ViewHelper.
 */
class ViewHelperLibraryKinds(val variant: Int) : ViewTagHolder {

    companion object {

        @JvmStatic
        fun createFunctionDescriptor(functionClass: FunctionClass, hasReceiver: Boolean): InvokeFunctionDescriptor {
            // The descriptor is created first and only filled by initialize at the end, since each
            // value parameter names it as its owner.
            val functionDescriptor = InvokeFunctionDescriptor(functionClass, null, c_2.DECLARATION, hasReceiver)
            val thisReceiver = functionClass.getThisReceiver()
            val params = functionClass.declaredTypeParameters
            // Leading contravariant type parameters become value parameters; the last one gives the return type.
            val inParams = ArrayList<g0_2>()
            // Only the leading run counts. For Function2<in P1, in P2, out R> the loop takes P1
            // and P2 and stops at R, and an in parameter after a non-in one is never taken.
            for (v in params) {
                if (v.J() == v0_2.IN_VARIANCE) {
                    inParams.add(v)
                } else {
                    break
                }
            }
            val paramZip = ColorUtils.withIndex(inParams)
            // The initial capacity comes from sizeOrDefault on the indexed sequence, and the list
            // grows past it if needed.
            val valueParameters = ArrayList<kotlin.reflect.jvm.internal.impl.descriptors.impl.c0_2>(SizeHelpers.sizeOrDefault(paramZip))
            for (n in paramZip) {
                val indexed = n as IndexedItem<*>
                val index = indexed.index
                val tp = indexed.value as g0_2
                val name = tp.name.asString()
                // T becomes instance and E becomes receiver, and any other name is lowercased with
                // Locale.ROOT, so P1 becomes p1 whatever the device locale.
                val paramName = if (name == "T") "instance" else if (name == "E") "receiver" else name.lowercase(Locale.ROOT)
                valueParameters.add(kotlin.reflect.jvm.internal.impl.descriptors.impl.c0_2(
                    functionDescriptor, null, index, h.a, DeclarationScope.identifier(paramName),
                    tp.q(), false, false, false, null, c0_2.a))
            }
            val empty = EmptyList
            // The return type comes from the last type parameter whatever its variance, so it is R
            // in the Function2 example.
            val theReturn = ColorUtils.last(params) as g0_2
            functionDescriptor.initialize(null, thisReceiver, empty, empty, valueParameters, theReturn.q(), D_2.ABSTRACT, r_2.e)
            functionDescriptor.hasStableParameterNames = true
            return functionDescriptor
        }

        @JvmStatic
        fun getTextMetricsParams(tv: AppCompatTextView): TextMetricsParams {
            // API 28 and up hands the whole job to ApiHelper. Below that the parameters are built
            // by hand from a copy of the view's paint, so later changes to the view's paint do not
            // reach them.
            val sdkInt = Build.VERSION.SDK_INT
            if (sdkInt >= 28) {
                return TextMetricsParams(ApiHelper.getTextMetricsParams(tv))
            }
            val paint = TextPaint(tv.paint)
            var heuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR
            val breakStrategy = tv.breakStrategy
            val hyphenationFrequency = tv.hyphenationFrequency
            when {
                // A password field always gets left-to-right, before its text direction or layout
                // direction is looked at.
                tv.transformationMethod is PasswordTransformationMethod -> {
                    heuristic = TextDirectionHeuristics.LTR
                }
                sdkInt >= 28 && (tv.inputType and 0xf) == InputType.TYPE_CLASS_PHONE -> {
                    val digits = ApiHelper.getDigitStrings(DecimalFormatSymbols.getInstance(tv.textLocale))
                    heuristic = when (Character.getDirectionality(digits[0].codePointAt(0))) {
                        Character.DIRECTIONALITY_RIGHT_TO_LEFT,
                        Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC -> TextDirectionHeuristics.RTL
                        else -> TextDirectionHeuristics.LTR
                    }
                }
                else -> {
                    val layoutRtl = tv.layoutDirection == View.LAYOUT_DIRECTION_RTL
                    // Each explicit text direction maps to the heuristic of the same name, with
                    // ANY_RTL mapping to ANYRTL_LTR. Any other value keeps FIRSTSTRONG_LTR, or
                    // gets FIRSTSTRONG_RTL when the layout is right to left.
                    when (tv.textDirection) {
                        TextView.TEXT_DIRECTION_LTR -> heuristic = TextDirectionHeuristics.LTR
                        TextView.TEXT_DIRECTION_RTL -> heuristic = TextDirectionHeuristics.RTL
                        TextView.TEXT_DIRECTION_FIRST_STRONG_LTR -> heuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR
                        TextView.TEXT_DIRECTION_ANY_RTL -> heuristic = TextDirectionHeuristics.ANYRTL_LTR
                        TextView.TEXT_DIRECTION_FIRST_STRONG_RTL -> heuristic = TextDirectionHeuristics.FIRSTSTRONG_RTL
                        TextView.TEXT_DIRECTION_LOCALE -> heuristic = TextDirectionHeuristics.LOCALE
                        else -> if (layoutRtl) heuristic = TextDirectionHeuristics.FIRSTSTRONG_RTL
                    }
                }
            }
            // Break strategy and hyphenation frequency are passed through exactly as the view
            // reports them.
            return TextMetricsParams(paint, heuristic, breakStrategy, hyphenationFrequency)
        }

        @JvmStatic
        fun createLazyJavaType(typeUsage: q0_2, forAnnotationParameter: Boolean, attr: l0_2?, defaultMask: Int): a_2 {
            // Set bits in defaultMask mark arguments that take their default values.
            val forAnnotation = if ((defaultMask and 1) != 0) false else forAnnotationParameter
            // Take a mask of 5, where bits 1 and 4 are set. forAnnotation becomes false and bound
            // becomes null, while bit 2 is clear so explicitFlag stays true.
            val explicitFlag = (defaultMask and 2) == 0
            val bound = if ((defaultMask and 4) != 0) null else attr
            // A non-null bound becomes a one-element set. A null attr, or bit 4 set, passes null
            // instead.
            val typeParameters = bound?.let { Analytics.setOf(it) }
            return a_2(typeUsage, explicitFlag, forAnnotation, typeParameters, 34)
        }


        @JvmStatic
        fun unwrapCallback(callback: ActionMode.Callback?): ActionMode.Callback? {
            // Only a j_2 is unwrapped, to its field a. Any other callback, and null, come back as
            // given.
            return if (callback is j_2) callback.a else callback
        }

        @JvmStatic
        fun wrapActionModeCallback(callback: ActionMode.Callback?, view: TextView): ActionMode.Callback? {
            // The callback comes back as given on API 28 and up, when it is null, or when it is
            // already a j_2, so repeated calls never wrap a wrapped callback. Only below 28 is a
            // new j_2 built around it with the view.
            return if (Build.VERSION.SDK_INT > 27 || callback is j_2 || callback == null) callback
                else j_2(callback, view)
        }

    }
}
