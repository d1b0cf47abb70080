/*
 * Locates and prepares camera media: a public DCIM/Camera folder fixed when the class loads,
 * timestamped .mp4 targets in the app's own storage, right-angle bitmap rotation, and turning
 * picked Uris into file paths. Everything is static. The only shared value is the final camera
 * folder path. Path lookup first checks whether the Uri is a document Uri, then branches on its
 * authority or scheme.
 */
package com.faceunity.fu_ui.utils;

import android.content.ContentUris;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public abstract class MediaFiles {
        /**
         * Absolute path of DCIM/Camera under public external storage. The static block below
         * builds it once and creates the folder when it is absent.
         */
        public static final String cameraDir;

        static {
            StringBuilder builder = new StringBuilder();
            File rootDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            String dir = builder.append(rootDir.getPath()).append(File.separator).append("Camera").toString();
            File file = new File(dir);
            if (!file.exists()){
                file.mkdirs();
            }
            cameraDir = dir;
        }

        public static File createVideoFile(Context context) {
            StringBuilder builder = new StringBuilder();
            File videosDir = context.getExternalFilesDir((String)null);
            // getExternalFilesDir returns null when shared storage is unavailable, so the internal
            // files directory is used instead.
            if (videosDir == null) {
                videosDir = context.getFilesDir();
            }

            builder.append(videosDir.getPath() + File.separator).append("video");
            File saveDir = new File(builder.toString());
            if (!saveDir.exists()) {
                saveDir.mkdirs();
            }

            Calendar instance = new GregorianCalendar();
            // Locale.US keeps the digits ASCII whatever the device locale. The pattern has
            // one-second resolution, so two calls within the same second produce the same name.
            String mediaName = (new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US)).format(instance.getTime())+".mp4";
            File saveMedia = new File(saveDir, mediaName);
            // Only a path is returned: an existing file of that name is deleted, and no new file
            // is created.
            if (saveMedia.exists()) {
                saveMedia.delete();
            }
            return saveMedia;
        }

        /**
         * Only 90, 180 and 270 rotate. Any other value, including 0, 360 or a negative, returns
         * the same Bitmap object. A 90 or 270 turn swaps the sides, e.g. 1920x1080 becomes
         * 1080x1920, and the filter flag smooths the result.
         */
        public static Bitmap rotateBitmap(Bitmap bitmap, int rotateDegree) {
            if (rotateDegree == 90 || rotateDegree == 180 || rotateDegree == 270) {
                Matrix m = new Matrix();
                m.postRotate(rotateDegree);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            }
            return bitmap;
        }

        /**
         * Returns null for a null Uri, for document Uris from other providers or non-primary
         * volumes, for non-numeric download ids, and for schemes other than content and file.
         */
        public static String getPathFromUri(ContextWrapper wrapper, Uri uri) {
            if (uri == null) {
                return null;
            } else {
                String filePath = null;
                if (DocumentsContract.isDocumentUri(wrapper, uri)) {
                    String docId;
                    if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                        docId = DocumentsContract.getDocumentId(uri);
                        // Ids here look like "primary:DCIM/a.jpg". The part after the colon is
                        // appended to the external storage root, giving <root>/DCIM/a.jpg.
                        String[] split = docId.split(":");
                        String type = split[0];
                        if ("primary".equalsIgnoreCase(type)) {
                            filePath = Environment.getExternalStorageDirectory() + "/" + split[1];
                        }
                    } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                        docId = DocumentsContract.getDocumentId(uri);
                        // The download id must parse as a long. A non-numeric id throws
                        // NumberFormatException, and the result is null.
                        try {
                            Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                            filePath = Ac.ContentPaths.queryDataPath(wrapper, contentUri, (String) null, null);
                        } catch (NumberFormatException e) {
                            filePath = null;
                        }
                    } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                        docId = DocumentsContract.getDocumentId(uri);
                        // Ids look like "image:42". The prefix picks the MediaStore collection,
                        // falling back to the Files collection, and the number is bound to the _id
                        // selection so only that row matches.
                        String[] split = docId.split(":");
                        String type = split[0];
                        Uri contentUri = null;
                        if ("image".equals(type)) {
                            contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        } else if ("video".equals(type)) {
                            contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        } else if ("audio".equals(type)) {
                            contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        } else {
                            contentUri = MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL);
                        }
                        String selection = "_id=?";
                        String[] selectionArgs = new String[]{split[1]};
                        filePath = Ac.ContentPaths.queryDataPath(wrapper, contentUri, selection, selectionArgs);
                    }
                } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                    filePath = Ac.ContentPaths.queryDataPath(wrapper, uri, (String) null, null);
                } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                    filePath = uri.getPath();
                }
                return filePath;
            }
        }
}
