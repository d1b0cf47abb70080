/*
 * Builds the camera component configuration from stored user preferences and from a picture size
 * that fits the GPU limit. getOptionInstant keeps one static TuCameraOption. It creates the object
 * on the first call and overwrites its settings on every call, so all callers share the same
 * object. To choose the output size, it calls getMaxOutputSize, which opens the default camera,
 * reads its supported picture sizes and releases it again. That step must therefore run while no
 * other client holds the camera.
 */
package hd.selfie.camera.util;

import android.app.Activity;
import android.hardware.Camera;

import hd.selfie.camera.TuApplication;
import hd.selfie.camera.fragment.CameraComponentFragment;

import java.util.List;

import org.lasque.tusdk.core.struct.TuSdkSize;
import org.lasque.tusdk.core.utils.hardware.CameraHelper;
import org.lasque.tusdk.core.utils.hardware.TuSdkGPU;
import org.lasque.tusdk.impl.components.camera.TuCameraOption;

public class CameraOption {

    public static TuCameraOption optionInstant;

    /**
     * 获取相机配置
     */
    public static TuCameraOption getOptionInstant(Activity context) {
        // Created once, then reused and reconfigured by every later call.
        if (optionInstant == null) {
            optionInstant = new TuCameraOption();
        }
        optionInstant.setDisplayGuideLine(TuApplication.me().getGrid("pref_grid"));
        optionInstant.setDisableFocusBeep(TuApplication.me().getCheck("pref_focusvoice"));
        optionInstant.setEnableLongTouchCapture(false);
        // The capture sound is disabled when the PhotoSound check is false, whereas the focus beep
        // setting takes pref_focusvoice as is, without inversion.
        optionInstant.setDisableCaptureSound(!TuApplication.me().getCheck("PhotoSound"));
        optionInstant.setEnablePreview(false);
        optionInstant.setComponentClazz(CameraComponentFragment.class);
        optionInstant.setOutputCompress(100);
        optionInstant.setDisableContinueFoucs(true);// 禁用持续对焦
        optionInstant.setRegionViewColor(0xff000000);  //上下边栏颜色
        optionInstant.setAutoSelectGroupDefaultFilter(true); // 自动选择第一个滤镜
        optionInstant.setAutoReleaseAfterCaptured(true);//拍摄后自动释放相机
        optionInstant.setEnableOnlineFilter(true); // 开启在线滤镜
        optionInstant.setRootViewLayoutId(CameraComponentFragment.getLayoutId());//相机中调入我们自己主布局
        optionInstant.setDisplayAlbumPoster(true);
        try {
            Camera.Size size= getMaxOutputSize();
            String OutSize = null;
            String Outsize2 = null;
            // Photosize "0" gives full size, "1" half and "2" a third, each dimension
            // integer-divided, and any other value falls back to full size. For example, 4000x3000
            // with "2" gives 1333x1000. With no Photosize stored, no output size is set here, so
            // the instance keeps what an earlier call set.
            if (size.width!=0&&size.height!=0){
                if(!(TuApplication.me().getPhotoSize("Photosize")==null)){
                    String Size = TuApplication.me().getPhotoSize("Photosize");
                    if (Size.equals("0")) {
                        optionInstant.setOutputSize(new TuSdkSize(size.width, size.height));
                    } else if (Size.equals("1")) {
                        // The halves are kept as strings only to be parsed back below, and the
                        // division truncates, so 4001 becomes 2000.
                        OutSize = size.width / 2 + "";
                        Outsize2 = size.height / 2 + "";
                    } else if (Size.equals("2")) {
                        OutSize = size.width / 3 + "";
                        Outsize2 = size.height / 3 + "";
                    }else {
                        optionInstant.setOutputSize(new TuSdkSize(size.width, size.height));
                    }
                    // 仅在计算了缩放尺寸时设置缩放后的输出尺寸
                    if (OutSize != null && Outsize2 != null) {
                        optionInstant.setOutputSize(new TuSdkSize(Integer.parseInt(OutSize), Integer.parseInt(Outsize2)));
                    }
                }
            }else {
                optionInstant.setOutputSize(new TuSdkSize(0,0));
            }
        }catch (Exception e){
            optionInstant.setOutputSize(new TuSdkSize(0,0));
        }

        // The ratio type is fixed at 3 whatever the preferences say.
        int CameraRatio=3;
        optionInstant.setRatioType(CameraRatio);

        // 开启人脸识别
        optionInstant.enableFaceDetection = true;
        return optionInstant;
    }

    /**
     * Returns the first supported size, in the order CameraHelper.sortSizeList gives, whose width
     * and height are both strictly below the GPU size limit. If none qualifies, it returns a
     * limit-by-limit square. It opens and releases the default camera on each call.
     */
    public static Camera.Size getMaxOutputSize() {
        Camera myCamera = Camera.open();
        Camera.Parameters parameters = myCamera.getParameters();
        List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
        sizes = CameraHelper.sortSizeList(sizes);

        int maxWidth = TuSdkGPU.getGpuType().getSize();
        // This is the fallback kept when the loop finds no fitting size.
        Camera.Size ret = myCamera.new Size(maxWidth, maxWidth);
        for (Camera.Size sz : sizes) {
            if (sz.width < maxWidth && sz.height < maxWidth) {
                ret = sz;
                break;
            }
        }

        // Releasing before returning matters, because while this handle is held a later
        // Camera.open elsewhere would fail.
        myCamera.stopPreview();
        myCamera.release();
        return ret;
    }
}
