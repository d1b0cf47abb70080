package com.facebook.appevents;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Xml;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.fenvaro.photos.gallery.data.bean.MediaItem;

import media.FilterPosition;
import net.fenvaro.android.xmlparser.GiftEntity;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import promotion.OnItemsUpdatedListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The app's shared state and small steps: its preferences, the gift (promotion) list and its
 * views, the rate and exit flags, unit and text measures, dates, asset bitmaps, and the delete and
 * rename dialogs of the gallery.
 */
public final class j_2 {

    /** The app's default preferences, set on first use. */
    public static SharedPreferences R;
    /** The rate dialog was shown in this run. */
    public static boolean V;
    /** The ads were started in this run. */
    public static boolean U;
    /** The main screen's one-time setup ran. */
    public static boolean L;
    public static boolean M;
    public static boolean K;
    public static int y;
    /** The region folder ("/cn" and the like, or ""). */
    public static String J;
    /** The gift list's path on the content server. */
    public static String G;
    /** The folder of the gifts' icons. */
    public static String H;
    /** The folder of the gifts' flash images. */
    public static String I_3;
    public static int N;
    public static int O;
    public static int T;
    /** The gifts loaded last. */
    public static ArrayList P;
    /** The gift views shown. */
    public static ArrayList<View> Q;
    /** The menu items that hold the gift views. */
    public static ArrayList<MenuItem> S;

    private static long lastClickTime;
    private static String packageName = "";

    private j_2() {
    }

    /** dp in pixels, rounded. */
    public static int h(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The user has bought the app (the "is_purchased" preference that billing writes). */
    public static boolean H(Context context) {
        if (R == null) {
            R = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return R.getBoolean("is_purchased", false);
    }

    /** No gift is loaded. */
    public static boolean D() {
        return P == null || P.isEmpty();
    }

    /** Keeps the gifts loaded. */
    public static void a(List list) {
        P = list == null ? null : new ArrayList(list);
    }

    /** Shows or hides the gift views and their menu items after the gifts changed. */
    public static void b(Activity activity) {
        boolean show = !D() && !H(activity);
        if (Q != null) {
            for (View view : Q) {
                view.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
        if (S != null) {
            for (MenuItem item : S) {
                item.setVisible(show);
            }
        }
    }

    /** Shows a gift view in a menu item. */
    public static void P(Activity activity, MenuItem item, View giftView) {
        if (S == null) {
            S = new ArrayList<>();
        }
        if (!S.contains(item)) {
            S.add(item);
        }
        Q(activity, giftView);
    }

    /** Shows a gift view. */
    public static void Q(Activity activity, View giftView) {
        if (activity == null || giftView == null) {
            return;
        }
        if (Q == null) {
            Q = new ArrayList<>();
        }
        if (!Q.contains(giftView)) {
            Q.add(giftView);
        }
        giftView.setVisibility(!D() && !H(activity) ? View.VISIBLE : View.GONE);
    }

    /**
     * Starts the gift list for the screen: the app list G (PhotoAppList.xml) is fetched from the
     * content server ("app.content.url") off the main thread, each of its <app> entries a
     * GiftEntity, and the listener (an OnItemsUpdatedListener) gets them on the main thread. With
     * no list named, or none fetched, no gift is loaded and the listener is not called.
     */
    public static void U(Context context, Object listener) {
        packageName = context.getPackageName();
        String path = G;
        if (path == null || !(listener instanceof OnItemsUpdatedListener)) {
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            ArrayList<GiftEntity> gifts = new ArrayList<>();
            try (InputStream in = new URL(System.getProperty("app.content.url", "http://localhost:8080/") + path).openStream()) {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event == XmlPullParser.START_TAG && "app".equals(parser.getName())) {
                        gifts.add(new GiftEntity(parser.getAttributeValue(null, "package"),
                                parser.getAttributeValue(null, "title"), parser.getAttributeValue(null, "icon")));
                    }
                }
            } catch (IOException | XmlPullParserException e) {
                return;
            }
            main.post(() -> ((OnItemsUpdatedListener) listener).onItemsUpdated(gifts));
        }).start();
    }

    /** The app's package, the source of the store links. */
    public static String k() {
        return packageName;
    }

    /** A tag that marks a gift filter. */
    public static boolean G(String tag) {
        return !TextUtils.isEmpty(tag);
    }

    /** A template of this name may be used: only a bought app unlocks it. */
    public static boolean F(Activity activity, String name) {
        return H(activity);
    }

    /** The editor may switch to mode with this template. */
    public static boolean f(Activity activity, String type, String subtitle, String title,
            String description, String category, ArrayList images, String templateName, int size,
            String mode, String extra, boolean watermark) {
        return F(activity, subtitle);
    }

    /** A click counts when interval ms have passed since the last one that counted. */
    public static boolean E(long interval) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < interval) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    /** The text's width in pixels. */
    public static int v(Paint paint, String text) {
        return (int) Math.ceil(paint.measureText(text));
    }

    /** This month's short name. */
    public static String l() {
        return new SimpleDateFormat("MMM", Locale.ENGLISH).format(new Date());
    }

    /** Today's weekday name. */
    public static String m() {
        return new SimpleDateFormat("EEEE", Locale.ENGLISH).format(new Date());
    }

    /** The asset's bitmap, or null. */
    public static Bitmap n(AssetManager assets, String path) {
        try (InputStream in = assets.open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    /** The file path of a content Uri (its _data column), or a file Uri's path; else null. */
    public static String t(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** The picture's width and height as the content provider's row gives them, or null. */
    public static FilterPosition o(Context context, Uri uri, String selection, String[] selectionArgs) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT}, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                FilterPosition size = new FilterPosition();
                size.width = cursor.getInt(0);
                size.height = cursor.getInt(1);
                return size;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The largest size the picture is saved at: with limitBySize no more than its longer side,
     * with limitByResolution no more than the size mode's working size (as the editor's: mode 2
     * 1440, mode 1 the larger of 1440 and 1.5 screen widths, else 1.5 screen widths); else no limit.
     */
    public static int u(int width, int height, int sizeMode, int screenWidth, boolean limitBySize, boolean limitByResolution) {
        int max = Integer.MAX_VALUE;
        if (limitBySize && width > 0 && height > 0) {
            max = Math.max(width, height);
        }
        if (limitByResolution) {
            int modeSize = sizeMode == 2 ? 1440 : (int) (screenWidth * 1.5f);
            if (sizeMode == 1) {
                modeSize = Math.max(1440, modeSize);
            }
            max = Math.min(max, modeSize);
        }
        return max;
    }

    /** Asks before deleting; a yes runs onDelete. */
    public static void R(Context context, boolean several, Runnable onDelete) {
        new AlertDialog.Builder(context)
                .setMessage(several ? com.faceunity.camera7.R.string.delete_items_confirm
                        : com.faceunity.camera7.R.string.delete_item_confirm)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onDelete.run())
                .show();
    }

    /**
     * Asks for the item's new name (its extension kept) and hands the name and the path in the
     * same folder to onRename.
     */
    public static void S(Context context, MediaItem item, Function2<String, String, Unit> onRename) {
        String path = item.getPath();
        if (path == null) {
            return;
        }
        File file = new File(path);
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String extension = dot > 0 ? name.substring(dot) : "";
        EditText input = new EditText(context);
        input.setSingleLine(true);
        input.setText(dot > 0 ? name.substring(0, dot) : name);
        input.selectAll();
        new AlertDialog.Builder(context)
                .setTitle(com.faceunity.camera7.R.string.fu_rename)
                .setView(input)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String text = input.getText().toString().trim();
                    if (!text.isEmpty() && !(text + extension).equals(name)) {
                        String newName = text + extension;
                        onRename.invoke(newName, new File(file.getParentFile(), newName).getPath());
                    }
                })
                .show();
    }
}
