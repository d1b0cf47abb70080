package files;

import promotion.AppListListener;

/** The camera screen's name for the listener of the promoted apps' list. */
public interface FileListListener extends AppListListener {
}
