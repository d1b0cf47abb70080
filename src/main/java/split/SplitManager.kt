package split

import com.google.android.play.core.splitinstall.SplitInstallManager

/** Play's split-install manager, under the name the application uses. */
typealias SplitManager = SplitInstallManager
