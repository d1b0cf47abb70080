/*
 * Hooks split installation into each activity's base context when it is attached. With no shared
 * instance yet, it installs one for the application context when available, then one for this
 * activity. Otherwise it copies the known split names under their lock. Holding the loader's lock
 * and with disk-access strict mode relaxed, it maps each name to an apk in the verified-splits
 * folder and adds those files as asset paths of this activity.
 */
package com.faceunity.fu_ui.view

import android.content.Context
import android.os.StrictMode
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import splitcompat.SplitCompatInstance
import splitcompat.SplitStorage
import java.io.File
import java.util.HashSet

// Installs split support into the activity context, or loads the verified splits when it is already set up.
abstract class SplitCompatActivity : AppCompatActivity() {

    public final override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        val installed = SplitCompatInstance.instanceRef.get() as SplitCompatInstance?
        if (installed == null) {
            if (getApplicationContext() != null) {
                SplitCompatInstance.install(getApplicationContext(), false)
            }
            SplitCompatInstance.install(this, false)
        } else {
            val loader = installed.loader
            val copy: HashSet<String?>
            // The copy is taken under the set's lock so that the loop below can iterate without
            // holding that lock.
            synchronized(installed.splitNames) {
                copy = HashSet(installed.splitNames)
            }
            synchronized(loader) {
                var policy: StrictMode.ThreadPolicy? = null
                try {
                    // Disk reads and writes are allowed for the file work below. If the policy
                    // cannot be adjusted, this only logs and carries on.
                    policy = StrictMode.getThreadPolicy()
                    StrictMode.allowThreadDiskReads()
                    StrictMode.allowThreadDiskWrites()
                } catch (e: Exception) {
                    Log.i("SplitCompat", "Unable to set up strict mode.", e)
                }
                try {
                    try {
                        val missing = HashSet<File>()
                        for (arg in copy) {
                            val storage = loader.storage as SplitStorage
                            // The folder is rebuilt and ensured for each name, so each path is
                            // "<name>.apk" inside installedApksDir/verified-splits. A null name
                            // yields "null.apk".
                            val dir = File(storage.installedApksDir(), "verified-splits")
                            SplitStorage.ensureDir(dir)
                            missing.add(SplitStorage.fileFor(dir, "$arg.apk"))
                        }
                        // Any exception while building or adding paths is logged and skipped, and
                        // the activity goes without the extra splits.
                        loader.addAssetPaths(this, missing)
                    } catch (e: Exception) {
                        Log.e("SplitCompat", "Error installing additional splits", e)
                    }
                } catch (e: Throwable) {
                    if (policy != null) {
                        StrictMode.setThreadPolicy(policy)
                    }
                    throw e
                }
                if (policy != null) {
                    StrictMode.setThreadPolicy(policy)
                }
            }
        }
    }
}
