package extras

/**
 * The creation extras of an owner that has none of its own: lifecycle's CreationExtras.Empty.
 */
typealias EmptyExtras = androidx.lifecycle.viewmodel.CreationExtras.Empty
