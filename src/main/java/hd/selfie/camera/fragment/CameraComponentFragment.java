/*
 * Runs a selfie camera screen built on TuSdk's TuCameraFragment. showSample configures and
 * presents the camera, using choices saved in TuApplication. loadView wires the overlay controls:
 * timer picker, settings, gallery thumbnail and promotion icon. A self-timer shares the fields
 * falg, isSelected, recLen and recLen_1: Camera() starts a java.util.Timer whose task posts
 * PHOTO_TIMING messages to handler, which counts down on the main thread and calls
 * handleCaptureButton at zero, while quxiao() cancels and resets. Captured file paths go out on
 * EventBus under tag "camera" to Camera(String), which opens PreviewActivity. The lifecycle
 * methods save camera facing and flash mode, refresh the thumbnail and start or stop the promotion
 * refresh loop.
 */
package hd.selfie.camera.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import hd.selfie.camera.R;
import hd.selfie.camera.SampleBase;
import hd.selfie.camera.SampleGroup;
import hd.selfie.camera.TuApplication;
import hd.selfie.camera.activity.ImageBrowseActivity;
import hd.selfie.camera.activity.PreviewActivity;
import hd.selfie.camera.activity.SettingCameraActivity;
import hd.selfie.camera.progressGlide.GlideApp;
import hd.selfie.camera.util.CameraOption;
import hd.selfie.camera.util.CameraProvider;
import hd.selfie.camera.util.CustomDialog;
import hd.selfie.camera.util.CustomDialogListener;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import net.fenvaro.android.xmlparser.CloseActivity;
import net.fenvaro.android.xmlparser.GiftEntity;
import net.fenvaro.android.xmlparser.LoadAppInfoListener;
import net.fenvaro.android.xmlparser.PromotionSDK;
import net.fenvaro.android.xmlparser.ads.AdHelper;
import net.fenvaro.android.xmlparser.utils.ScreenUtils;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.activity.TuSdkFragmentActivity;
import org.lasque.tusdk.core.utils.anim.AnimHelper;
import org.lasque.tusdk.core.utils.hardware.CameraConfigs;
import org.lasque.tusdk.core.utils.hardware.CameraHelper;
import org.lasque.tusdk.core.utils.hardware.InterfaceOrientation;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.camera.TuCameraFragment;
import org.lasque.tusdk.impl.components.camera.TuCameraOption;
import org.lasque.tusdk.modules.components.TuSdkHelperComponent;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 相机组件 使用
 *
 */
@SuppressLint("NewApi")
public class CameraComponentFragment extends SampleBase implements TuCameraFragment.TuCameraFragmentDelegate, View.OnClickListener,LoadAppInfoListener  {

    /**
     * Passes the SuiteSample group type and the title string resource to SampleBase.
     */
    public CameraComponentFragment() {
        super(SampleGroup.GroupType.SuiteSample, R.string.sample_CameraComponent);
    }

    /**
     * LoadAppInfoListener callback for the load started in loadView. It hands the entities to
     * PromotionSDK and invalidates the options menu so the menu is rebuilt. Any exception is
     * caught and logged, including the NullPointerException thrown when getActivity() returns null
     * because the fragment is detached.
     */
    @Override
    public void onAppInfoLoaded(ArrayList<GiftEntity> entities) {
        //初始化更多应用列表显示
        PromotionSDK.InitAppInfoList(entities);
        try {
            getActivity().invalidateOptionsMenu();
        } catch (Exception e) {
            Log.e("err:", "" + e);
        }
    }


    /**
     * Camera() reads this to choose between a countdown and an immediate capture. Opening the
     * picker through countdown sets it true before any duration is chosen. In that case recLen is
     * still 0 and Camera() captures at once.
     */
    private boolean falg = false;//是否选择了定时拍摄
    /**
     * Replaced with a new Timer on each countdown start, because quxiao cancels and nulls it and a
     * cancelled Timer cannot schedule again.
     */
    private Timer timer = new Timer();
    /**
     * Live countdown value, decremented on each tick. The 3, 6 and 9 options store 4, 7 and 10
     * because the handler decrements before it displays, so the first number shown is 3, 6 or 9.
     */
    private int recLen ;//定时 秒数
    /**
     * Starting value of the chosen duration, kept so quxiao can restore recLen after a countdown
     * finishes or is cancelled.
     */
    private int recLen_1 ;//定时 秒数
    private TimerTask mTimerTask;
    /**
     * Created in Camera() with the count sound and swapped for bbg when recLen reaches 1. quxiao
     * releases it and sets it to null, and quxiao uses a non-null player as the sign that a
     * countdown was started.
     */
    private MediaPlayer mMediaPlayer;//定时拍摄倒计时音效

    /**
     * Counts the volume-key events handled in onActivityKeyDispatcher; only even counts trigger
     * Camera().
     */
    private int volume=0;
    /**
     * While true, volume keys skip the shutter handling and go straight to the superclass
     * dispatcher.
     */
    private boolean KEYCODE_VOLUME=false;
    /**
     * getNavigationBarHeight stores the measured navigation bar height here. It falls back to 50
     * when the lookup fails and is set to 0 on notch screens.
     */
    private int statusBarHeight = 0;
    /**
     * Set true in onActivityResult after the camera is relaunched from settings, so onDestroy
     * skips PromotionSDK.onDes(). onBackPressed resets it to false.
     */
    private boolean return_falg=false;

    /**
     * Storage permissions, requested together from the onResume thread and from showDialog with
     * PERMISSION_REQUEST_CODE.
     */
    private String[] PERMISSIONS_CAMERA_AND_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * PERMISSION_REQUEST_CODE and PHOTO_TIMING share the value 1 without clashing: one is a
     * permission request code and the other a Message.what value.
     */
    private final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Message.what that makes handler reload the gallery thumbnail.
     */
    private final int PICTURE_PREVIEW=3;
    private final int PHOTO_TIMING=1;
    /**
     * Request code for the app-details settings screen opened when the user has permanently denied
     * a permission.
     */
    private final int REQUEST_PRE_SET=260;

    /**
     * Constructed with no Looper argument, so it binds to the thread that creates the fragment,
     * normally the main thread. The TimerTask thread and the onResume worker thread only post to
     * it, which keeps view updates on the main thread. It also runs updatePromotionIconRunnable.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each PHOTO_TIMING message is one timer tick, one second apart.
            if (msg.what == PHOTO_TIMING) {
                // 1s一次
                recLen--;
                // Worked example for the 3-second option (recLen 4): ticks show 3, 2 and 1, the
                // fourth tick reaches 0 and captures, about four seconds after the start because
                // the first tick is delayed 1000 ms.
                countdown_1.setText(recLen + "");
                // The count sound replays on every tick only when camera_falg, the pref_camera
                // setting read at countdown start, is true.
                if (mMediaPlayer != null&&camera_falg) {
                    mMediaPlayer.start();
                }
                // On the last visible second the count player is released and replaced by bbg. The
                // new player is created in every case but started only when camera_falg is true;
                // quxiao releases it afterwards.
                if (recLen == 1) {
                    if (mMediaPlayer != null) {
                        mMediaPlayer.stop();
                        mMediaPlayer.release();
                        mMediaPlayer=null;
                    }
                    mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.bbg);
                    if (camera_falg){
                        mMediaPlayer.start();
                    }
                }
                // quxiao runs before the capture so the timer stops and recLen is restored from
                // recLen_1, and the next press starts the same duration again. falg stays true, so
                // timer mode remains armed.
                if (recLen == 0) {
                    quxiao();
                    countdown_1_line.setVisibility(View.GONE);
                    handleCaptureButton();
                    getViewById(R.id.lsq_captureButton).setBackground(getActivity().getResources().getDrawable(R.drawable.button_select_camera));
                    falg = true;
                    isSelected=false;
                    countdown_1.setText("");
                }
            }else if (msg.what == PICTURE_PREVIEW){
                // Queries MediaStore on the main thread for the newest Camera-folder image and
                // loads its path into the thumbnail. If no photo is found, the default drawable is
                // shown instead.
                Pair<Long, String> PicturePath = getLatestPhoto(getContext());
                if (PicturePath!=null && !PicturePath.equals("")){
                    if (PicturePath.second!=null&& !PicturePath.second.equals("")){
                        Glide(PicturePath.second);
                    }
                }else {
                    GlideApp.with(getActivity())
                            .load(R.drawable.home_ic_photo)
                            .into(img_vew);
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Static accessor for the camera layout resource id, readable without an instance.
     */
    public static int getLayoutId(){
        return  R.layout.tusdk_impl_component_camera_fragment;
    }
    /**
     * Runs once the view is inflated. It sets up the window, starts promotion loading, looks up
     * every overlay view and wires their listeners, then restores the saved timer choice. The view
     * lookups must come before initViews, which iterates those fields and calls setOnClickListener
     * on each one.
     */
    @Override
    protected void loadView(ViewGroup view) {
        super.loadView(view);

        //沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = getActivity().getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(option);;
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(Color. parseColor("#96000000"));
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        // On notch screens the status bar is tinted and FLAG_FULLSCREEN is cleared through
        // setStatusBarVisible(true), so the status bar stays visible.
        if (ScreenUtils.hasNotchScreen(getActivity())){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getActivity().getWindow().setStatusBarColor(Color.parseColor("#80000000"));
            }
            setStatusBarVisible(getActivity(), true);
        }

        // Registers the activity so CloseActivity.close() can finish it later. The EventBus
        // registration keeps the Edit and Camera(String) subscribers live until onDestroy
        // unregisters them.
        CloseActivity.add(this.getActivity());
        EventBus.getDefault().register(this);

        //初始化推广
        PromotionSDK.init(this,this.getActivity(),"V2/PhotoAppList.xml");

        // Starts an asynchronous load whose result arrives in onAppInfoLoaded.
        PromotionSDK.startAppInfoLoadTask(this.getActivity());

        // ButtonListener only logs clicks and touches on compare; initViews later replaces its
        // click listener.
        ButtonListener buttonListener = new ButtonListener();
        compare=(LinearLayout)getViewById(R.id.compare);
        line_switch=(LinearLayout)getViewById(R.id.line_switch);
        line_flashButton=(LinearLayout)getViewById(R.id.line_flashButton);

        promotion_layout=(RelativeLayout)getViewById(R.id.promotion_layout);
        compare.setOnClickListener(buttonListener);
        compare.setOnTouchListener(buttonListener);
        img_vew = (CircleImageView)getViewById(R.id.img_vew);
        countdown=(LinearLayout)getViewById(R.id.countdown);
        close_line=(RadioButton)getViewById(R.id.close_line);
        radio_3=(RadioButton)getViewById(R.id.radio_3);
        radio_6=(RadioButton)getViewById(R.id.radio_6);
        radio_9=(RadioButton)getViewById(R.id.radio_9);
        countdown_1=(TextView)getViewById(R.id.countdown_1);
        recommend_ad=(TextView)getViewById(R.id.recommend_ad);
        countdown_1_line=(LinearLayout)getViewById(R.id.countdown_1_line);
        lsq_ic_setting = (ImageView)getViewById(R.id.lsq_ic_setting);

        ima_ad = (ImageView)getViewById(R.id.ima_ad);
        // The switch-camera control is shown only when the device reports both a front and a back
        // camera.
        if (CameraProvider.hasFrontFacingCamera()&&CameraProvider.hasBackFacingCamera()&&CameraProvider.hasCamera()){
            line_switch.setVisibility(View.VISIBLE);
        }else {
            line_switch.setVisibility(View.GONE);
        }
        // Must follow the lookups above: initViews registers this fragment as the click listener
        // of the radios, compare and settings.
        initViews();

        // Disarms the timer. It slides the picker up and the config bar down, restores the plain
        // timer icon, zeroes both counters and sets falg false. It also clears the saved "radio"
        // entry so the next launch starts with no timer.
        close_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Hide(countdown_lien);
                Display(getViewById(R.id.lsq_configBar));
                countdown_lien.setVisibility(View.GONE);
                getViewById(R.id.lsq_configBar).setVisibility(View.VISIBLE);
                getViewById(R.id.photograph).setBackground(getActivity().getResources().getDrawable(R.drawable.home_ic_delayed_photograph));
                radio_3.setChecked(false);
                radio_6.setChecked(false);
                recLen = 0;
                recLen_1 = 0;
                falg=false;//是否选择了定时拍摄
                TuApplication.me().Clean("radio");
            }
        });
        // Assigned after close_line's listener is created, but that listener reads the field only
        // when clicked, by which time it is set.
        countdown_lien=(LinearLayout)getViewById(R.id.countdown_lien);
        // Opens the duration picker and arms falg at once. If the shutter is pressed before a
        // duration is picked, recLen is 0 and Camera() captures immediately.
        countdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 Display(countdown_lien);
                falg=true;
                Hide(getViewById(R.id.lsq_configBar));
                countdown_lien.setVisibility(View.VISIBLE);
                getViewById(R.id.lsq_configBar).setVisibility(View.GONE);
            }
        });
        // The thumbnail opens the gallery through Local().
        img_vew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Local();
            }
        });

        // The shutter goes through Camera() so an armed timer is applied.
        getViewById(R.id.lsq_captureButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            Camera();
            }
        });

        // Restores the duration saved by onClick: "3", "6" and "9" map to 4, 7 and 10, exactly as
        // in onClick, and collapse the picker. Any other saved value leaves falg true with recLen
        // 0, so the shutter captures immediately.
        if (TuApplication.me().getTiming("radio")!=null){
            falg = true;//是否选择了定时拍摄
            if (TuApplication.me().getTiming("radio").equals("3")) {
                radio_3.setChecked(true);
                recLen = 4;
                recLen_1 = 4;
                Hide(countdown_lien);
                    getViewById(R.id.photograph).setBackground(getActivity().getResources().getDrawable(R.drawable.home_ic_delayed_photograph_3_on));
                    countdown_lien.setVisibility(View.GONE);
                    getViewById(R.id.lsq_configBar).setVisibility(View.VISIBLE);
                Display(getViewById(R.id.lsq_configBar));
            } else if (TuApplication.me().getTiming("radio").equals("6")) {
                radio_6.setChecked(true);
                recLen = 7;
                recLen_1 = 7;
                Hide(countdown_lien);
                    getViewById(R.id.photograph).setBackground(getActivity().getResources().getDrawable(R.drawable.home_ic_delayed_photograph_6_on));
                    countdown_lien.setVisibility(View.GONE);
                    getViewById(R.id.lsq_configBar).setVisibility(View.VISIBLE);
                Display(getViewById(R.id.lsq_configBar));
            } else if (TuApplication.me().getTiming("radio").equals("9")) {
                radio_9.setChecked(true);
                recLen = 10;
                recLen_1 = 10;
                Hide(countdown_lien);
                    getViewById(R.id.photograph).setBackground(getActivity().getResources().getDrawable(R.drawable.home_ic_delayed_photograph_9_on));
                    countdown_lien.setVisibility(View.GONE);
                    getViewById(R.id.lsq_configBar).setVisibility(View.VISIBLE);
                Display(getViewById(R.id.lsq_configBar));
            }
        }
    }

    private LinearLayout status_bar;
    /**
     * Measures the navigation bar height and moves status_bar down by the system status bar
     * height. This happens only when hasNavBar reports a navigation bar and the screen has a
     * notch; otherwise the top margin is 0.
     */
    public void getNavigationBarHeight(Context context) {
        status_bar=(LinearLayout)getViewById(R.id.status_bar);
        boolean mHasNavigationBar = false;
        statusBarHeight = -1;
        mHasNavigationBar = hasNavBar(context);
        if (mHasNavigationBar) {
            try {
                // Reads the resource id from the static field navigation_bar_height of the
                // internal R$dimen class through reflection. newInstance only supplies a target
                // for field.get. Any failure is caught and leaves statusBarHeight at -1, which the
                // fallback below replaces with 50.
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("navigation_bar_height");
                int temp = Integer.parseInt(field.get(obj).toString());
                statusBarHeight = getResources().getDimensionPixelSize(temp);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (statusBarHeight <= 0) {
                statusBarHeight = 50;// 导航区高度
            }
            int statusBarHeight1 = 0;// 状态栏
            // The system status_bar_height dimen is looked up only on notch screens; a missing
            // resource (id 0) keeps the margin at 0.
            if (ScreenUtils.hasNotchScreen(getActivity())){
                int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    statusBarHeight1 = getResources().getDimensionPixelSize(resourceId);
                }
            }
            if (ScreenUtils.hasNotchScreen(getActivity())){
                statusBarHeight=0;
            }
            RelativeLayout.LayoutParams buttonLayout1 = (RelativeLayout.LayoutParams) status_bar
                    .getLayoutParams();
            buttonLayout1.setMargins(0, statusBarHeight1, 0, 0);
            status_bar.setLayoutParams(buttonLayout1);
        }
    }
    /**
     * Starts from the framework boolean config_showNavigationBar and lets the qemu.hw.mainkeys
     * property override it: "1" forces false and "0" forces true. If the framework resource does
     * not exist, a navigation bar is assumed whenever the device has no permanent menu key.
     */
    @TargetApi(14)
    public static boolean hasNavBar(Context context) {
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId != 0) {
            boolean hasNav = res.getBoolean(resourceId);
            String sNavBarOverride = getNavBarOverride();
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }
            return hasNav;
        } else {
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
    }

    /**
     * Calls the hidden SystemProperties.get through reflection on KitKat and later. It returns
     * null below KitKat or when any Throwable is thrown, and hasNavBar then keeps the framework
     * value.
     */
    private static String getNavBarOverride() {
        String sNavBarOverride = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
            }
        }
        return sNavBarOverride;
    }

    //判断定时拍摄
    private void Camera() {
    if (falg) {
        if (isSelected) {
            isSelected=false;
            countdown.setClickable(true);
            getViewById(R.id.lsq_captureButton).setBackground(getActivity().getResources().getDrawable(R.drawable.button_select_camera));
            countdown_1_line.setVisibility(View.GONE);
            countdown_1.setText("");
            quxiao();
        } else {
            // Disables the picker button while a countdown runs; every cancel path re-enables it.
            countdown.setClickable(false);
            if (countdown_lien.getVisibility() == View.VISIBLE) {
                Hide(countdown_lien);
                countdown_lien.setVisibility(View.GONE);
                Display(getViewById(R.id.lsq_configBar));
            }
            getViewById(R.id.lsq_configBar).setVisibility(View.VISIBLE);
            getViewById(R.id.lsq_captureButton).setBackground(getActivity().getResources().getDrawable(R.drawable.home_ic_camera_on));
            countdown_1_line.setVisibility(View.VISIBLE);
            isSelected=true;
            // The count player is created before pref_camera is read; the handler starts it only
            // when camera_falg is true.
            mMediaPlayer = MediaPlayer.create(getActivity(), R.raw.count);
            //获取开始声音开关状态，如果没打开就不提示开始时候的声音。
            camera_falg=TuApplication.me().getCheck("pref_camera");

            // A new TimerTask is needed for each run because a TimerTask can be scheduled only
            // once. It runs on the Timer thread, so it only posts a message to handler.
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    handler.obtainMessage(PHOTO_TIMING).sendToTarget();
                }
            };
            if (recLen > 0) {
                timer = new Timer();
                if (timer != null && mTimerTask != null) {
                    // The first tick comes after 1000 ms and later ticks follow every 1000 ms.
                    timer.schedule(mTimerTask, 1000, 1000);
                }
            } else {
                // No duration is set, so the photo is taken at once, and quxiao releases the
                // player created above.
                handleCaptureButton();
                quxiao();
                getViewById(R.id.lsq_captureButton).setBackground(getActivity().getResources().getDrawable(R.drawable.lsq_style_default_camera_button_capture));
            }
        }
    } else {
        handleCaptureButton();
    }
    }
    /**
     * Cancels or finishes a countdown and can be called repeatedly, since each step checks for
     * null. The UI is reset only when a player exists, meaning a countdown was started. recLen is
     * always restored and the timer and task are cancelled. onPause, onDestroy, handler and
     * Camera() all call it.
     */
    private void quxiao() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            countdown_1_line.setVisibility(View.GONE);
            getViewById(R.id.lsq_captureButton).setBackground(getActivity().getResources().getDrawable(R.drawable.button_select_camera));
            falg = true;
            isSelected=false;
            countdown.setClickable(true);
        }

        // Example: cancelling at recLen 2 with recLen_1 7 restores 7, so the next start shows 6
        // down to 0 again.
        recLen = recLen_1;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (countdown_1 != null) {
            countdown_1.setText("");
        }
    }



    /**
     * 旋转布局
     *
     * @param interfaceOrientation
     */
    @Override
    public void onOrientationChanged(InterfaceOrientation interfaceOrientation) {
        // After the superclass handles the new orientation, each overlay control is rotated over
        // 200 ms to match it.
        super.onOrientationChanged(interfaceOrientation);
        AnimHelper.rotateAnimation(getViewById(R.id.photograph), interfaceOrientation, 200);
        AnimHelper.rotateAnimation(getViewById(R.id.img_vew), interfaceOrientation, 200);
        AnimHelper.rotateAnimation(getViewById(R.id.radio_3), interfaceOrientation, 200);
        AnimHelper.rotateAnimation(getViewById(R.id.radio_6), interfaceOrientation, 200);
        AnimHelper.rotateAnimation(getViewById(R.id.radio_9), interfaceOrientation, 200);
        AnimHelper.rotateAnimation(getViewById(R.id.compare), interfaceOrientation, 200);
        AnimHelper.rotateAnimation(getViewById(R.id.lsq_ic_setting), interfaceOrientation, 200);
        AnimHelper.rotateAnimation(getViewById(R.id.countdown_1), interfaceOrientation, 200);
    }

    /**
     * compare keeps ButtonListener for touches, but initViews replaces its click listener.
     */
    private LinearLayout compare,line_switch,line_flashButton;//轮廓 翻转摄像头
    private LinearLayout countdown;
    private LinearLayout countdown_lien;//定时摄影布局
    private LinearLayout countdown_1_line;//定时拍摄倒计时
    private RadioButton close_line;
    private RadioButton radio_3,radio_6,radio_9;
    private TextView countdown_1,recommend_ad;//定型时间
    private CircleImageView img_vew;
    /**
     * True while a countdown runs. Camera() treats a press in this state as a cancel.
     */
    private boolean isSelected;//开始定时拍摄
    /**
     * Snapshot of the pref_camera setting taken at countdown start; it decides whether tick sounds
     * play.
     */
    private boolean camera_falg;
    private ImageView lsq_ic_setting;//设置界面
    private ImageView ima_ad;
    private RelativeLayout promotion_layout;
    /**
     * True between onResume and onPause; updatePromotionIconRunnable reschedules itself only while
     * this is set.
     */
    private boolean isStartUpdatePromotionRunnable = false;
    // 每10秒刷新一次推广图标
    private Runnable updatePromotionIconRunnable = new Runnable() {
        @Override
        public void run() {
            if(promotion_layout != null && ima_ad != null){
                PromotionSDK.startPlayIconInfo(getActivity(),promotion_layout,ima_ad, recommend_ad);
            }
            if (!promotion_layout.isShown()){
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                param.weight=0.5f;
                param.gravity=Gravity.CENTER_HORIZONTAL;

                line_flashButton.setLayoutParams(param);
            }
            if(isStartUpdatePromotionRunnable){
                // 10 * 1000 ms is the 10-second period. onPause also removes any pending post.
                handler.postDelayed(updatePromotionIconRunnable,10*1000);
            }
        }
    };
    /**
     * Makes this fragment's onClick handle the three duration radios, compare and settings.
     * compare has no case in that switch, so its clicks do nothing.
     */
    private void initViews() {
        View[] views = new View[]{
                radio_3,radio_6,radio_9,compare,lsq_ic_setting
        };
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    /**
     * 显示示例
     *
     * @param activity
     */
    @Override
    public void showSample(Activity activity) {
        // 相机使用示例
        if (activity == null || CameraHelper.showAlertIfNotSupportCamera(activity)) return;

        // 组件选项
        TuCameraOption option = CameraOption.getOptionInstant(activity);

        // 是否将拍摄的照片存储到临时文件夹
        option.setSaveToTemp(true);

        // 是否保存到相册
        option.setSaveToAlbum(false);

          //配置功能
        String[] filterGroup = new String[]
                {
                        "SkinNature",
                        "SkinPink",
                        "SkinJelly",
                        "SkinNoir",
                        "SkinRuddy",
                        "SkinSugar",
                        "SkinPowder",
                        "Missing",
                        "Grapefruit",
                        "RoseCarmine",
                        "Nude",
                        "Orange",
                        "BabyPink",
                        "WarmSunshine",
                        "NaturalWhitening",
                        "DeepWhitening",
                        "FreshBeauty",
                        "PinkLady",
                        "ClearWhite",
                        "BeautifulWhite",
                        "Nature",
                        "Blusher",
                        "Jelly",
                        "Jam",
                        "Ruddy",
                        "Sugar",
                        "Powder",
                        "Whitening"
                };
        // Arrays.asList wraps the filter names as a fixed-size list backed by the array.
        option.setFilterGroup(Arrays.asList(filterGroup));

        // 是否保存lastFilter
        option.setSaveLastFilter(true);

        // 是否启用滤镜历史记录
        option.setEnableFiltersHistory(true);


        // 摄像头默认位置
        if (TuApplication.me().getCheck("getCamera")){
            // getCheck("getCamera") is written by onPause from isFrontFacingCameraPresent and by
            // onActivityResult from the settings screen. true opens the front camera and false the
            // back one.
            option.setAvPostion(CameraConfigs.CameraFacing.Front);
        }else {
            option.setAvPostion(CameraConfigs.CameraFacing.Back);
        }

        /**
         * 设置默认的闪光灯模式
         */
        if (TuApplication.me().getTiming("mode")!=null) {
            // The value saved by onPause as getDefaultFlashMode().toString() is matched against
            // Off, Auto, On, Torch, Always and RedEye. Any other value, or none, leaves the
            // option's default flash mode unchanged.
            if (TuApplication.me().getTiming("mode").equals("Off")) {
                option.setDefaultFlashMode(CameraConfigs.CameraFlash.Off);
            } else if (TuApplication.me().getTiming("mode").equals("Auto")) {
                option.setDefaultFlashMode(CameraConfigs.CameraFlash.Auto);
            } else if (TuApplication.me().getTiming("mode").equals("On")) {
                option.setDefaultFlashMode(CameraConfigs.CameraFlash.On);
            } else if (TuApplication.me().getTiming("mode").equals("Torch")) {
                option.setDefaultFlashMode(CameraConfigs.CameraFlash.Torch);
            } else if (TuApplication.me().getTiming("mode").equals("Always")) {
                option.setDefaultFlashMode(CameraConfigs.CameraFlash.Always);
            } else if (TuApplication.me().getTiming("mode").equals("RedEye")) {
                option.setDefaultFlashMode(CameraConfigs.CameraFlash.RedEye);
            }
        }

        // 显示滤镜副标题
         option.setDisplayFiltersSubtitles(true);

        // 是否显示默认原图滤镜
         option.setShowFilterDefault(true);

        // 滤镜分组单元宽度
         option.setGroupFilterCellWidthDP(55);

        // 自动选择分组滤镜第一个可用的滤镜
         option.setAutoSelectGroupDefaultFilter(true);

        // 是否启用滤镜组件
         option.setEnableFilters(true);

        // 是否启用在线滤镜
        option.setEnableOnlineFilter(true);

        // 人脸识别
         option.enableFaceDetection = true;

        // 获取设置的相机视图
        TuCameraFragment fragment = option.fragment();
        // 设置委托 (可选)
        fragment.setDelegate(this);

        // 创建一个可添加到视图控制器的模态导航视图控制器
        componentHelper = new TuSdkHelperComponent(activity);

        // 显示Fragment
         componentHelper.presentModalNavigationActivity(fragment, true);
    }

    /**
     * 当图片捕捉和输出完成时触发
     *
     * @param fragment ITuCameraFragment
     * @param result   组件结果
     */
    @Override
    public void onTuCameraFragmentCaptured(TuCameraFragment fragment, TuSdkResult result) {
        // Runs only when the result carries a file path. The bitmap is decoded just to log its
        // size, and an IOException is logged without stopping the flow. The path is then posted on
        // EventBus with tag "camera", which Camera(String) receives to open PreviewActivity.
        if (result != null && result.imageFile != null && result.imageFile.getPath() != null) {
            Uri uri=Uri.fromFile(new File(result.imageFile.getPath()));

            Bitmap bitmap = null;
            try {
                bitmap = MediaStore.Images.Media.getBitmap(fragment.getActivity().getContentResolver(), uri);
                Log.d("reg","高："+bitmap.getHeight());
                Log.d("reg","宽："+bitmap.getWidth());
            } catch (IOException e) {
                e.printStackTrace();
            }

            EventBus.getDefault().post(
                    result.imageFile.getPath(), "camera");
        }
        // Restarts capture on the camera, when one exists, so the viewfinder is ready for the next
        // shot.
        if (fragment.getCamera() != null )
            fragment.getCamera().startCameraCapture();
    }

     /**
     * 当图片捕捉和输出完成时触发 （异步）
     * 
     * @param fragment
     * @param result
     * @return false
     */
     @Override
     public boolean onTuCameraFragmentCapturedAsync(TuCameraFragment fragment, TuSdkResult
     result)
     {
     return false;
     }

    @Override
    public void onTuAlbumDemand(TuCameraFragment fragment)
    {
    }
    /**
     * 组件错误触发事件
     * 
     * @param fragment
     * @param result 错误信息
     * @param error 错误类型
     */
    @Override
    public void onComponentError(TuFragment fragment, TuSdkResult result, Error error) {
    }

    /**
     * 读取相册图片路径
     *
     * @param context
     * @return
     */
    public static Pair<Long,String> getLatestPhoto(Context context) {
        // 相机照片目录
        final String CAMERA_IMAGE_BUCKET_NAME = Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera";
        // 通过路径hash获取bucket_id
        final String CAMERA_IMAGE_BUCKET_ID = getBucketId(CAMERA_IMAGE_BUCKET_NAME);

        // Reads only the file path (DATA) and DATE_MODIFIED, restricted to rows whose BUCKET_ID
        // equals the hash string that getBucketId computes for the DCIM/Camera path.
        String[] projection = new String[]{MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_MODIFIED};
        String selection = MediaStore.Images.Media.BUCKET_ID + " = ?";
        String[] selectionArgs = {CAMERA_IMAGE_BUCKET_ID};

       final Uri IMAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Sorted by DATE_ADDED ascending, so moveToLast lands on the most recently added image.
        // The pair holds its DATE_MODIFIED value and its path. The method returns null when the
        // query yields no cursor or no rows.
        Cursor cursor = context.getContentResolver().query(IMAGE_URI, projection, selection,
                selectionArgs, MediaStore.Images.Media.DATE_ADDED + " ASC");

        Pair<Long, String> cameraPair = null;
        if (cursor != null) {
            if (cursor.moveToLast()) {
                cameraPair = new Pair<>(cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED)), cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }

        return cameraPair != null ? cameraPair : null;
    }

    /**
     * Lowercases the path, takes String.hashCode and formats it as a decimal string for comparison
     * with BUCKET_ID.
     */
    private static String getBucketId(String path) {
        return String.valueOf(path.toLowerCase().hashCode());
    }

    /**
     * Prefers DCIM/Screenshots when that directory exists and otherwise returns
     * Pictures/Screenshots without checking that it exists.
     */
    public static String getScreenshotsPath() {
        String screenshotPath = Environment.getExternalStorageDirectory().toString() + "/DCIM/Screenshots";
        File file = new File(screenshotPath);
        if (!file.exists()) {
            screenshotPath = Environment.getExternalStorageDirectory().toString() + "/Pictures/Screenshots";
        }
        return screenshotPath;
    }

    /**
     * Each duration radio saves its choice under "radio", sets both counters one higher than the
     * label (see recLen), collapses the picker and switches to the matching timer icon. Settings
     * opens SettingCameraActivity for request code 553, which onActivityResult handles.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.radio_3:
                TuApplication.me().setTiming("radio","3");
                recLen = 4;//定时 秒数
                recLen_1 = 4;//定时 秒数
                 Hide(countdown_lien);

                getViewById(R.id.photograph).setBackground(getActivity().getResources().getDrawable(R.drawable.home_ic_delayed_photograph_3_on));
                countdown_lien.setVisibility(View.GONE);
                getViewById(R.id.lsq_configBar).setVisibility(View.VISIBLE);
                Display(getViewById(R.id.lsq_configBar));
                break;
            case R.id.radio_6:
                TuApplication.me().setTiming("radio","6");
                recLen = 7;//定时 秒数
                recLen_1 = 7;//定时 秒数
                Hide(countdown_lien);
                getViewById(R.id.photograph).setBackground(getActivity().getResources().getDrawable(R.drawable.home_ic_delayed_photograph_6_on));
                countdown_lien.setVisibility(View.GONE);
                getViewById(R.id.lsq_configBar).setVisibility(View.VISIBLE);
                Display(getViewById(R.id.lsq_configBar));
                break;
            case R.id.radio_9:
                TuApplication.me().setTiming("radio","9");
                recLen = 10;//定时 秒数
                recLen_1 = 10;//定时 秒数
                Hide(countdown_lien);
                getViewById(R.id.photograph).setBackground(getActivity().getResources().getDrawable(R.drawable.home_ic_delayed_photograph_9_on));
                countdown_lien.setVisibility(View.GONE);
                getViewById(R.id.lsq_configBar).setVisibility(View.VISIBLE);
                Display(getViewById(R.id.lsq_configBar));
                break;
            case R.id.lsq_ic_setting:
                Intent intent=new Intent(getActivity(), SettingCameraActivity.class);
                // The CameraPresen extra is added only when a camera exists and holds whether the
                // front camera is active.
                if (getCamera()!=null){
                    intent.putExtra("CameraPresen", getCamera().isFrontFacingCameraPresent());
                }
                startActivityForResult(intent,553);

                break;
        }
    }

    /*
    * 隐藏
    * */
    private void Hide( View view) {
        // Slides the view up by its own height over 500 ms without changing its visibility;
        // callers set GONE themselves.
        TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        mHiddenAction.setDuration(500);
        view.startAnimation(mHiddenAction);
    }
    /*
    * 显示
    * */
    private void Display( View view)
    {

        // Slides the view down from one height above into place over 500 ms. The repeat mode
        // changes nothing while the repeat count stays at its default of 0.
        TranslateAnimation mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, -0.0f);
        mShowAction.setRepeatMode(Animation.REVERSE);
        mShowAction.setDuration(500);
        view.startAnimation(mShowAction);
    }

    @Override
    public void onDestroy() {
        // Teardown order: the camera is destroyed first, then quxiao releases the timer and
        // player. PromotionSDK.onDes() runs unless the camera was relaunched from settings, and
        // EventBus is unregistered before super.
        if (getCamera() != null) getCamera().destroy();
        quxiao();
                if (!return_falg){
            PromotionSDK.onDes();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Saves the camera facing and the flash mode that showSample restores on the next launch.
        // It then cancels any countdown and stops the promotion loop by clearing the flag and
        // removing pending posts.
        if (getCamera() != null) {
            TuApplication.me().setIsCheck(getCamera().isFrontFacingCameraPresent(),"getCamera");
        }
        TuApplication.me().setTiming("mode",getDefaultFlashMode().toString());
        quxiao();
        MobclickAgent.onPause(getActivity());

        isStartUpdatePromotionRunnable = false;
        handler.removeCallbacks(updatePromotionIconRunnable);
        super.onPause();
    }

    @Override
    public void onResume() {
        // Leaves the app with progress when PromotionSDK reports that the exit ad was already
        // shown.
        if (PromotionSDK.isExitAdShowed()){
            PromotionSDK.exitWithProgress(this.getActivity());
        }

        isStartUpdatePromotionRunnable = true;
        // Starts the 10-second promotion refresh loop; the flag must be set first or the runnable
        // would not reschedule itself.
        handler.post(updatePromotionIconRunnable);

        if (img_vew!=null){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
                        int permission0 = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        int permission1 = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);

                        // From Android M on, permissions are requested only when both storage
                        // permissions are missing; otherwise the thumbnail refresh is posted.
                        // Before M, permissions are granted at install time, so the refresh is
                        // posted directly.
                        if (permission0 != PackageManager.PERMISSION_GRANTED&&permission1 != PackageManager.PERMISSION_GRANTED) {
                            // 没有读写权限，去申请权限，会弹出对话框
                            ActivityCompat.requestPermissions(getActivity(), PERMISSIONS_CAMERA_AND_STORAGE, PERMISSION_REQUEST_CODE);
                        }else {
                            handler.obtainMessage(PICTURE_PREVIEW).sendToTarget();
                        }
                    }else {
                        handler.obtainMessage(PICTURE_PREVIEW).sendToTarget();
                    }

                }
            }).start();
        }
        PromotionSDK.createStartUpDialog(getActivity());
        PromotionSDK.onResume(this.getActivity());
        // Applies full brightness or the system default according to the pref_preview setting.
        setBrightnessForCamera(getActivity().getWindow(),TuApplication.me().getGrid("pref_preview"));
        MobclickAgent.onResume(getActivity());
        super.onResume();
    }



    /**
     * Loads a file path into the thumbnail and falls back to the default photo drawable on error.
     */
    private void Glide( String PicturePath) {
            //  图片加载及缓存
        GlideApp.with(getActivity())
                .load(PicturePath)
                .error(R.drawable.home_ic_photo)
                .into(img_vew);
    }


      //返回
        @Override
    public boolean onBackPressed() {
            // Resetting the flag makes a later onDestroy call PromotionSDK.onDes(). If showing the
            // rate-and-exit dialog throws, every activity registered with CloseActivity is closed
            // instead.
            return_falg=false;
        try {
            PromotionSDK.exitWithRate(getActivity(), androidx.appcompat.R.style.Theme_AppCompat_DayNight_Dialog);
        }catch (Exception e){
            CloseActivity.close();
        }
        return false;
    }



          //打开图库
    private void Local() {
        // The gallery and the interstitial ad open only when getLatestPhoto finds an image.
        Pair<Long, String> PicturePath = getLatestPhoto(getContext());
        if (PicturePath!=null && !PicturePath.equals("")){
            Intent intent=new Intent(getActivity(), ImageBrowseActivity.class);
            this.getActivity().startActivity(intent);
            AdHelper.getInstance().showInterstitialAd();
        }
    }
   // 根据路径查询某张图片是否存在于数据库，存在返回图片id，不存在返回null

    public String getImageIdFromPath(String imagePath) {
        // Looks up the _ID of the row whose DATA equals the exact path. It returns null when the
        // query yields no cursor or no rows, and otherwise returns the first row's id; the cursor
        // is closed on both paths.
        String sImageId = null;
        ContentResolver cr = getActivity().getContentResolver();
        String where = MediaStore.Images.Media.DATA + " = ?";
        Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, where, new String[] { imagePath }, null);
        if (cursor == null || cursor.getCount() == 0) {
            if (cursor!=null){
                cursor.close();
            }
        } else {
            cursor.moveToFirst();
            String text = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            cursor.close();
            if (text != null) {
                sImageId = text;
            }
        }
        return sImageId;
    }

     //接收 Edit 事件，刷新缩略图

    @Subscriber(tag = "Edit")
    private void Edit(String bundle) {
        // Reloads the thumbnail from the newest Camera-folder image each time an "Edit" event is
        // posted.
        Pair<Long, String> PicturePath = getLatestPhoto(getContext());
        if (PicturePath!=null && !PicturePath.equals("")){
            //  图片加载及缓存
            GlideApp.with(getActivity())
                    .load(PicturePath.second)
                    .error(R.drawable.home_ic_photo)
                    .into(img_vew);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the result of the settings screen opened with 553. When data is present, it
        // saves the chosen camera facing, marks return_falg, relaunches the camera through
        // showSample and closes registered activities. It then reapplies the grid, focus-beep and
        // capture-sound settings to the current camera.
        if (requestCode==553 &&resultCode == Activity.RESULT_OK) {
            if (null != data) {
                boolean getCheck = data.getBooleanExtra("setting_camera",false);
                TuApplication.me().setIsCheck(getCheck,"getCamera") ;
                return_falg=true;
                showSample(getActivity());
                CloseActivity.close();
            }
            if (getCamera()!=null){
                getCamera().adapter().setDisplayGuideLine(TuApplication.me().getGrid("pref_grid"));
                getCamera().adapter().setDisableFocusBeep(TuApplication.me().getCheck("pref_focusvoice"));
                // The ternary inverts PhotoSound: the shutter sound is disabled exactly when
                // PhotoSound is false.
                getCamera().adapter().setDisableCaptureSound(TuApplication.me().getCheck("PhotoSound")?false:true);


            }
        }
    }



    /**
     * 当前 屏幕高亮
     *
     * @param window
     */

    public static void setBrightnessForCamera(Window window,boolean check) {
        // screenBrightness 1 forces full brightness, and -1 is the standard "no override" value
        // that returns control to the system setting.
        WindowManager.LayoutParams layout = window.getAttributes();
       if (check){
           /**设置为最大亮度*/
           layout.screenBrightness =(float) 1;
           /**更新屏幕亮度*/
           window.setAttributes(layout);
       }else {
           layout.screenBrightness = (float)-1 ;
           window.setAttributes(layout);
       }
    }

    @Override
    public boolean onActivityKeyDispatcher(TuSdkFragmentActivity activity, int keyCode) {
        // When pref_volume is on, the volume keys act as the shutter and are consumed, so the
        // system volume does not change. Only even counts fire: with counts 0, 1, 2, 3 the shutter
        // triggers on 0 and 2. Other keys go to the superclass.
        if (!KEYCODE_VOLUME&&TuApplication.me().getGrid("pref_volume")){
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP: // 音量增加键按下
                case KeyEvent.KEYCODE_VOLUME_DOWN: // 音量减小键按下
                    if (volume%2==0) {
                        Camera();
                    }
                    volume++;
                    return true;
            }
        }
        return super.onActivityKeyDispatcher(activity, keyCode);
    }

    @Subscriber(tag = "camera")
    private void Camera(String camera) {
        Intent intent=new Intent(getActivity(), PreviewActivity.class);
        intent.putExtra("camera",camera);
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(0,0);
        getActivity().overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
    }


    /**
     * 设置状态栏是否显示
     * @param activity
     */
    public void setStatusBarVisible(Activity activity, boolean isVisible) {
        // Shows the status bar by clearing FLAG_FULLSCREEN, or hides it by adding that flag.
        if (isVisible) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Acts on the first denied permission only; the break keeps it to one dialog. When the
        // system would not show a rationale, the dialog offers the app-details settings page
        // (REQUEST_PRE_SET) or closes the app. Otherwise showDialog offers to request the
        // permissions again.
        for (int i=0;i<grantResults.length;i++){
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                boolean dialogPermission = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[i]);
                if (!dialogPermission) {
                    // 勾选了“下次不提示”，不再进行提醒
                    CustomDialog dialog = new  CustomDialog(getActivity(),R.style.MyCustomDialog, getString(R.string.Cancel), getString(R.string.hint), getString(R.string.permission), getString(R.string.Apply),R.drawable.ic_launcher, new CustomDialogListener() {
                        @Override
                        public void OnClick(View v) {
                            switch (v.getId()) {
                                case R.id.positiveButton:
                                    CloseActivity.close();
                                    break;
                                case R.id.negativeButton:
                                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getActivity().getApplicationContext().getPackageName(), null);
                                    intent.setData(uri);
                                    startActivityForResult(intent, REQUEST_PRE_SET);
                                    break;
                            }
                        }
                    });
                    // Not cancelable, so the user must pick one of the two buttons.
                    dialog.setCancelable(false);
                    dialog.show();
                } else {
                    //拒绝授予权限
                    showDialog(getString(R.string.Cancel),getString(R.string.hint),getString(R.string.permission),getString(R.string.Apply));
                }
                break;
            }
        }

    }

    /**
     * Non-cancelable dialog. Its positive button closes every registered activity, and its
     * negative button re-requests storage permissions when both are still missing.
     */
    private void showDialog(String cancel,String tit,String content,String determine) {
        CustomDialog dialog = new  CustomDialog(getActivity(),R.style.MyCustomDialog, cancel, tit, content, determine, R.drawable.ic_launcher, new CustomDialogListener() {

            @Override
            public void OnClick(View v) {
                switch (v.getId()) {
                    case R.id.positiveButton:
                        CloseActivity.close();
                        break;
                    case R.id.negativeButton:
                        //读取存储设备权限
                        int permission0 = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        int permission1 = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
                        if (permission1!= PackageManager.PERMISSION_GRANTED&&permission0!= PackageManager.PERMISSION_GRANTED) {
                            // 没有读写权限，去申请权限，会弹出对话框
                            ActivityCompat.requestPermissions(getActivity(), PERMISSIONS_CAMERA_AND_STORAGE, PERMISSION_REQUEST_CODE);
                        }
                        break;
                }
            }
        });
        dialog.setCancelable(false);
        dialog.show();

    }
    /**
     * 对比按钮的点击与触摸监听
     */
    class ButtonListener implements View.OnClickListener, View.OnTouchListener {

        /**
         **点击状态**
         */
        @Override
        public void onClick(View v) {
            // Only logs; initViews later replaces this as compare's click listener.
            if (v.getId() == R.id.compare){
                Log.d("reg","监听");
            }
        }

        /**
         **触摸状态**
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Logs press and release on compare. Returning false leaves the event unconsumed, so
            // normal click handling still runs.
            if (v.getId() == R.id.compare){

                if (event.getAction()==MotionEvent.ACTION_UP)
                {
                    Log.d("reg","松开");
                }
                if (event.getAction()==MotionEvent.ACTION_DOWN)
                {
                    Log.d("reg","按下");
                }
            }
            return false;
        }
    }

}
