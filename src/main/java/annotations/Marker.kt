package annotations

/** Marks the UserApi calls that sign the user in (login, reviewerLogin). */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class Marker
