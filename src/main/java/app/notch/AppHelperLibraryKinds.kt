package app.notch

import com.bumptech.glide.StatisticsEventQuery
import errors.UnmatchedCaseException
import kotlin.reflect.jvm.internal.impl.load.kotlin.y_2
import signature.FieldSignature
import signature.MethodSignature

/**
 * The library copy that the minifier merged into AppHelper: toJvmSignature, kotlin-reflect's
 * MemberSignature.fromJvmMemberSignature, whose members Kotlin can't reach from outside the
 * library.
 * Nothing in the tree calls these members; they read the library's private or internal members, so
 * this file stays out of the build.
 * Their lines stand as in the first commit, in the class that held them; the members that the
 * program uses stay in AppHelper.
 */
abstract class AppHelperLibraryKinds {
    companion object {

        @JvmStatic
        fun toJvmSignature(signature: StatisticsEventQuery): y_2 {
            // A method signature maps to name followed directly by desc, and a field signature
            // maps to name, "#", then desc. Any other signature type throws
            // UnmatchedCaseException.
            return if (signature is MethodSignature) {
                y_2(signature.name + signature.desc)
            } else if (signature is FieldSignature) {
                y_2(
                    signature.name + "#" + signature.desc
                )
            } else {
                throw UnmatchedCaseException()
            }
        }
        
    }
}
