// Stand-in for the FaceUnity SDK's GL helpers: the GL ES version, textures and the matrix that
// fits a frame into the view (centre-cropped).
package gl;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;

public final class GlUtil {
    private GlUtil() {}

    public static int getSupportGlVersion(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am != null && am.getDeviceConfigurationInfo().reqGlEsVersion >= 0x30000 ? 3 : 2;
    }

    public static int createOesTexture() {
        return createTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
    }

    public static int createTexture(Bitmap bitmap) {
        int id = createTexture(GLES20.GL_TEXTURE_2D);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        return id;
    }

    private static int createTexture(int target) {
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(target, ids[0]);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return ids[0];
    }

    public static void deleteTextures(int[] ids) {
        GLES20.glDeleteTextures(ids.length, ids, 0);
    }

    public static float[] createMvpMatrix(int viewWidth, int viewHeight, int frameWidth, int frameHeight) {
        return createMvpMatrix((float) viewWidth, (float) viewHeight, frameWidth, frameHeight);
    }

    public static float[] createMvpMatrix(float viewWidth, float viewHeight, int frameWidth, int frameHeight) {
        float[] m = new float[16];
        Matrix.setIdentityM(m, 0);
        if (viewWidth <= 0 || viewHeight <= 0 || frameWidth <= 0 || frameHeight <= 0) return m;
        float view = viewWidth / viewHeight;
        float frame = (float) frameWidth / frameHeight;
        if (frame > view) Matrix.scaleM(m, 0, frame / view, 1f, 1f);
        else Matrix.scaleM(m, 0, 1f, view / frame, 1f);
        return m;
    }
}
