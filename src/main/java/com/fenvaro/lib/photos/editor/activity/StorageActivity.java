package com.fenvaro.lib.photos.editor.activity;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.editor.adapter.PickerAdapter;
import app.ui.list.MakeupAdapter;

/**
 * The folder picker that the storage rows (StorageFileViewHolder, BreadcrumbViewHolder and the
 * checkbox kind of CheckedChangeListener) step through: the folder shown (currentPath, its
 * subfolders in subPaths), the way there (pathHistory, depth), the breadcrumb (pathAdapter in
 * pathListView) and the folder list (fileAdapter, whose checked row is the chosen folder). Nothing
 * in the tree starts it; it holds what those rows call.
 */
public class StorageActivity extends AppCompatActivity {
    public String currentPath;
    public final ArrayList<String> subPaths = new ArrayList<>();
    public final ArrayList<String> pathHistory = new ArrayList<>();
    public int depth;
    public MakeupAdapter pathAdapter;
    public RecyclerView pathListView;
    public TextView pathTextView;
    public PickerAdapter fileAdapter;

    /** Lists the subfolders of path, by name, as the folder list's rows. */
    public void loadDirectory(String path) {
        subPaths.clear();
        File[] dirs = new File(path).listFiles(File::isDirectory);
        if (dirs != null) {
            Arrays.sort(dirs);
            for (File dir : dirs) {
                subPaths.add(dir.getPath());
            }
        }
        if (fileAdapter != null) {
            fileAdapter.items = subPaths;
            fileAdapter.notifyDataSetChanged();
        }
    }

    /** A folder was checked: the rows are bound again, so only the chosen one stays checked. */
    public void onSelectionChanged() {
        if (fileAdapter != null) {
            fileAdapter.notifyDataSetChanged();
        }
    }
}
