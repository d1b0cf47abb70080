/*
 * A main-thread Handler drives all timing. takePicture posts shotTask after the timer's delay, and
 * a recording posts progressTask every 100 ms until stop. bind must come first, because it
 * inflates the layout and finds the views that every other method uses. setUpCamera supplies the
 * camera that shooting, switching facing and saving need, and onStatusChanged supplies the state
 * that shooting checks. The recording flag gates mode changes, the overlay toggle and back
 * handling. Sticker groups are read on a worker thread and swapped into the list on the main
 * thread.
 */
package com.fenvaro.tucamera.views.record;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.RoomSQLiteQuery;
import androidx.viewpager2.widget.ViewPager2;

import app.download.MosaicQuery;

import capture.PreviewState;

import com.fenvaro.cameraapp.R;
import com.fenvaro.tucamera.CameraActivity;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import items.ListItem;
import model.CaptureMode;
import model.StickerGroup;

import org.lasque.tusdkpulse.core.utils.StringHelper;
import org.lasque.tusdkpulse.core.utils.hardware.CameraConfigs;
import org.lasque.tusdkpulse.cx.hardware.camera.TuCamera;
import org.lasque.tusdkpulse.cx.hardware.camera.impl.TuCameraImpl;

import session.SelectedItem;

import stickers.StickerGroupListener;

import store.StickerManager;

/**
 * The camera screen's controls over the preview: flash, facing, ratio, timer and settings above;
 * the album, filter, beauty, shutter and sticker below; the photo and video modes. In photo mode
 * the shutter takes a picture (after the timer), in video mode it starts and stops recording, at
 * most five minutes, with the time and a ring that fills, and saves the video to the album. The
 * sticker button lists the app's sticker groups in the panel, a page each; a tap on one hands it to
 * the screen's StickerGroupListener.
 */
public class RecordView extends ConstraintLayout implements View.OnClickListener {
    /** The screen that the view works for. */
    public interface Delegate {
        /**
         * Called from setUpCamera and on a tap of the album thumbnail to fill the thumbnail.
         */
        void loadAlbumImage(ImageView view);
    }

    /**
     * progressTask uses this to stop on its own, and stop uses it to clamp the saved duration, so
     * a late stop never reports more than the cap.
     */
    public static final long MAX_RECORD_MILLIS = 300000;
    /**
     * The delays that the timer button steps through: index 0 shoots at once, 1 after 3 s and 2
     * after 10 s.
     */
    private static final int[] TIMER_SECONDS = {0, 3, 10};
    /**
     * Width:height of each ratio choice. RATIO_NAMES must keep the same order and length, since
     * one index reads both arrays.
     */
    private static final Size[] RATIOS = {new Size(3, 4), new Size(9, 16), new Size(1, 1)};
    private static final int[] RATIO_NAMES = {R.string.record_ratio_3_4, R.string.record_ratio_9_16, R.string.record_ratio_1_1};

    public FragmentActivity activity;
    public Delegate delegate;
    public TuCameraImpl camera;
    public CameraConfigs.CameraState cameraState;
    public int statusBarHeight;
    public int navigationBarHeight;
    public int bottomPadding;
    public View topBar;
    public TextView flashButton;
    public View switchCameraButton;
    public ImageView albumThumbView;
    public View settingsButton;
    public TextView ratioButton;
    public TextView timerButton;
    public View filterButton;
    public View beautyButton;
    public View stickerButton;
    public View shutterButton;
    public RecordProgressView recordProgressView;
    public TextView recordTimeText;
    public View overlayView;
    public View permissionHint;
    public ViewPager2 viewPager;
    public TextView modePhoto;
    public TextView modeVideo;
    public Bitmap previewBitmap;
    public Object lastResult;
    public CaptureMode currentMode = CaptureMode.CAMERA;
    /**
     * A mode to restore. setCameraMode prefers it over its argument once and then clears it.
     */
    public CaptureMode pendingMode;
    public long currentGroupId = -1;
    public long lastProgressTime;
    public SelectedItem selectedItem;
    public final List<ListItem> items = new ArrayList<>();
    public final List<StickerGroup> stickerGroups = new ArrayList<>();
    public boolean flashOn;
    /**
     * An index into RATIOS and RATIO_NAMES, kept within 0..2 by the modulo in onClick. timerIndex
     * does the same for TIMER_SECONDS.
     */
    public int ratioIndex;
    public int timerIndex;
    private boolean recording;
    /**
     * uptimeMillis at the start of recording; progressTask and stop both measure elapsed time from
     * it.
     */
    private long recordStart;
    /**
     * Every post goes to the main looper, so shotTask, progressTask and the sticker list update
     * all run on the thread that owns the views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept as one Runnable instance so removeCallbacks can cancel a pending timed shot.
     */
    private final Runnable shotTask = this::shoot;
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // A tick still queued after stop does nothing.
            if (!recording) return;
            // Elapsed time clamped to the cap. For example, 150000 ms elapsed gives a fraction of
            // 0.5 and half a ring.
            long time = Math.min(SystemClock.uptimeMillis() - recordStart, MAX_RECORD_MILLIS);
            ((CameraActivity) delegate).updateRecordProgress((float) time / MAX_RECORD_MILLIS, time);
            if (time >= MAX_RECORD_MILLIS) {
                // Reaching the cap keeps and saves the recording, as if the user had stopped it.
                stop(true);
            } else {
                // The next tick comes in 100 ms, so the time and the ring update about ten times a
                // second.
                handler.postDelayed(this, 100);
            }
        }
    };

    public RecordView(Context context) {
        super(context);
    }

    public RecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must run before any other method, since initViews sets up the child views they use.
     */
    public void bind(FragmentActivity activity) {
        this.activity = activity;
        initViews(activity);
    }

    public void initViews(FragmentActivity activity) {
        // Inflates record_view with this layout itself as the parent, so the children become this
        // view's own.
        inflate(activity, R.layout.record_view, this);
        topBar = findViewById(R.id.record_top_bar);
        flashButton = findViewById(R.id.record_flash);
        switchCameraButton = findViewById(R.id.record_switch_camera);
        ratioButton = findViewById(R.id.record_ratio);
        timerButton = findViewById(R.id.record_timer);
        settingsButton = findViewById(R.id.record_settings);
        albumThumbView = findViewById(R.id.record_album);
        filterButton = findViewById(R.id.record_filter);
        beautyButton = findViewById(R.id.record_beauty);
        stickerButton = findViewById(R.id.record_sticker);
        shutterButton = findViewById(R.id.record_shutter);
        recordProgressView = findViewById(R.id.record_progress);
        recordTimeText = findViewById(R.id.record_time);
        overlayView = findViewById(R.id.record_overlay);
        permissionHint = findViewById(R.id.record_permission_hint);
        viewPager = findViewById(R.id.record_pager);
        modePhoto = findViewById(R.id.record_mode_photo);
        modeVideo = findViewById(R.id.record_mode_video);
        // Every control routes to onClick, which tells them apart by identity.
        for (View view : new View[]{flashButton, switchCameraButton, ratioButton, timerButton, settingsButton, albumThumbView,
                filterButton, beautyButton, stickerButton, shutterButton, modePhoto, modeVideo}) {
            view.setOnClickListener(this);
        }
        // A placeholder until the delegate loads the album image.
        albumThumbView.setImageResource(getAlbumHolderRes());
    }

    public Delegate getDelegate() {
        return delegate;
    }

    /** Mode 1 opens in video, any other in photo, unless a mode was restored. */
    public void setCameraMode(int cameraMode) {
        setMode(pendingMode != null ? pendingMode : cameraMode == 1 ? CaptureMode.VIDEO : CaptureMode.CAMERA);
        // Cleared after use, so a later call follows its argument again.
        pendingMode = null;
    }

    public void setMode(CaptureMode mode) {
        currentMode = mode;
        int selected = ContextCompat.getColor(getContext(), R.color.record_mode_selected);
        // The active mode's label gets the selected colour and the other gets opaque white.
        modePhoto.setTextColor(mode == CaptureMode.CAMERA ? selected : 0xFFFFFFFF);
        modeVideo.setTextColor(mode == CaptureMode.VIDEO ? selected : 0xFFFFFFFF);
    }

    public void setPermissionHintVisible(boolean visible) {
        permissionHint.setVisibility(visible ? VISIBLE : GONE);
    }

    /** The size that the preview is fitted in: the screen's. */
    public Size getWrapSize() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return new Size(metrics.widthPixels, metrics.heightPixels);
    }

    public void setUpCamera(TuCameraImpl camera) {
        this.camera = camera;
        setPermissionHintVisible(false);
        // The album thumbnail loads once a camera is set; without a delegate it keeps the
        // placeholder.
        if (delegate != null) delegate.loadAlbumImage(albumThumbView);
    }

    public void onStatusChanged(CameraConfigs.CameraState state, TuCamera camera) {
        cameraState = state;
        // The shutter is disabled only in the Released state. Other states leave it tappable, and
        // shoot checks for Started itself.
        shutterButton.setEnabled(state != CameraConfigs.CameraState.Released);
    }

    public int getAlbumHolderRes() {
        return R.drawable.record_album_holder;
    }

    public boolean getBooleanPref(String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean(key, defaultValue);
    }

    @Override
    public void onClick(View view) {
        // In photo mode a tap schedules a shot. In video mode each tap toggles recording, because
        // onRecordKey(true) starts it and onRecordKey(false) stops it.
        if (view == shutterButton) {
            if (currentMode == CaptureMode.CAMERA) {
                takePicture();
            } else {
                onRecordKey(!recording);
            }
        } else if (view == albumThumbView) {
            delegate.loadAlbumImage(albumThumbView);
        } else if (view == settingsButton) {
            activity.startActivity(new Intent().setClassName(activity, "com.fenvaro.camera.SettingActivity"));
        } else if (view == flashButton) {
            flashOn = !flashOn;
            flashButton.setText(flashOn ? R.string.record_flash_on : R.string.record_flash_off);
        } else if (view == switchCameraButton && camera != null) {
            // Flips the builder's default facing: Front becomes Back, and any other facing becomes
            // Front.
            TuCameraImpl.Builder builder = camera.cameraBuilder();
            builder.setDefaultFacing(builder.defaultFacing == CameraConfigs.CameraFacing.Front ? CameraConfigs.CameraFacing.Back : CameraConfigs.CameraFacing.Front);
        } else if (view == ratioButton) {
            // Cycles through 3:4, 9:16 and 1:1 and back, and publishes the chosen size to
            // PreviewState.previewSize.
            ratioIndex = (ratioIndex + 1) % RATIOS.length;
            ratioButton.setText(RATIO_NAMES[ratioIndex]);
            PreviewState.previewSize.setValue(RATIOS[ratioIndex]);
        } else if (view == timerButton) {
            // Cycles through off, 3 s and 10 s. Index 0 shows the off label, and the others show
            // the seconds formatted into the string.
            timerIndex = (timerIndex + 1) % TIMER_SECONDS.length;
            timerButton.setText(timerIndex == 0 ? getContext().getString(R.string.record_timer_off)
                    : getContext().getString(R.string.record_timer_seconds, TIMER_SECONDS[timerIndex]));
        } else if (view == modePhoto || view == modeVideo) {
            // Mode taps are ignored while recording, so the shutter keeps toggling the running
            // recording.
            if (!recording) setMode(view == modePhoto ? CaptureMode.CAMERA : CaptureMode.VIDEO);
        } else if (!recording) {
            overlayView.setVisibility(overlayView.getVisibility() == VISIBLE ? GONE : VISIBLE);
            if (view == stickerButton && overlayView.getVisibility() == VISIBLE) loadStickerGroups();
        }
    }

    /** Reads the sticker groups off the main thread, which the database refuses, and shows them. */
    public void loadStickerGroups() {
        // The adapter is set once and reads stickerGroups directly, so later loads only need
        // notifyDataSetChanged.
        if (viewPager.getAdapter() == null) viewPager.setAdapter(new StickerGroupAdapter());
        new Thread(() -> {
            List<StickerGroup> groups = new ArrayList<>();
            // Rows come in position order, which becomes the page order.
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM StickerGroup ORDER BY position", 0);
            try (Cursor cursor = StickerManager.getInstance(getContext()).getDatabase().roomDatabase.query(query, null)) {
                while (cursor.moveToNext()) groups.add((StickerGroup) MosaicQuery.read(cursor, StickerGroup.class));
            } catch (Exception e) {
                // A failed read leaves the current groups untouched, and nothing is posted.
                return;
            } finally {
                // Returns the pooled query whether the read succeeded or not.
                query.release();
            }
            // The list the adapter reads is replaced on the main thread, not from the worker, so
            // it never changes under the adapter between layout passes.
            handler.post(() -> {
                stickerGroups.clear();
                stickerGroups.addAll(groups);
                reloadFileList();
            });
        }).start();
    }

    /** The panel's pages: a sticker group's name each, a tap opens the group. */
    private class StickerGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.record_sticker_group, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            StickerGroup group = stickerGroups.get(position);
            ((TextView) holder.itemView).setText(group.enName != null ? group.enName : group.name);
            holder.itemView.setOnClickListener(v -> {
                // The tap reaches the activity only if it implements StickerGroupListener;
                // otherwise it does nothing.
                if (activity instanceof StickerGroupListener) ((StickerGroupListener) activity).onStickerGroupClick(group);
            });
        }

        @Override
        public int getItemCount() {
            return stickerGroups.size();
        }
    }

    /** Takes a picture now, or when the timer has run. */
    public void takePicture() {
        // Removing first means a second tap restarts the countdown instead of queueing a second
        // shot. For example, with 10 s chosen, taps at 0 s and 4 s give one shot at 14 s.
        handler.removeCallbacks(shotTask);
        handler.postDelayed(shotTask, TIMER_SECONDS[timerIndex] * 1000L);
    }

    private void shoot() {
        // A shot fires only while the camera is Started; if the countdown ends in another state,
        // nothing is taken.
        if (camera != null && cameraState == CameraConfigs.CameraState.Started) camera.cameraShot().takeShot();
    }

    /** Starts recording on a press, stops it on a release. */
    public void onRecordKey(boolean down) {
        // A press while already recording, or a press with no camera, is ignored.
        if (down && !recording && camera != null) {
            recording = true;
            recordStart = SystemClock.uptimeMillis();
            lastProgressTime = 0;
            shutterButton.setSelected(true);
            recordTimeText.setVisibility(VISIBLE);
            // The first tick runs on the next pass of the main loop and then reschedules itself.
            handler.post(progressTask);
        } else if (!down) {
            // A release keeps the recording. When nothing is recording, stop only resets the
            // controls.
            stop(true);
        }
    }

    public boolean isRecording() {
        return recording;
    }

    /** Ends the recording, saved to the album when kept; the time and ring are cleared. */
    public void stop(boolean keep) {
        // Saved before the recording flag is cleared, with the duration clamped to the cap.
        // stop(false), or a stop while not recording, saves nothing.
        if (recording && keep) saveVideo(Math.min(SystemClock.uptimeMillis() - recordStart, MAX_RECORD_MILLIS));
        recording = false;
        // Cancels a pending tick and any pending timed shot, so a countdown started earlier won't
        // fire after the stop.
        handler.removeCallbacks(progressTask);
        handler.removeCallbacks(shotTask);
        shutterButton.setSelected(false);
        recordTimeText.setVisibility(GONE);
        // Empties the ring.
        recordProgressView.setCurrentProgress(0);
    }

    private void saveVideo(long durationMillis) {
        ContentResolver resolver = getContext().getContentResolver();
        ContentValues values = new ContentValues();
        // The timestamped file lands in DCIM/Camera of shared storage.
        values.put(MediaStore.Video.Media.DISPLAY_NAME, "VID_" + StringHelper.timeStampString() + ".mp4");
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.RELATIVE_PATH, "DCIM/Camera");
        values.put(MediaStore.Video.Media.DURATION, durationMillis);
        // The MediaStore row is created first; its file descriptor is then opened for writing and
        // the recording is written into it.
        Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        try (ParcelFileDescriptor file = resolver.openFileDescriptor(uri, "w")) {
            camera.writeRecording(new FileOutputStream(file.getFileDescriptor()), durationMillis);
        } catch (Exception e) {
            // On any failure while writing, the new entry is deleted so the album doesn't list an
            // empty video.
            if (uri != null) resolver.delete(uri, null, null);
        }
    }

    public void pause() {
        // Leaving the screen mid-recording keeps and saves what was recorded.
        if (recording) stop(true);
    }

    public void resume() {
        // Reapplies the label colours of the current mode.
        setMode(currentMode);
    }

    public void refresh(Object item) {
        // Items of any other type are ignored.
        if (item instanceof SelectedItem) showSelectedItem((SelectedItem) item);
    }

    /** A back press closes the panel or ends the recording first. */
    public boolean handleBack() {
        // Recording comes first: a back press stops and saves it before it would close the panel.
        // true tells the caller the press was used.
        if (recording) {
            stop(true);
            return true;
        }
        if (overlayView.getVisibility() == VISIBLE) {
            overlayView.setVisibility(GONE);
            return true;
        }
        // false leaves the back press to the caller.
        return false;
    }

    public void reloadFileList() {
        // Does nothing until the sticker panel has been opened once, since loadStickerGroups sets
        // the adapter.
        if (viewPager.getAdapter() != null) viewPager.getAdapter().notifyDataSetChanged();
    }

    public void onItemUpdated(ListItem item, int state) {
        // An item already in the list, by equals, isn't added again, but the list is still
        // refreshed.
        if (!items.contains(item)) items.add(item);
        reloadFileList();
    }

    public List<ListItem> getMediaItems(int type) {
        return items;
    }

    public void showSelectedItem(SelectedItem item) {
        selectedItem = item;
        // The group id is copied so that currentGroupId follows the latest selection.
        currentGroupId = item.groupId;
    }
}
