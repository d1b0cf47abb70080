package capture;

import android.Manifest;
import android.os.Build;

/** The permissions that the camera screen asks for: the camera's (with the microphone for video) and the album's. */
public class Permissions {
    public static final String[] CAMERA = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    public static final String[] ALBUM = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            ? new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}
            : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
}
