package adapters

/** The instance that RecordHelper's provide() hands on from its provider, never null. */
interface ProvidedComponent
