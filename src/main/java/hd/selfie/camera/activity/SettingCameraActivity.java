/*
 * Camera settings screen built from an XML preference resource under a custom toolbar and a
 * status-bar spacer. onCreate styles the system bars, looks up each preference by key, hides the
 * ad-removal entry when ads are already removed and the recommendation entry when Google Play is
 * absent, and routes every click to operatePreference. Checkbox clicks save their state through
 * TuApplication's helpers; other entries open screens, the rating flow or a rewarded-video dialog.
 * Leaving through the toolbar or back sets RESULT_OK, adding the "setting_camera" extra only after
 * the picture-size preference has reported false.
 */
package hd.selfie.camera.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.android.gms.ads.reward.RewardedVideoAd;

import hd.selfie.camera.R;
import hd.selfie.camera.TuApplication;
import hd.selfie.camera.util.SizeDialogPrefrence;

import net.fenvaro.android.xmlparser.GiftActivity;
import net.fenvaro.android.xmlparser.OnRewardVideoCallBack;
import net.fenvaro.android.xmlparser.PrivacyActivity;
import net.fenvaro.android.xmlparser.PromotionSDK;

import java.lang.reflect.Field;

public class SettingCameraActivity extends PreferenceActivity implements Preference.OnPreferenceClickListener{

    public static final int REQUEST_CODE = 0x229;
    private SizeDialogPrefrence pref_camera_picturesize_key;

    private CheckBoxPreference pref_camera, pref_grid, pref_focusvoice, pref_hard, pref_preview, pref_volume;

    private Preference pref_camera_ad;

    private Preference pref_evaluation;

    private Preference pref_recommend;

    private Preference pref_privacy;

    private Toolbar toolbar;

    private ProgressDialog proDialog;

    /**
     * Starts true and can only be set to false, in Return; once false it stays false for the life
     * of the activity.
     */
    private boolean falg = true;
    /**
     * Copied from the "CameraPresen" intent extra (true if absent) and sent back as
     * "setting_camera" in the result.
     */
    private boolean cameraPresen;
    private LinearLayout status_bar;
    private int statusBarHeight = 0;
    /**
     * Sizes the spacer view to the status bar height. The dimen id is read by reflection from the
     * platform's internal resource class and converted to pixels; any failure in that lookup
     * leaves -1, and any result of zero or less is replaced with a fixed 50 pixels. Example: if
     * the class or field is missing, the exception is printed, statusBarHeight stays -1, and the
     * spacer becomes 50 pixels high.
     */
    private void initStateBar(){
        status_bar = (LinearLayout) findViewById(R.id.status_bar);
        statusBarHeight = -1;
        // 获取status_bar_height资源的ID
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            // The field holds an int resource id, taken here through its string form.
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(statusBarHeight <= 0){
            statusBarHeight = 50;
        }
        // The cast requires the spacer's parent to be a LinearLayout.
        ViewGroup.LayoutParams lpt = (LinearLayout.LayoutParams) status_bar.getLayoutParams();
        lpt.height = statusBarHeight;
        status_bar.setLayoutParams(lpt);
    }
    private RewardedVideoAd mAd;           //激励视频广告

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settingcamera);
        //设置系统栏样式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            //去掉半透明导航栏flag
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            //布局延伸到状态栏和导航栏下方
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            //添加可以绘制系统栏背景的标志
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(getResources().getColor(R.color.Primary));
        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        // Preferences must be added before the findPreference lookups below, which would otherwise
        // return null.
        addPreferencesFromResource(R.xml.camera_settings);
        cameraPresen = getIntent().getBooleanExtra("CameraPresen",true);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle( getString(R.string.menu_settings));
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Return();
            }
        });
        initStateBar();
        pref_hard      = (CheckBoxPreference)findPreference("pref_hard_key_shutter");
        pref_camera    = (CheckBoxPreference)findPreference("pref_camera_timer_sound_key");
        pref_focusvoice = (CheckBoxPreference)findPreference("pref_camera_focusvoice_key");
        pref_grid      = (CheckBoxPreference)findPreference("pref_hard_key_grid");
        pref_preview   = (CheckBoxPreference)findPreference("pref_camera_preview_key");
        pref_volume    = (CheckBoxPreference)findPreference("pref_camera_Volume_key");
        pref_camera_picturesize_key =(SizeDialogPrefrence)findPreference("pref_camera_picturesize_key");
        pref_camera_ad = findPreference("pref_camera_ad_key");
        pref_evaluation =findPreference("pref_evaluation_key");
        pref_recommend=findPreference("pref_recommend_key");
        pref_privacy =findPreference("pref_privacy_key");

        // The ad and recommendation references were fetched before removal, so they stay non-null
        // and still receive click listeners below.
        if (PromotionSDK.isRemoveAds(this)) {
            getPreferenceScreen().removePreference(findPreference("pref_camera_ad_key"));
        }

        if (!PromotionSDK.isInstallGooglePlay(this)) {
            getPreferenceScreen().removePreference(findPreference("pref_recommend_key"));
        }

        pref_hard.setOnPreferenceClickListener(this);
        pref_camera.setOnPreferenceClickListener(this);
        pref_focusvoice.setOnPreferenceClickListener(this);
        pref_camera_ad.setOnPreferenceClickListener(this);
        pref_grid.setOnPreferenceClickListener(this);
        pref_recommend.setOnPreferenceClickListener(this);
        pref_evaluation.setOnPreferenceClickListener(this);
        pref_privacy.setOnPreferenceClickListener(this);
        pref_preview.setOnPreferenceClickListener(this);
        pref_volume.setOnPreferenceClickListener(this);

    }

    private void Return() {

        if (!pref_camera_picturesize_key.DialogValue()){
            falg=pref_camera_picturesize_key.DialogValue();
        }

        // This path shows a progress dialog, sets the result with the extra, finishes, and only
        // then starts a thread that sleeps 3000 ms before dismissing the dialog; onDestroy also
        // dismisses it if it is still set.
        if (!falg){
            proDialog = ProgressDialog.show(this, null, getString(R.string.Dialog));

            Thread mThread = new Thread(){//启动线程，延时后关闭proDialog
                @Override
                public void run() {
                    try{
                        sleep(3000);
                    }catch(InterruptedException e){
                        e.printStackTrace();
                    }
                    if(proDialog!=null){
                        proDialog.dismiss();
                    }
                }
            };
            Intent intent = new Intent();
            intent.putExtra("setting_camera", cameraPresen);
            setResult(RESULT_OK, intent);
            finish();
            mThread.start();
        }else {
            // No extras here, so the caller receives RESULT_OK with null data.
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * A checkbox has already toggled when this runs, so isChecked() in operatePreference reads the
     * new state. Returning false leaves the click unconsumed, so the framework's default handling
     * for the preference still follows.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        operatePreference(preference);
        return false;
    }

    /**
     * Matches the preference by reference to its action. Checkbox states are stored as: pref_hard
     * under "PhotoSound", pref_camera under "pref_camera", and grid, preview and volume under
     * their own names, all in the same "sys_info" file whichever setter is used.
     */
    private void operatePreference(Preference preference){
        if(preference == pref_hard){
            TuApplication.me().setIsCheck(pref_hard.isChecked(), "PhotoSound");
        }else if(preference == pref_camera){
            TuApplication.me().setIsCheck(pref_camera.isChecked(), "pref_camera");
        }else if(preference == pref_focusvoice){
            // Stores the inverse: a checked box saves false and an unchecked box saves true.
            TuApplication.me().setIsCheck( !pref_focusvoice.isChecked(), "pref_focusvoice");
        }else if(preference == pref_camera_ad){
            onADClick();
        }else if(preference == pref_grid){
            TuApplication.me().setIsGrid(pref_grid.isChecked(), "pref_grid");
        }else if (preference == pref_camera_picturesize_key) {
            // The size preference handles its own click; its outcome is read later in Return
            // through DialogValue.
            pref_camera_picturesize_key.onPreferenceClick(preference);
        }else if(preference == pref_recommend){
            startActivity(new Intent(this, GiftActivity.class));
        }else if(preference == pref_evaluation){
            PromotionSDK.goToRate(this);
        }else if(preference == pref_privacy){
            Intent intent=new Intent(this,PrivacyActivity.class);
            startActivity(intent);
        }else if(preference == pref_preview){
            TuApplication.me().setIsGrid(pref_preview.isChecked(), "pref_preview");
        }else if(preference == pref_volume){
            TuApplication.me().setIsGrid(pref_volume.isChecked(), "pref_volume");
        }
    }

    /**
     * Return sets RESULT_OK and calls finish before super.onBackPressed runs, so the caller gets
     * RESULT_OK rather than a cancel.
     */
    @Override
    public void onBackPressed() {
          Return();
        super.onBackPressed();
    }

    /**
     * Passes the rewarded ad field and a unit id to the removal dialog; on a successful reward the
     * ad-removal entry is taken off the current screen.
     */
    public void onADClick() {
        //激励视频广告
        PromotionSDK.showPromotionRemoveAdsDialog(this, mAd, "YOUR_REWARDED_AD_UNIT_ID", new OnRewardVideoCallBack() {
            @Override
            public void onSuccessRemoveVideo() {
                getPreferenceScreen().removePreference(findPreference("pref_camera_ad_key"));
            }
        });
    }

    /**
     * The rewarded ad, when set, is resumed, paused and destroyed in step with this activity.
     */
    @Override
    public void onResume() {
        if (mAd != null) {
            mAd.resume(this);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (mAd != null) {
            mAd.pause(this);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mAd != null) {
            mAd.destroy(this);
        }
        // Dismissing and clearing here keeps a progress dialog left open by Return from outliving
        // the window.
        if(proDialog!=null){
            proDialog.dismiss();
            proDialog=null;
        }
        super.onDestroy();
    }
}
