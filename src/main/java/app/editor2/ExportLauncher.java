package app.editor2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the photo editor on picked images. Callers fill in the fields they know, then call
 * build().start(): the images (uri, uris, uriList or images) go to the editor as "image_uris",
 * the edit type (editType, else mode) as "edit_type", and from a sticker group (fromSticker) its
 * groupName as "key-group-name", on which the editor opens its sticker panel. With a request code
 * the editor is started for a result.
 */
public final class ExportLauncher {
    public final Context context;
    public Uri uri;
    public List uris;
    public List uriList;
    public List images;
    public String editType;
    public String mode;
    public int requestCode = -1;
    public String groupName;
    public boolean isFrom;
    public boolean fromSticker;
    public String uiStyle;
    public String useStyle;
    public String style;
    public boolean isDynamic;
    public boolean autoLaunch;
    public String background;
    public String type;
    public String title;
    public String subtitle;
    public String extra;
    public int size;
    public String category;
    public String description;
    public boolean restoreState;
    public boolean saveWithAd;
    public Object categoryFunctionType;
    public boolean hasAd;
    public boolean showExportDialog;
    public boolean hasCategory;
    public Object outputDir;
    public Object themeMode;
    public Object themeColor;
    public Object backgroundStyle;
    public Object toolbarStyle;
    public Object statusBarStyle;
    public Object navigationStyle;
    public Object iconStyle;
    public Object nightMode;
    public Object adsEnabled;
    public Object vipEnabled;
    public Object outputFormat;
    public Object fullScreenMode;
    public Object shareEnabled;
    public Object editEntry;
    public Object watermarkEnabled;
    public Object outputQuality;
    public Object sourceTag;

    public ExportLauncher(Context context) {
        this.context = context;
    }

    public final ExportLauncher build() {
        return this;
    }

    public final void start() {
        ArrayList<Uri> list = new ArrayList<>();
        if (uri != null) list.add(uri);
        for (List each : new List[]{uris, uriList, images}) {
            if (each == null) continue;
            for (Object item : each) {
                if (item instanceof Uri) list.add((Uri) item);
                else if (item != null) list.add(Uri.parse(item.toString()));
            }
        }
        Intent intent = new Intent(context, PhotoEditorActivity.class);
        intent.putParcelableArrayListExtra("image_uris", list);
        intent.putExtra("edit_type", editType != null ? editType : mode);
        if (fromSticker) intent.putExtra("key-group-name", groupName);
        if (requestCode >= 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
