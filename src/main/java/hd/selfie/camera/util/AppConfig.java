/*
 * Holds shared constants: MediaStore content URIs for images and video, image column names aliased
 * as P_ fields for queries, a preferences key for the sort state, and ad key strings. Every ad key
 * except AD_VIDEO_KEY is a non-final static, so other code can reassign it at runtime.
 */
package hd.selfie.camera.util;

import android.net.Uri;
import android.provider.MediaStore;

public class AppConfig {
    /**
     * The value is the constant's own name.
     */
    public static final String FULL_AD_SHOWN = "FULL_AD_SHOWN";

    /**
     * 程序中的常量
     */
    public static final String TAG = "CCGalleryBaseFragment";
    /**
     * External-storage content URIs. V_URI points at video, while every column alias below comes
     * from MediaStore.Images.Media.
     */
    public static final Uri I_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    public static final Uri V_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;


    public static final String P_ID = MediaStore.Images.Media._ID;
    public static final String P_PATH = MediaStore.Images.Media.DATA;
    public static final String P_TITLE = MediaStore.Images.Media.TITLE;
    public static final String P_SIZE = MediaStore.Images.Media.SIZE;
    public static final String P_ALBUM_ID = MediaStore.Images.Media.BUCKET_ID;
    public static final String P_ALBUM_NAME = MediaStore.Images.Media.BUCKET_DISPLAY_NAME;
    /**
     * P_DATE is the capture time, while P_DATE_ADDED and P_DATE_MODIFIED are file timestamps.
     * MediaStore gives DATE_TAKEN in milliseconds and the other two in seconds.
     */
    public static final String P_DATE = MediaStore.Images.Media.DATE_TAKEN;
    public static final String P_DATE_ADDED = MediaStore.Images.Media.DATE_ADDED;
    public static final String P_DATE_MODIFIED = MediaStore.Images.Media.DATE_MODIFIED;
    public static final String P_ORIENTATION = MediaStore.Images.Media.ORIENTATION;

    /**
     * sp 保存排序状态
     */
    public static final String KEY_SORTED_ACTION = "sorted_action";

    /**
     * 视频广告id
     */
    public static final String AD_VIDEO_KEY = "YOUR_AD_VIDEO_KEY";

    /**
     * 广告key
     */
    public static String BANNER_AD_KEY = "YOUR_BANNER_AD_KEY";
    public static String BANNER_AD_HIGHT_KEY = "YOUR_BANNER_AD_HIGHT_KEY";
    public static String FULL_AD_KEY = "YOUR_FULL_AD_KEY";
    public static String FULL_AD_HIGHT_KEY = "YOUR_FULL_AD_HIGHT_KEY";
    public static String PROTOGANESIS_AD_KEY = "YOUR_PROTOGANESIS_AD_KEY";
    public static String PROTOGANESIS_AD_HIGHT_KEY = "YOUR_PROTOGANESIS_AD_HIGHT_KEY";
}
