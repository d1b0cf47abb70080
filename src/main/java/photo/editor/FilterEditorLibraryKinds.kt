/*
 * Builds objects for two callers out of seven fields read through casts. zza_2 unwraps one value
 * per field and hands eight values, six of them from fields, to EffectTabBinding's constructor.
 * The other methods gather annotation arguments into the filterList map, keyed by name. o then
 * turns the map into a descriptor appended to extraValues. Arguments must be recorded before o
 * runs, because o reads the map only once.
 */
package photo.editor

import android.app.Application
import android.os.Handler
import androidx.work.impl.model.MakeupFilterItemBinding
import app.annotations.SpecialAnnotations
import app.names.ClassIdentifier
import app.names.Identifier
import app.visitors.NestedAnnotationVisitor
import com.google.android.gms.internal.consent_sdk.E_2
import com.google.android.gms.internal.consent_sdk.F_2
import com.google.android.gms.internal.consent_sdk.G_2
import com.google.android.gms.internal.consent_sdk.I_2
import java.util.HashMap
import kotlin.reflect.jvm.internal.impl.descriptors.b0_2
import kotlin.reflect.jvm.internal.impl.descriptors.c0_2
import kotlin.reflect.jvm.internal.impl.load.kotlin.t_2
import kotlin.reflect.jvm.internal.impl.load.kotlin.u_2
import kotlin.reflect.jvm.internal.impl.resolve.constants.v_2

/**
 * The library copies the minifier merged into FilterEditor: the consent SDK's component factory
 * (zza_2, building its b_2 from eight consent parts) and kotlin-reflect's annotation-argument
 * visitor (o, q, r, w, x, z). Nothing constructs FilterEditor in these roles (its constructions
 * hand it views or a Context); they read the libraries' private members, so this file stays out
 * of the build. The methods, moved whole, read FilterEditor's seven fields.
 */
class FilterEditorLibraryKinds : F_2, t_2 {

    override fun zza_2(): com.google.android.gms.internal.consent_sdk.EffectTabBinding {
        // Each cast here and below throws ClassCastException when the field holds another type, so
        // the fields must already hold these kinds.
        val application = (context as G_2).c as Application
        (filterList as E_2).zza_2() as com.google.android.gms.internal.consent_sdk.a_2
        val handler: Handler = com.google.android.gms.internal.consent_sdk.q_2.a
        com.google.android.gms.internal.consent_sdk.r_2.c(handler)
        val executor = com.google.android.gms.internal.consent_sdk.q_2.b
        com.google.android.gms.internal.consent_sdk.r_2.c(executor)
        // The consent parts come from E_2.zza_2 calls, while workItem and workResult come from
        // calls on their own holder types.
        val consentSource =
            (enabledTypes as E_2).zza_2() as com.google.android.gms.internal.consent_sdk.d_2
        val consentHolder =
            (gpuProc as E_2).zza_2() as com.google.android.gms.internal.consent_sdk.h
        val workItem = (auxHolder as com.faceunity.core.faceunity.ObjectPairHolder).u()
        val workResult = (extraValues as androidx.work.impl.model.w_2).H()
        val consentInfo = (bitmap as E_2).zza_2() as I_2
        return com.google.android.gms.internal.consent_sdk.EffectTabBinding(
            application,
            handler,
            executor,
            consentSource,
            consentHolder,
            workItem,
            workResult,
            consentInfo
        )
    }

    /**
     * The map is turned into an annotation descriptor in extraValues unless one of the two
     * loader.p checks is true.
     */
    override fun o() {
        val arguments = filterList as HashMap<Identifier?, Any?>
        val loader: kotlin.reflect.jvm.internal.impl.load.kotlin.h =
            enabledTypes as kotlin.reflect.jvm.internal.impl.load.kotlin.j_2
        val annotationClassId = auxHolder as ClassIdentifier
        var skip = false
        // The value argument is inspected only for the marker annotation. It counts only when it
        // is a v_2 wrapping a t_2, which is the shape r stores.
        if (annotationClassId == SpecialAnnotations.markerClassId) {
            val value = arguments.get(Identifier.of("value"))
            var classValue: kotlin.reflect.jvm.internal.impl.resolve.constants.t_2? = null
            val constantValue = if (value is v_2) value else null
            if (constantValue != null) {
                val inner = constantValue.a
                if (inner is kotlin.reflect.jvm.internal.impl.resolve.constants.t_2) {
                    classValue = inner
                }
                if (classValue != null) {
                    skip = loader.p(classValue.a.a)
                }
            }
        }
        if (skip) {
            return
        }
        // This check runs on every annotation, whether or not it is the marker.
        if (loader.p(annotationClassId)) {
            return
        }
        // The descriptor takes gpuProc's q(), the collected arguments and bitmap as its source.
        val descriptor = kotlin.reflect.jvm.internal.impl.descriptors.annotations.c_2(
            (gpuProc as kotlin.reflect.jvm.internal.impl.descriptors.g_2).q(),
            arguments,
            bitmap as c0_2
        )
        (extraValues as MutableList<Any?>).add(descriptor)
    }

    /**
     * The returned element visitor is given this, so the values it reads can reach this object.
     */
    override fun q(name: Identifier?): u_2 {
        return MakeupFilterItemBinding(context as kotlin.reflect.jvm.internal.impl.load.kotlin.j_2, name, this)
    }

    /**
     * The value is wrapped in t_2 and then in v_2, the same shape o unwraps for the marker's
     * value. Like x and z, put replaces an earlier argument of the same name, so the last one
     * wins.
     */
    override fun r(name: Identifier?, value: kotlin.reflect.jvm.internal.impl.resolve.constants.f) {
        val constant = v_2(kotlin.reflect.jvm.internal.impl.resolve.constants.t_2(value))
        (filterList as HashMap<Identifier?, Any?>).put(name, constant)
    }

    /**
     * Nested annotation arguments go into a fresh list. The NestedAnnotationVisitor gets this, the
     * name and that list.
     */
    override fun w(classId: ClassIdentifier, name: Identifier?): t_2 {
        val list = ArrayList<Any?>()
        val source: b0_2 = c0_2.a
        val visitor = (context as kotlin.reflect.jvm.internal.impl.load.kotlin.j_2).q(classId, source, list)
        return NestedAnnotationVisitor(visitor, this, name, list)
    }

    override fun x(name: Identifier?, value: Any?) {
        val constant = kotlin.reflect.jvm.internal.impl.load.kotlin.j_2.v(
            context as kotlin.reflect.jvm.internal.impl.load.kotlin.j_2,
            name,
            value
        )
        (filterList as HashMap<Identifier?, Any?>).put(name, constant)
    }

    override fun z(name: Identifier?, enumClassId: ClassIdentifier, entryName: Identifier) {
        val constant = kotlin.reflect.jvm.internal.impl.resolve.constants.j_2(enumClassId, entryName)
        (filterList as HashMap<Identifier?, Any?>).put(name, constant)
    }
}
