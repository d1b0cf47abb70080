package components

import dagger.hilt.internal.GeneratedComponentManager

/**
 * Holds a generated Hilt component; Hilt's EntryPoints look the component up through it.
 */
interface ComponentOwner : GeneratedComponentManager<Any>
