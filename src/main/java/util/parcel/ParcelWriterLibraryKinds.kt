package util.parcel

import binary.LoadedBinaryClass
import com.fenvaro.photos.gallery.simple.ui.media.ClassLookupResult
import finder.ClassFinder
import kotlin.reflect.jvm.internal.impl.descriptors.g0_2
import lang.TypeBounds
import names.ClassIdentifier
import naming.DescriptorNames
import versions.MetadataVersion

/**
 * The library copies the minifier merged into ParcelWriter: kotlin-reflect's lookup of a class's
 * binary class through its class finder (findBinaryClass) and its classifier check that falls back
 * to a type parameter's upper bound (isMatchingClassifierType). Nothing calls these; they read the
 * library's internal members, so the file stays out of the build.
 */
class ParcelWriterLibraryKinds {

    companion object {

        @JvmStatic
        fun findBinaryClass(
            finder: ClassFinder,
            classId: ClassIdentifier,
            jvmMetadataVersion: MetadataVersion
        ): kotlin.reflect.jvm.internal.impl.load.kotlin.v_2? {
            val result: ClassLookupResult? = finder.findClass(classId, jvmMetadataVersion)
            // Returns null when the finder has no result for the class id.
            return if (result != null) result.binaryClass as LoadedBinaryClass? else null
        }

        /** Checks the type's classifier, falling back to the upper bound of a type parameter. */
        @JvmStatic
        fun isMatchingClassifierType(type: kotlin.reflect.jvm.internal.impl.types.C_2): Boolean {
            val classifier = type.u().a()
            if (classifier == null || !kotlin.reflect.jvm.internal.impl.resolve.j_2.b(classifier) ||
                DescriptorNames.fqNameOf(classifier as kotlin.reflect.jvm.internal.impl.descriptors.g_2)
                    .equals(kotlin.reflect.jvm.internal.impl.builtins.r_2.g)
            ) {
                // When the classifier fails the check, only a type parameter gets a second chance
                // through its upper bound, checked recursively. Anything else returns false.
                val typeParameter = type.u().a() as? g0_2
                if (typeParameter == null || !isMatchingClassifierType(TypeBounds.upperBoundOf(typeParameter))) {
                    return false
                }
            }
            return true
        }
    }
}
