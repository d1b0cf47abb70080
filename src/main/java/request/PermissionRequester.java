package request;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.util.Map;

import permission.PermissionUtils;

/** Asks the system for permissions on behalf of a screen, and calls back once all are granted. */
public class PermissionRequester {
    private final ActivityResultLauncher<String[]> launcher;
    private PermissionUtils.Callback pending;

    public PermissionRequester(ComponentActivity activity) {
        launcher = activity.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> result) -> {
            PermissionUtils.Callback callback = pending;
            pending = null;
            if (callback != null && !result.containsValue(false)) callback.onGranted();
        });
    }

    public void request(String[] permissions, PermissionUtils.Callback callback) {
        pending = callback;
        launcher.launch(permissions);
    }
}
