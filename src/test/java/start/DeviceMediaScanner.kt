package start

import android.media.MediaScannerConnection
import org.robolectric.annotation.Implements

/**
 * The device's MediaScannerConnection, in place of Robolectric's, whose scanFile only records the
 * paths: the framework's own code runs, which asks the media provider (the MediaStore stand-in) to
 * scan each file ("scan_file") and hands the row's uri to the caller's listener.
 */
@Implements(MediaScannerConnection::class)
class DeviceMediaScanner
