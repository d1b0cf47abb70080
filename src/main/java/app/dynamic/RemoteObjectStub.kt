package app.dynamic

import android.os.IBinder
import com.google.android.gms.dynamic.IObjectWrapper

/** Reads a RemoteObject from its binder (Play services' IObjectWrapper.Stub). */
object RemoteObjectStub {
    @JvmStatic
    fun asInterface(binder: IBinder): RemoteObject = IObjectWrapper.Stub.asInterface(binder)
}
