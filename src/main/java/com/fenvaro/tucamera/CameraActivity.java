/*
 * Runs the full-screen camera screen. onCreate sets edge-to-edge window flags, measures the status
 * and navigation bar sizes for the RecordView, and then either starts the camera or asks for
 * camera permission. startCamera builds one CameraSession through a fixed order of launched
 * blocks, then creates and configures a TuCameraImpl and may queue one feature task taken from the
 * intent extras. The lifecycle callbacks pause and resume the preview, orientation events and
 * keep-screen-on, and onDestroy releases the view state, the camera and the session. RecordView
 * calls back through the delegate interfaces and the helper methods here to reach the session, the
 * album thumbnail and key handling.
 */
package com.fenvaro.tucamera;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Size;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.ModuleLocator;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import base.BaseActivity;

import capture.CaptureShotListener;
import capture.OpenAlbumCallback;
import capture.Permissions;
import capture.PreviewSizeObserver;
import capture.PreviewState;

import com.fenvaro.cameraapp.R;
import com.fenvaro.tucamera.views.record.RecordView;

import dialog.PermissionDialog;

import files.FileListListener;

import function.Action;

import groups.GroupItem;

import items.ListItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import model.AlbumItem;
import model.AlbumViewModel;
import model.CaptureMode;

import org.lasque.tusdkpulse.core.listener.TuSdkOrientationEventListener;
import org.lasque.tusdkpulse.core.utils.StringHelper;
import org.lasque.tusdkpulse.core.utils.anim.AnimHelper;
import org.lasque.tusdkpulse.core.utils.hardware.CameraConfigs;
import org.lasque.tusdkpulse.core.utils.hardware.InterfaceOrientation;
import org.lasque.tusdkpulse.core.utils.image.AlbumHelper;
import org.lasque.tusdkpulse.cx.hardware.camera.TuCamera;
import org.lasque.tusdkpulse.cx.hardware.camera.impl.TuCameraImpl;

import permission.DialogListener;
import permission.PermissionUtils;
import permission.RequestAction;

import promotion.AppInfo;

import provider.ServiceProvider;

import recordfeature.FeatureMode11Task;
import recordfeature.FeatureMode1Task;
import recordfeature.FeatureMode2Task;
import recordfeature.FeatureMode31Task;
import recordfeature.FeatureMode32Task;
import recordfeature.FeatureMode33Task;
import recordfeature.FeatureMode34Task;
import recordfeature.FeatureMode3Task;

import request.PermissionRequester;

import service.ServiceHelper;

import session.AttachViewBlock;
import session.CameraSession;
import session.DelayedCallbackBlock;
import session.InitBlock;
import session.IntStateBlock;
import session.ItemListCallback;
import session.ListenerBlock;
import session.OrientationBlock;
import session.ReadyStateBlock;
import session.ReleaseBlock;
import session.SelectedItem;
import session.SubmitTaskBlock;
import session.WrapSizeBlock;

import tracker.ActivityTracker;

import util.BorderTransformation;
import util.DisplayCutoutUtils;

public class CameraActivity extends BaseActivity implements RecordView.Delegate, TuSdkOrientationEventListener.TuSdkOrientationDelegate, TuCamera.TuCameraListener, FileListListener, ItemListCallback, View.OnApplyWindowInsetsListener {

    /**
     * Fallback value that queryIntState returns when no session exists.
     */
    public static final int DEFAULT_INT = 0;
    /**
     * Null until startCamera creates it. Once it is non-null, later startCamera calls return at
     * once; onDestroy clears it after release.
     */
    public TuCameraImpl camera;
    /**
     * Created once in startCamera and reused. onDestroy launches its release block and then nulls
     * it, so the helper methods below skip their work when it is null.
     */
    public CameraSession session;
    public RecordView recordView;
    public FrameLayout cameraContainer;
    public TuSdkOrientationEventListener orientationListener;

    public PermissionRequester permissionHelper;
    /**
     * Bottom system window inset, stored on each dispatch by onApplyWindowInsets. It stays zero
     * until the first dispatch.
     */
    public int bottomInset = DEFAULT_INT;

    public AlbumViewModel albumViewModel;
    /**
     * Last album entry and path shown in the thumbnail. The observer in loadAlbumThumbnail
     * compares against both to avoid loading the same image again.
     */
    public AlbumItem latestAlbumItem;
    public String latestAlbumPath;

    /**
     * True until the first onResume, and set again by each onPause.
     */
    public boolean paused = true;
    /** Set while the screen's delayed startup work must not run. */
    public boolean startupBlocked = false;


    @Override
    public final void onBackPressed() {
        // Back is swallowed when the RecordView reports, through handleBack, that it consumed the
        // press.
        if (isRecordBusy()) return;
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        android.util.Log.d("CameraActivity", " onCreate ");
        // Registered before super.onCreate and unregistered after super.onDestroy, so the tracker
        // covers the whole lifetime of the activity.
        ActivityTracker.register();

        super.onCreate(savedInstanceState);

        this.permissionHelper = new PermissionRequester(this);

        ServiceProvider serviceProvider = ModuleLocator.get();
        // ServiceHelper is attached only when the locator returns a provider that itself has a
        // service.
        if (serviceProvider != null && serviceProvider.getService() != null) ServiceHelper.attach(this);

        Window window = getWindow();
        window.setBackgroundDrawable(null);
        View decorView = window.getDecorView();
        int sdkVersion = Build.VERSION.SDK_INT;

        // These flags let content draw under the status and navigation bars, which are made
        // transparent below. The layout must therefore pad itself, which is why the bar heights
        // are measured further down.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
        // On API 28 and later, short-edges cutout mode lets the window extend into a display
        // cutout.
        if (sdkVersion >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);
        }
        // Stops API 29 and later from adding a contrast scrim behind the transparent navigation
        // bar.
        if (sdkVersion >= Build.VERSION_CODES.Q) window.setNavigationBarContrastEnforced(false);

        setContentView(R.layout.activity_new_record_full_screen);

        recordView = findViewById(R.id.lsq_movie_record_view);
        recordView.bind(this);

        // The top bar is pushed below the status bar only on screens with a notch
        int statusBarHeight = 0;
        // Notch detection runs only on API 26 and later; below that, statusBarHeight stays 0 and
        // the top bar keeps its layout margin. Each later probe runs only while no earlier one has
        // found a notch. Every probe swallows its own failure, so a device without the probed
        // class or feature falls through to the next check.
        if (sdkVersion >= Build.VERSION_CODES.O) {
            Context appContext = getApplicationContext();
            // Xiaomi
            int miuiNotch = 0;
            try {
                Class<?> systemProperties = appContext.getClassLoader().loadClass("android.os.SystemProperties");
                // Reads an integer system property by reflection. A value of 1 counts as a notch,
                // and any failure leaves the value at 0.
                miuiNotch = (Integer) systemProperties.getMethod("getInt", String.class, int.class)
                        .invoke(systemProperties, "ro.miui.notch", 0);
            } catch (Exception ignored) {
            }
            // The cutout helper is also consulted here, so a reported cutout is enough even when
            // the property is absent.
            boolean hasNotch = miuiNotch == 1 || DisplayCutoutUtils.getCutout(this) != null;
            // Huawei
            if (!hasNotch) {
                try {
                    Class<?> notchSizeUtil = appContext.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
                    hasNotch = (Boolean) notchSizeUtil.getMethod("hasNotchInScreen").invoke(notchSizeUtil);
                } catch (Throwable ignored) {
                }
            }
            // Oppo
            if (!hasNotch) {
                try {
                    hasNotch = appContext.getApplicationContext().getPackageManager()
                            .hasSystemFeature("com.oppo.feature.screen.heteromorphism");
                } catch (Exception ignored) {
                }
            }
            // Vivo
            if (!hasNotch) {
                try {
                    Class<?> ftFeature = appContext.getClassLoader().loadClass("android.util.FtFeature");
                    hasNotch = (Boolean) ftFeature.getMethod("isFeatureSupport", int.class).invoke(ftFeature, 32);
                } catch (Throwable ignored) {
                }
            }
            // Cutout declared in the system configuration
            if (!hasNotch) {
                boolean hasConfigCutout;
                try {
                    Resources resources = appContext.getResources();
                    // Looks up the framework string resource that describes a built-in cutout. An
                    // identifier of 0 means the resource is absent, and the spec is then treated
                    // as null.
                    int identifier = resources.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
                    String cutoutSpec = identifier > 0 ? resources.getString(identifier) : null;
                    // Only a non-empty spec counts as a configured cutout.
                    hasConfigCutout = cutoutSpec != null && !TextUtils.isEmpty(cutoutSpec);
                } catch (Exception e) {
                    hasConfigCutout = false;
                }
                hasNotch = hasConfigCutout || DisplayCutoutUtils.getCutout(this) != null;
            }
            if (hasNotch) {
                int identifier = getResources().getIdentifier("status_bar_height", "dimen", "android");
                // The framework status_bar_height dimension is read in pixels. If the resource is
                // missing, the height stays 0 and no margin is applied.
                statusBarHeight = identifier > 0 ? (int) getResources().getDimension(identifier) : 0;
            }
        }
        recordView.statusBarHeight = statusBarHeight;
        if (statusBarHeight > 0) {
            // The layout params are cast to ConstraintLayout params, so the top bar must sit
            // directly inside a ConstraintLayout.
            ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) recordView.topBar.getLayoutParams();
            layoutParams.topMargin = recordView.statusBarHeight;
            recordView.topBar.setLayoutParams(layoutParams);
        }

        Resources resources = getResources();
        int navigationBarId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // The navigation bar height is read whether or not there is a notch. It serves as both the
        // stored height and the bottom padding, and is 0 when the resource does not exist.
        int navigationBarHeight = navigationBarId != 0 ? resources.getDimensionPixelSize(navigationBarId) : 0;
        recordView.navigationBarHeight = navigationBarHeight;
        recordView.bottomPadding = navigationBarHeight;

        recordView.delegate = this;
        if (savedInstanceState != null) {
            String mode = savedInstanceState.getString("current_mode", null);
            // The mode name saved by onSaveInstanceState is restored with valueOf. A name that
            // matches no CaptureMode constant makes valueOf throw IllegalArgumentException.
            if (mode != null) recordView.pendingMode = CaptureMode.valueOf(mode);
        }

        cameraContainer = findViewById(R.id.lsq_cameraView);
        PreviewState.previewSize.observe(this, new Observer<Size>() {
            @Override
            public void onChanged(Size size) {
                // Resizing waits for the container's next pre-draw, so the task sees the laid-out
                // container. The listener removes itself after firing, and one is added for each
                // size change.
                androidx.core.view.OneShotPreDrawListener.add(cameraContainer, new PreviewResizeTask(CameraActivity.this, size));
            }
        });

        orientationListener = new TuSdkOrientationEventListener(this);
        orientationListener.setDelegate(this, null);

        // Album saves take their file names from AlbumFileNameProvider below.
        AlbumHelper.setDelegate(new AlbumFileNameProvider());

        Bundle extras = getIntent().getExtras();

        // Mode 0 is used when the extra or the whole extras bundle is absent.
        int cameraMode = extras != null ? extras.getInt("cam_camera_mode", 0) : 0;
        recordView.setCameraMode(cameraMode);

        String[] permissions = Permissions.CAMERA;
        if (PermissionUtils.hasPermissions(this, permissions)) {
            startCamera();
        } else {
            // In camera mode 2 no permission request is made on launch; only the hint is shown. In
            // other modes a request starts and the hint is shown while it is pending.
            if (cameraMode == 2) {
                recordView.setPermissionHintVisible(true);
            } else {
                requestPermissions(permissions);
                recordView.setPermissionHintVisible(true);
            }
        }

        // Registered last, so bottomInset stays 0 until the first insets pass after this point.
        getWindow().getDecorView().setOnApplyWindowInsetsListener(this);
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        // The insets are returned unchanged; only their bottom value is recorded.
        bottomInset = insets.getSystemWindowInsetBottom();
        return insets;
    }

    public final void requestPermissions(String[] permissions) {
        PermissionRequester requester = this.permissionHelper;
        PermissionUtils.Callback callback = new PermissionUtils.Callback() {
            @Override
            public void onGranted() {
                startCamera();
            }
        };
        // When no permission is denied, the request goes straight to PermissionUtils.request.
        // Otherwise a dialog first lists the denied permissions, titled from labelRes, and its
        // listener carries the requester, the callback and the list. In both paths onGranted leads
        // to startCamera.
        List<String> deniedPermissions = PermissionUtils.getDeniedPermissions(this, permissions);
        if (deniedPermissions.isEmpty()) {
            PermissionUtils.request(this, new RequestAction(callback), false);
        } else {
            PermissionDialog.create(this, getApplicationInfo().labelRes, PermissionUtils.formatPermissions(deniedPermissions),
                    new DialogListener(this, requester, callback, deniedPermissions)).show();
        }
    }

    public final void startCamera() {
        // Returns at once after the first successful call, since onCreate, the permission callback
        // and every onResume can all reach this method.
        if (camera != null) return;

        if (session == null) {
            this.session = new CameraSession(getApplicationContext());
            // The blocks launch in a fixed order: init, the wrap size from RecordView, this
            // activity as listener, and finally attaching the container. The camera below reads
            // session.surfaceHolder, so the session must exist first.
            session.launch(new InitBlock(session, null));

            session.launch(new WrapSizeBlock(recordView.getWrapSize(), null));
            session.launch(new ListenerBlock(this, null));

            session.launch(new AttachViewBlock(cameraContainer, null));
        }

        camera = new TuCameraImpl();
        camera.setSurfaceHolder(session.surfaceHolder);
        camera.setFullFrame(false);
        // Parameters, orientation, the camera listener and the shot listener are set only when
        // prepare succeeds. recordView.setUpCamera still receives the camera either way.
        if (camera.prepare()) {
            camera.cameraParams().setAntibandingMode(CameraConfigs.CameraAntibanding.Auto);
            camera.cameraParams().setWhiteBalance(CameraConfigs.CameraWhiteBalance.Auto);

            // A second observer on the same LiveData, so each size change both resizes the
            // container through the onCreate observer and notifies PreviewSizeObserver.
            PreviewState.previewSize.observe(this, new PreviewSizeObserver(this));
            camera.cameraBuilder().setDefaultFacing(CameraConfigs.CameraFacing.Front);
            camera.cameraOrient().setOutputImageOrientation(InterfaceOrientation.Portrait);
            // The front camera is the default facing, output is fixed to portrait, and
            // front-facing output is mirrored horizontally.
            camera.cameraOrient().setHorizontallyMirrorFrontFacingCamera(true);
            camera.setCameraListener(this);
            camera.cameraShot().setShotListener(new CaptureShotListener(this));
        }
        recordView.setUpCamera(camera);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            int feature = extras.getInt("cam_feature_mode", 0);
            // featureTag defaults to -1 and is passed only to the feature tasks for codes 31 to
            // 34.
            int featureTag = extras.getInt("cam_feature_tag", -1);

            // Each recognised feature code posts its task through the session with zero delay; any
            // other code, including the default 0, posts nothing. The delegate cast relies on
            // onCreate having set this activity as the RecordView delegate.
            switch (feature) {
                case 1:
                    ((CameraActivity) recordView.getDelegate()).postPipelineCallback(0L, new FeatureMode1Task(recordView));
                    break;
                case 2:
                    ((CameraActivity) recordView.getDelegate()).postPipelineCallback(0L, new FeatureMode2Task(recordView));
                    break;
                case 3:
                    ((CameraActivity) recordView.getDelegate()).postPipelineCallback(0L, new FeatureMode3Task(recordView));
                    break;
                case 11:
                    ((CameraActivity) recordView.getDelegate()).postPipelineCallback(0L, new FeatureMode11Task(recordView));
                    break;
                case 31:
                    ((CameraActivity) recordView.getDelegate()).postPipelineCallback(0L, new FeatureMode31Task(recordView, featureTag));
                    break;
                case 32:
                    ((CameraActivity) recordView.getDelegate()).postPipelineCallback(0L, new FeatureMode32Task(recordView, featureTag));
                    break;
                case 33:
                    ((CameraActivity) recordView.getDelegate()).postPipelineCallback(0L, new FeatureMode33Task(recordView, featureTag));
                    break;
                case 34:
                    ((CameraActivity) recordView.getDelegate()).postPipelineCallback(0L, new FeatureMode34Task(recordView, featureTag));
                    break;
            }
        }
    }

    @Override
    public final void onStatusChanged(CameraConfigs.CameraState state, TuCamera camera) {
        if (recordView != null) {
            this.recordView.onStatusChanged(state, camera);
        }
    }

    @Override
    public final void onOrientationChanged(InterfaceOrientation orientation) {
        // The rotation degree goes to the session first. Each listed control is then rotated over
        // 200 ms, but only while recordView exists.
        if (session != null) session.launch(new OrientationBlock(orientation.getDegree(), null));

        if (recordView == null) return;
        int animTime = 200;
        AnimHelper.rotateAnimation(recordView.flashButton, orientation, animTime);
        AnimHelper.rotateAnimation(recordView.switchCameraButton, orientation, animTime);

        AnimHelper.rotateAnimation(recordView.albumThumbView, orientation, animTime);
        AnimHelper.rotateAnimation(recordView.settingsButton, orientation, animTime);

        AnimHelper.rotateAnimation(recordView.ratioButton, orientation, animTime);
        AnimHelper.rotateAnimation(recordView.timerButton, orientation, animTime);
        AnimHelper.rotateAnimation(recordView.filterButton, orientation, animTime);

        AnimHelper.rotateAnimation(recordView.beautyButton, orientation, animTime);
        AnimHelper.rotateAnimation(recordView.stickerButton, orientation, animTime);
        AnimHelper.rotateAnimation(recordView.shutterButton, orientation, animTime);
        AnimHelper.rotateAnimation(recordView.recordProgressView, orientation, animTime);
    }

    @Override
    public void loadAlbumImage(ImageView view) {
        // Album access goes through PermissionUtils.checkAndRun, with the album permission set and
        // an OpenAlbumCallback bound to this activity and the view.
        PermissionUtils.checkAndRun(this, permissionHelper, new OpenAlbumCallback(this, view), Permissions.ALBUM, false);
    }

    public final void loadAlbumThumbnail(ImageView view, String url) {
        // Returns quietly for a null view or a destroyed activity, because Glide.with throws for a
        // destroyed activity.
        if (view == null || isDestroyed()) return;
        if (!PermissionUtils.hasPermissions(this, Permissions.ALBUM)) {
            // Without album permission, only the placeholder resource is shown and no view model
            // is created.
            view.setImageResource(recordView.getAlbumHolderRes());
        } else {
            if (url != null) {
                com.bumptech.glide.Glide.with(this).load(url).placeholder(recordView.getAlbumHolderRes())
                        .transform(new BorderTransformation(androidx.core.content.ContextCompat.getColor(this, R.color.thumb_gallery_border)))
                        .skipMemoryCache(true).centerCrop().into(view);
                // Remembering the path lets the observer below skip an item whose path matches the
                // image just loaded.
                latestAlbumPath = url;
            }
            // The view model and its observer are set up only on the first call made with
            // permission. Later calls only load the given url.
            if (albumViewModel != null) return;

            albumViewModel = new ViewModelProvider(this).get(AlbumViewModel.class);
            // Any pending message 1 is removed before a fresh one is sent, so this call leaves
            // only one pending.
            if (albumViewModel.handler.hasMessages(1)) {
                albumViewModel.handler.removeMessages(1);
            }
            albumViewModel.handler.sendEmptyMessage(1);

            // The observer captures the view from this first call, so all later latest-item
            // updates target that view.
            albumViewModel.latestItem.observe(this, new Observer<AlbumItem>() {
                @Override
                public void onChanged(AlbumItem item) {
                    if (item == null) return;
                    // An item equal to the one shown is ignored, and an item whose path equals the
                    // directly loaded url is adopted without a reload. For example, after a call
                    // with url p loads p, an item with path p only sets latestAlbumItem.
                    if (latestAlbumItem != null && latestAlbumItem.equals(item)) return;
                    if (latestAlbumPath != null && latestAlbumPath.equals(item.path)) {
                        latestAlbumItem = item;
                        return;
                    }

                    com.bumptech.glide.Glide.with(CameraActivity.this).load(item.getUri()).placeholder(recordView.getAlbumHolderRes())
                            .transform(new BorderTransformation(androidx.core.content.ContextCompat.getColor(CameraActivity.this, R.color.thumb_gallery_border)))
                            .skipMemoryCache(true).centerCrop().into(view);

                    latestAlbumItem = item;
                    latestAlbumPath = item.path;
                }
            });
        }
    }

    @Override
    public void onPause() {
        android.util.Log.d("CameraActivity", "onPause");
        // The paused flag is set and orientation events stop before the superclass call. The
        // preview and the view pause after it, and keep-screen-on is cleared last.
        paused = true;
        orientationListener.disable();
        super.onPause();
        if (camera != null) camera.stopPreview();
        if (recordView != null) recordView.pause();

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public final void onResume() {
        android.util.Log.d("CameraActivity", "onResume");
        paused = false;
        orientationListener.enable();
        super.onResume();
        if (recordView != null) recordView.resume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // With camera permission, the first resume after a grant creates the camera, and every
        // resume restarts the preview. Without permission the preview stays off.
        if (PermissionUtils.hasPermissions(this, Permissions.CAMERA)) {
            startCamera();
            if (camera != null) camera.startPreview();
        }
        // refresh runs on every resume, whether or not permission was granted.
        if (recordView != null) recordView.refresh(null);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the mode name is saved; onCreate turns it back into recordView.pendingMode.
        if (recordView != null) outState.putString("current_mode", recordView.currentMode.name());
    }

    @Override
    public void onDestroy() {
        android.util.Log.d("CameraActivity", " onDestroy ");

        if (recordView != null) {
            ViewPager2 viewPager = recordView.viewPager;
            // The pager's adapter is cleared before the view is stopped.
            if (viewPager != null) viewPager.setAdapter(null);
            recordView.stop(false);
            Bitmap bitmap = recordView.previewBitmap;
            // The preview bitmap is recycled only if it has not been recycled already. The
            // reference and lastResult are then cleared, so the view holds neither after destroy.
            if (bitmap != null && !bitmap.isRecycled()) recordView.previewBitmap.recycle();
            recordView.previewBitmap = null;
            recordView.lastResult = null;
        }

        // Clearing the delegate stops further onOrientationChanged calls into this activity.
        orientationListener.setDelegate(null, null);
        if (camera != null) camera.release();
        camera = null;
        if (session != null) {
            // Release runs as a session block, and the field is nulled right away. After that,
            // submitTask and postPipelineCallback do nothing, and the two state queries return
            // their defaults.
            session.launch(new ReleaseBlock(session, null));
            session = null;
        }
        super.onDestroy();
        ActivityTracker.unregister();
    }

    @Override
    public boolean onFileListUpdated(ArrayList<AppInfo> updatedFileList) {
        if (recordView != null) recordView.reloadFileList();
        // Always returns false after asking the view to reload its list.
        return false;
    }

    @Override
    public final void onItemUpdated(ListItem item, int state) {
        if (recordView != null) recordView.onItemUpdated(item, state);
    }

    @Override
    public final boolean isCurrentGroup(ListItem item) {
        // The item is cast to GroupItem, so callers must pass group items. It matches when its
        // info.groupId equals the view's current group.
        if (recordView != null && recordView.currentGroupId == ((GroupItem) item).info.groupId) {
            return true;
        }
        return false;
    }

    @Override
    public final List<ListItem> getMediaItems(int type) {
        // Returns null when the view is absent.
        if (recordView != null) return recordView.getMediaItems(type);
        return null;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys act as a shutter only when the volume-key preference is on (it defaults to
        // true) and the overlay is hidden. In camera mode, key down takes a picture; in video mode
        // it sends true to onRecordKey. The key is consumed in every mode, so the system volume
        // does not change.
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)
                && recordView.getBooleanPref("pref_camera_volume_key", true)
                && recordView.overlayView.getVisibility() != View.VISIBLE) {
            CaptureMode mode = recordView.currentMode;
            if (mode == CaptureMode.CAMERA) {
                recordView.takePicture();
            } else if (mode == CaptureMode.VIDEO) {
                recordView.onRecordKey(true);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)
                && recordView.getBooleanPref("pref_camera_volume_key", true)
                && recordView.overlayView.getVisibility() != View.VISIBLE) {
            // Key up in video mode sends false to onRecordKey, pairing with the true sent on key
            // down. As on key down, the event is consumed.
            if (recordView.currentMode == CaptureMode.VIDEO) {
                recordView.onRecordKey(false);
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    public final void runDelayed(long delayMillis, Action action) {
        // Posted on the decor view, so the action runs on the main thread after the delay.
        getWindow().getDecorView().postDelayed(action::invoke, delayMillis);
    }

    public final void submitTask(kotlin.jvm.functions.Function2<CameraSession, Object, Object> task) {
        // Dropped silently when no session exists.
        if (session != null) session.launch(new SubmitTaskBlock(session, task, null, null));
    }

    public final void postPipelineCallback(long delayMillis, kotlin.jvm.functions.Function0<kotlin.Unit> callback) {
        // startCamera uses this with zero delay for the feature tasks. The callback is dropped
        // when the session is null.
        if (session != null) session.launch(new DelayedCallbackBlock(delayMillis, callback, null));
    }

    public final int queryIntState() {
        // Runs the block synchronously through ModuleLocator.run and converts the Number result.
        // Without a session it returns DEFAULT_INT, which is 0.
        return session != null ? ((Number) ModuleLocator.run(new IntStateBlock(session, null))).intValue() : DEFAULT_INT;
    }

    public final boolean isCameraReady() {
        // Returns false without a session; otherwise the Boolean from the block is unboxed.
        return session != null ? (Boolean) ModuleLocator.run(new ReadyStateBlock(session, null)) : false;
    }

    public final void updateRecordProgress(float percent, long currentTime) {
        // Throttles updates to at most one per 100 ms of media time. With lastProgressTime at
        // 1000, a time of 1050 is skipped and 1150 is drawn. A time earlier than the last one
        // always draws, and a time of exactly 300000 is never skipped. For example, percent 0.5
        // sets the progress to 180, and 65000 ms becomes formatElapsedTime(65), shown as 01:05.
        if ((recordView.lastProgressTime <= currentTime && currentTime - recordView.lastProgressTime <= 100) && currentTime != 300000) {
            return;
        }
        recordView.recordProgressView.setCurrentProgress((int) (percent * 360));
        recordView.recordTimeText.setText(android.text.format.DateUtils.formatElapsedTime(currentTime / 1000));
        recordView.lastProgressTime = currentTime;
    }

    public boolean isRecordBusy() {
        return recordView != null && recordView.handleBack();
    }

    public final void showSelectedItem(SelectedItem item) {
        Objects.toString(item);
        recordView.showSelectedItem(item);
    }

    public static final class AlbumFileNameProvider implements AlbumHelper.AlbumHelperDelegate {
        @Override
        public final String getAlbumFileName() {
            // Every saved album file gets the IMG_ prefix, the timestamp text from StringHelper
            // and the .jpg suffix.
            return "IMG_" + StringHelper.timeStampString() + ".jpg";
        }
    }
}
