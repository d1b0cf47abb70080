/*
 * Entry activity that gates the camera on permissions and then hands off. initView asks TuSdk to
 * load the filter manager; when it is ready, the delegate checks camera support and, on Android
 * 6.0 and later, the three runtime permissions, either requesting them or starting the camera. A
 * permission result either starts the camera or shows a blocking dialog that exits, asks again, or
 * opens the system app settings, and returning from settings reruns the whole check. Starting the
 * camera finishes this activity.
 */
package hd.selfie.camera.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.view.View;

import hd.selfie.camera.R;
import hd.selfie.camera.fragment.CameraComponentFragment;
import hd.selfie.camera.util.CustomDialog;
import hd.selfie.camera.util.CustomDialogListener;

import net.fenvaro.android.xmlparser.CloseActivity;

import org.lasque.tusdk.core.TuSdk;
import org.lasque.tusdk.core.activity.ActivityObserver;
import org.lasque.tusdk.core.seles.tusdk.FilterManager;
import org.lasque.tusdk.core.utils.hardware.CameraHelper;
import org.lasque.tusdk.impl.TuAnimType;
import org.lasque.tusdk.impl.activity.TuFragmentActivity;

/**
 * 项目主 Activity
 */
public class MainActivity extends TuFragmentActivity {
    /**
     * 权限请求代码
     */
    private static final int PERMISSION_REQUEST_CODE = 0x01;
    /**
     * Request code that lets onActivityResult recognize the return from the app settings screen.
     */
    private final int REQUEST_PRE_SET = 0x104;
    private static String[] PERMISSIONS_CAMERA_AND_STORAGE = { Manifest.permission.READ_EXTERNAL_STORAGE,  Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    private FilterManager.FilterManagerDelegate mFilterManagerDelegate = new FilterManager.FilterManagerDelegate()
    {
        @Override
        public void onFilterManagerInited(FilterManager manager)
        {
            // When the camera support check returns true, nothing further runs: no permission
            // request and no camera start.
            if (MainActivity.this == null || CameraHelper.showAlertIfNotSupportCamera(MainActivity.this)) return;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int permissionStorage = ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                int permissionCamera=ContextCompat.checkSelfPermission(MainActivity.this,Manifest.permission.CAMERA);
                int permissionStorage2 = ActivityCompat.checkSelfPermission(MainActivity.this,Manifest.permission.READ_EXTERNAL_STORAGE);
                // If any one of the three is missing, all three are requested; the answer arrives
                // in onRequestPermissionsResult.
                if (permissionStorage != PackageManager.PERMISSION_GRANTED || permissionCamera!=PackageManager.PERMISSION_GRANTED||permissionStorage2!=PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(MainActivity.this, PERMISSIONS_CAMERA_AND_STORAGE, PERMISSION_REQUEST_CODE);
                } else {
                    StartCamera();
                }
            } else {
                // Below Android 6.0 permissions are granted at install, so the camera starts
                // directly.
                StartCamera();
            }

        }
    };

    /**
     * The activity is registered with CloseActivity, whose close() the permission dialogs call to
     * exit.
     */
    @Override
    protected void initView() {
        super.initView();
        CloseActivity.add(this);
        // 加载FilterManager
        TuSdk.checkFilterManager(mFilterManagerDelegate);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as when the request is interrupted, leaves havAllOk false and i
        // at 0, so neither a dialog nor the camera follows. Example: results [granted, denied,
        // granted] stop the loop at i = 1 with havAllOk false, and permissions[1] is the one
        // checked below.
        boolean havAllOk = grantResults.length > 0;
        int i = 0;

        for (; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                continue;
            havAllOk = false;
            break;
        }
        // True only when the loop broke on a denied permission.
        if (i < grantResults.length) {
            // A false rationale flag after a denial usually means the user chose not to be asked
            // again, so a new request would not prompt; this branch sends the user to the system
            // settings instead.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                CustomDialog CD = new CustomDialog( this,R.style.MyCustomDialog,getString(R.string.Cancel),
                        getString(R.string.hint),getString(R.string.permission),getString(R.string.Apply),
                        R.drawable.ic_launcher, new CustomDialogListener() {
                    @Override
                    public void OnClick(View view) {
                        switch (view.getId()) {
                            case R.id.positiveButton:
                                CloseActivity.close();
                                break;
                            case R.id.negativeButton:
                                //跳转到调用系统界面
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                                intent.setData(uri);
                                // Whatever the user changes there, onActivityResult reruns the
                                // filter-manager check on return, and that check tests all three
                                // permissions again.
                                startActivityForResult(intent,REQUEST_PRE_SET);
                                break;
                        }
                    }
                });
                // Not cancelable, so the user must pick one of the two buttons.
                CD.setCancelable(false);
                CD.show();
            }else {
                showDialog();
            }
        }

        if (havAllOk) {
            StartCamera();
        }
    }

    //创建相机
    private void StartCamera(){
        Start();
        new CameraComponentFragment().showSample(this);
        // Finishing removes this activity once the camera component has been handed this activity
        // to show itself from.
        this.finish();
    }
    //取消相机开启界面显示动画
    private void Start(){
        ActivityObserver.ins.setAnimPresent(TuAnimType.empty);
        ActivityObserver.ins.setAnimDismiss(TuAnimType.empty);
    }


    private void showDialog()
    {
        //dialog的样式是自定义的
        CustomDialog CD = new CustomDialog( this,R.style.MyCustomDialog,getString(R.string.Cancel),
                getString(R.string.hint),getString(R.string.permission),getString(R.string.Apply),
                R.drawable.ic_launcher, new CustomDialogListener() {
            @Override
            public void OnClick(View view) {
                switch (view.getId()) {
                    case R.id.positiveButton:
                        CloseActivity.close();
                        break;
                    case R.id.negativeButton:
                        // The request uses the same code, so its answer comes back through
                        // onRequestPermissionsResult and can show this dialog again.
                        ActivityCompat.requestPermissions(MainActivity.this, PERMISSIONS_CAMERA_AND_STORAGE, PERMISSION_REQUEST_CODE);
                        break;
                }
            }
        });
        CD.setCancelable(false);
        CD.show();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode ==REQUEST_PRE_SET )
        {
            // Reruns the full check rather than starting the camera, since the user may have
            // returned without granting anything.
            TuSdk.checkFilterManager(mFilterManagerDelegate);
        }
    }
}
