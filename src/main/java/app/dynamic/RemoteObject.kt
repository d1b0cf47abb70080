package app.dynamic

/** An object handed across a binder, as Play services' dynamic loading wraps it. */
typealias RemoteObject = com.google.android.gms.dynamic.IObjectWrapper
