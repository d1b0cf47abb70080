/*
 * Loads photo editor settings on a background thread and writes them straight into fields of the
 * given PhotoEditorActivity. Mode 0 reads preferences and picks a working image size from the
 * image dimensions, the size mode and free memory. For Single editing it also clears the cutout
 * folder and settles the image dimensions before computing the maximum save size. Any other mode
 * only reloads the save size. Both modes then hide the overlay view when the overlay is off and
 * call onSettingsLoaded on the UI thread, which sees every field already set.
 */
package app.editor2;

import app.dispatch.StringHelpers;
import app.editor.SaveOptions;

import android.app.ActivityManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.fenvaro.lib.photos.editor.PhotoEditorActivity;
import com.facebook.appevents.j_2;

import adapters.DBUtil;
import app.editor.EditMode;
import media.FilterPosition;

import java.io.File;
import java.io.InputStream;

public final class EditorInitTask extends AsyncTask {
    /**
     * Selects the branch in both callbacks: 0 runs the full load, any other value only the
     * save-size reload.
     */
    public final int mode;

    public final PhotoEditorActivity activity;

    public EditorInitTask(PhotoEditorActivity photoEditorActivity, int mode) {
        this.mode = mode;
        this.activity = photoEditorActivity;
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        switch (this.mode) {
            case 0:
                String[] params = (String[]) objArr;
                PhotoEditorActivity photoEditorActivity = this.activity;
                SharedPreferences sharedPreferences = photoEditorActivity.preferences;
                // Without preferences the task returns at once and leaves every field untouched,
                // yet onPostExecute still hides the overlay view and calls onSettingsLoaded.
                if (sharedPreferences == null) {
                    return null;
                }
                photoEditorActivity.backgroundLoaded = sharedPreferences.getBoolean("prefs_background_loaded_key", false);
                photoEditorActivity.overlayEnabled = DBUtil.overlayEnabled;
                // The activity keeps the value it copied. The shared DBUtil flag is cleared for a
                // multi-image session that is neither Single nor Poster, so only later readers of
                // DBUtil see the overlay off.
                if (photoEditorActivity.overlayEnabled) {
                    EditMode editMode = photoEditorActivity.editMode;
                    if (editMode != EditMode.Single && editMode != EditMode.Poster && photoEditorActivity.imageUris.size() > 1) {
                        DBUtil.overlayEnabled = false;
                    }
                }
                ActivityManager activityManager = (ActivityManager) photoEditorActivity.getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(memoryInfo);
                // availMem is in bytes; dividing twice by 1024 gives megabytes, truncated by the
                // cast, e.g. 1,610,612,736 bytes gives 1536.
                int availableMemoryMb = (int) (memoryInfo.availMem / 1024.0f / 1024.0f);
                int workingSize = photoEditorActivity.screenWidth;
                int imageWidth = photoEditorActivity.imageWidth;
                int imageHeight = photoEditorActivity.imageHeight;
                int sizeMode = photoEditorActivity.sizeMode;
                // The working size follows the image size, the size mode and the free memory
                if (imageWidth > 0 && imageHeight > 0) {
                    // These are the dimensions held when the task starts; the EXIF read further
                    // down updates them only after the working size is set.
                    int max = Math.max(imageWidth, imageHeight);
                    // An image under 720 on its longer side always gets 720, whatever the memory.
                    if (max < 720) {
                        workingSize = 720;
                    } else {
                        int largeSize = 1440;
                        // From 720 to 1439: size mode 2 keeps the image's own longer side, mode 1
                        // uses 1440 and other modes the screen width, applied only with at least
                        // 200 MB free; e.g. 1200x800 in mode 2 with 300 MB gives 1200.
                        if (max < 1440) {
                            if (sizeMode != 2) {
                                max = sizeMode == 1 ? 1440 : workingSize;
                            }
                            if (availableMemoryMb >= 200) {
                                workingSize = max;
                            }
                        } else if (max >= 1440) {
                            // From 1440 up: mode 2 keeps 1440, mode 1 takes 1.5 times the screen
                            // width only if that exceeds 1440, and other modes always take 1.5
                            // times it, applied only with at least 500 MB free; e.g. a 1080 screen
                            // in mode 0 gives 1620, a 720 screen in mode 1 stays 1440.
                            if (sizeMode != 2) {
                                if (sizeMode == 1) {
                                    float scaled = workingSize * 1.5f;
                                    if (1440 < scaled) {
                                        largeSize = (int) scaled;
                                    }
                                } else {
                                    largeSize = (int) (workingSize * 1.5f);
                                }
                            }
                            if (availableMemoryMb >= 500) {
                                workingSize = largeSize;
                            }
                        } else {
                            if (sizeMode != 2) {
                                max = sizeMode == 1 ? 1440 : workingSize;
                            }
                            if (availableMemoryMb >= 200) {
                                workingSize = max;
                            }
                        }
                    }
                } else {
                    // Unknown or zero dimensions fall back to 1080 with no memory check.
                    workingSize = 1080;
                }
                photoEditorActivity.workingSize = workingSize;
                // A stored save_path wins; otherwise the activity's current value is kept.
                photoEditorActivity.savePath = photoEditorActivity.preferences.getString("save_path", photoEditorActivity.savePath);
                EditMode editMode2 = photoEditorActivity.editMode;
                if (editMode2 == EditMode.Splicing) {
                    photoEditorActivity.saveImageSize = photoEditorActivity.preferences.getInt("save_image_size", 1080);
                } else if (editMode2 == EditMode.Single) {
                    String picturesDir = SaveOptions.getStorageDir(photoEditorActivity, Environment.DIRECTORY_PICTURES);
                    // Each file in the Pictures editorCutout folder is deleted; listFiles returns
                    // null for a non-directory or an I/O error, hence the check.
                    File file = new File(StringHelpers.concat2(picturesDir, "/editorCutout"));
                    if (file.exists()) {
                        File[] listFiles = file.listFiles();
                        if (listFiles != null && listFiles.length > 0) {
                            for (File file2 : listFiles) {
                                if (file2 != null && file2.exists()) {
                                    file2.delete();
                                }
                            }
                        }
                    }
                    // Needs at least one image URI; an empty list throws here, outside the try
                    // below.
                    Uri uri = photoEditorActivity.imageUris.get(0);
                    InputStream exifStream = null;
                    try {
                        // When the string stored into imagePath is empty, EXIF comes from a stream
                        // opened through the content resolver, which the finally block closes;
                        // otherwise it comes from that path.
                        ExifInterface exifInterface = TextUtils.isEmpty(photoEditorActivity.imagePath = j_2.t(photoEditorActivity, uri)) ? new ExifInterface(exifStream = photoEditorActivity.getContentResolver().openInputStream(uri)) : new ExifInterface(photoEditorActivity.imagePath);
                        // A missing tag makes Integer.valueOf throw NumberFormatException. The
                        // catch keeps whatever dimensions were already set, so the width may
                        // update while the height does not.
                        photoEditorActivity.imageWidth = Integer.valueOf(exifInterface.getAttribute(ExifInterface.TAG_IMAGE_WIDTH));
                        photoEditorActivity.imageHeight = Integer.valueOf(exifInterface.getAttribute(ExifInterface.TAG_IMAGE_LENGTH));
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (exifStream != null) {
                            try {
                                exifStream.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Zero in either dimension triggers a lookup by URI type before the
                    // screen-size fallback.
                    if (photoEditorActivity.imageWidth == 0 || photoEditorActivity.imageHeight == 0) {
                        Context context = photoEditorActivity;
                        FilterPosition filterPosition = null;
                        // Plain content URIs are queried directly. Among document URIs, only those
                        // from the media and downloads providers are handled; others leave
                        // filterPosition null.
                        if (!DocumentsContract.isDocumentUri(context, uri)) {
                            if ("content".equalsIgnoreCase(uri.getScheme())) {
                                filterPosition = j_2.o(photoEditorActivity, uri, null, null);
                            }
                        } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                            // The part after the colon of the media document id becomes the _id
                            // argument, e.g. "image:42" selects row 42 of external images.
                            filterPosition = j_2.o(photoEditorActivity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=?", new String[]{DocumentsContract.getDocumentId(uri).split(":")[1]});
                        } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                            // Expects a numeric document id. Other ids leave the dimensions to the
                            // fallback below.
                            try {
                                filterPosition = j_2.o(photoEditorActivity, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(DocumentsContract.getDocumentId(uri)).longValue()), null, null);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        // A null result leaves the dimensions as they were.
                        if (filterPosition != null) {
                            photoEditorActivity.imageWidth = filterPosition.width;
                            photoEditorActivity.imageHeight = filterPosition.height;
                        }
                        // As a last resort, both sides take the shorter screen side, e.g. a
                        // 1080x2340 screen gives a 1080x1080 image.
                        if (photoEditorActivity.imageWidth == 0 || photoEditorActivity.imageHeight == 0) {
                            photoEditorActivity.imageWidth = Math.min(photoEditorActivity.screenWidth, photoEditorActivity.screenHeight);
                            photoEditorActivity.imageHeight = Math.min(photoEditorActivity.screenWidth, photoEditorActivity.screenHeight);
                        }
                    }
                    // Size mode 0 reads the same save_image_size key as the other edit modes,
                    // defaulting to 1080; other size modes use save_single_image_size, defaulting
                    // to 1920.
                    if (photoEditorActivity.sizeMode == 0) {
                        photoEditorActivity.saveImageSize = photoEditorActivity.preferences.getInt("save_image_size", 1080);
                    } else {
                        photoEditorActivity.saveImageSize = photoEditorActivity.preferences.getInt("save_single_image_size", 1920);
                    }
                    // Reads the dimensions settled above, so it must stay after the fallbacks.
                    photoEditorActivity.maxSaveSize = j_2.u(photoEditorActivity.imageWidth, photoEditorActivity.imageHeight, photoEditorActivity.sizeMode, photoEditorActivity.screenWidth, photoEditorActivity.limitBySize, photoEditorActivity.limitByResolution);
                } else {
                    photoEditorActivity.saveImageSize = photoEditorActivity.preferences.getInt("save_image_size", 1920);
                }
                // Quality and format are read for every edit mode in this branch, defaulting to
                // 100 and JPEG.
                photoEditorActivity.saveImageQuality = photoEditorActivity.preferences.getInt("save_image_quality", 100);
                photoEditorActivity.saveImageFormat = photoEditorActivity.preferences.getString("save_image_format", "JPEG");
                return null;
            // Other modes refresh only the save size, Splicing defaulting to 1080 and everything
            // else to 1920; preferences is not checked for null here.
            default:
                String[] params2 = (String[]) objArr;
                PhotoEditorActivity photoEditorActivity2 = this.activity;
                if (photoEditorActivity2.editMode == EditMode.Splicing) {
                    photoEditorActivity2.saveImageSize = photoEditorActivity2.preferences.getInt("save_image_size", 1080);
                } else {
                    photoEditorActivity2.saveImageSize = photoEditorActivity2.preferences.getInt("save_image_size", 1920);
                }
                return null;
        }
    }

    @Override
    public final void onPostExecute(Object obj) {
        switch (this.mode) {
            case 0:
                // doInBackground always returns null, so the String cast passes.
                super.onPostExecute((String) obj);
                PhotoEditorActivity photoEditorActivity = this.activity;
                if (!photoEditorActivity.overlayEnabled) {
                    photoEditorActivity.overlayView.setVisibility(View.GONE);
                }
                // Runs on the UI thread after every field written in the background is in place.
                PhotoEditorActivity.onSettingsLoaded(photoEditorActivity);
                return;
            default:
                super.onPostExecute((String) obj);
                PhotoEditorActivity photoEditorActivity2 = this.activity;
                if (!photoEditorActivity2.overlayEnabled) {
                    photoEditorActivity2.overlayView.setVisibility(View.GONE);
                }
                PhotoEditorActivity.onSettingsLoaded(photoEditorActivity2);
                return;
        }
    }
}
