package promotion;

import java.util.ArrayList;

/** Told when the promoted apps' list has been loaded. */
public interface AppListListener {
    boolean onFileListUpdated(ArrayList<AppInfo> list);
}
